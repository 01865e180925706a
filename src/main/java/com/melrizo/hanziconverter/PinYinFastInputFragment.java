/*
 * Provides a screen for typing pinyin with tone marks. It pairs a text box with an on-screen strip
 * of vowel keys and five tone keys. Tapping a vowel stores it in strChar and relabels the tone
 * keys with that vowel's marked forms, and tapping a tone key inserts its label at the cursor.
 * Every text change runs the TextWatcher, which presets blnUpper and then clicks the capital
 * button, so fncSetCapital flips the case and relabels both rows. A layout listener scrolls the
 * root so the key strip stays above the soft keyboard, and onDestroyView sets the window's
 * soft-input mode back to pan.
 */
package com.melrizo.hanziconverter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class PinYinFastInputFragment extends Fragment {

    View viwRoot;

    ConstraintLayout cnsnMain;
    EditText edtnText;
    ImageButton imbnClear;
    Button btnnCopy;
    LinearLayout lnlnPinYinKeyboard;
    ImageButton imbnCapital;

    TextView txvnCharA;
    TextView txvnCharE;
    TextView txvnCharI;
    TextView txvnCharO;
    TextView txvnCharU;
    TextView txvnCharY;
    TextView txvnTone1;
    TextView txvnTone2;
    TextView txvnTone3;
    TextView txvnTone4;
    TextView txvnTone5;

    /**
     * Case shared by the letter and tone keys, where true shows capitals. fncSetCapital flips it
     * and fncSetTone reads it. The text watcher sets it to the opposite of the wanted case just
     * before it clicks the capital button.
     */
    boolean blnUpper = true;

    /**
     * Vowel whose tone forms the tone keys currently show: one of A, E, I, O, U or Y, where Y
     * selects the ü forms. It starts as A, so a case flip before any vowel tap relabels the tone
     * keys with the a forms.
     */
    String strChar = "A";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viwRoot = inflater.inflate(R.layout.fragment_pinyin_fast_input, container, false);

        // Without this call the fragment's onCreateOptionsMenu is not used, and the shortcut item
        // never appears.
        setHasOptionsMenu(true);

        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBackGroundShadow));
        }

        cnsnMain = viwRoot.findViewById(R.id.cnsMain);

        edtnText = viwRoot.findViewById(R.id.edtText);
        imbnClear = viwRoot.findViewById(R.id.imbClear);
        btnnCopy = viwRoot.findViewById(R.id.btnCopy);
        lnlnPinYinKeyboard = viwRoot.findViewById(R.id.lnlPinYinKeyboard);
        imbnCapital = viwRoot.findViewById(R.id.imbCapital);

        txvnCharA = viwRoot.findViewById(R.id.txvCharA);
        txvnCharE = viwRoot.findViewById(R.id.txvCharE);
        txvnCharI = viwRoot.findViewById(R.id.txvCharI);
        txvnCharO = viwRoot.findViewById(R.id.txvCharO);
        txvnCharU = viwRoot.findViewById(R.id.txvCharU);
        txvnCharY = viwRoot.findViewById(R.id.txvCharY);
        txvnTone1 = viwRoot.findViewById(R.id.txvTone1);
        txvnTone2 = viwRoot.findViewById(R.id.txvTone2);
        txvnTone3 = viwRoot.findViewById(R.id.txvTone3);
        txvnTone4 = viwRoot.findViewById(R.id.txvTone4);
        txvnTone5 = viwRoot.findViewById(R.id.txvTone5);

        // These three calls let the text wrap over any number of lines instead of scrolling
        // sideways, and clear the IME option flags.
        edtnText.setHorizontallyScrolling(false);
        edtnText.setMaxLines(Integer.MAX_VALUE);
        edtnText.setImeOptions(0);

        // Every click listener below is the shared lvwnOnClick, which dispatches on the view id.
        edtnText.addTextChangedListener(ltxtnOnTextChanged);
        imbnClear.setOnClickListener(lvwnOnClick);
        btnnCopy.setOnClickListener(lvwnOnClick);
        imbnCapital.setOnClickListener(lvwnOnClick);
        txvnCharA.setOnClickListener(lvwnOnClick);
        txvnCharE.setOnClickListener(lvwnOnClick);
        txvnCharI.setOnClickListener(lvwnOnClick);
        txvnCharO.setOnClickListener(lvwnOnClick);
        txvnCharU.setOnClickListener(lvwnOnClick);
        txvnCharY.setOnClickListener(lvwnOnClick);
        txvnTone1.setOnClickListener(lvwnOnClick);
        txvnTone2.setOnClickListener(lvwnOnClick);
        txvnTone3.setOnClickListener(lvwnOnClick);
        txvnTone4.setOnClickListener(lvwnOnClick);
        txvnTone5.setOnClickListener(lvwnOnClick);

        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, and the layout listener
        // below depends on that. STATE_VISIBLE requests the keyboard on entry. Both settings apply
        // to the whole activity window, so onDestroyView resets the mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Scroll the layout so the pinyin keyboard stays above the soft keyboard
        cnsnMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getActivity() returns null once the fragment is detached, so this catch also
                // absorbs the NullPointerException that a late layout pass would raise.
                try {
                    Rect r = new Rect();
                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    int screenHeight = getActivity().getWindow().getDecorView().getHeight();
                    // heightDifference is the part of the window below the visible frame, which is
                    // the soft keyboard's height. heightDifferenceKeyboard is the gap under the
                    // key strip.
                    int heightDifference = screenHeight - r.bottom;
                    int heightDifferenceKeyboard = screenHeight - lnlnPinYinKeyboard.getBottom();
                    // For example, a screen of 2000, r.bottom of 1200 and a strip bottom of 1500
                    // give 800 minus 500 = 300, so the root scrolls to 360, which adds 60 px of
                    // clearance. When the keyboard hides, the offset drops to 0 or less and the
                    // scroll resets.
                    int pixelOffset = heightDifference - heightDifferenceKeyboard;
                    if (pixelOffset > 0) {
                        cnsnMain.scrollTo(0, pixelOffset + 60);
                    } else {
                        cnsnMain.scrollTo(0, 0);
                    }
                } catch (Exception ignored) {
                }
            }
        });

        // Opens the keyboard on creation, and onResume repeats this whenever the fragment comes
        // back.
        clsFunction.fncShowSoftKeyboard(getContext(), edtnText);

        return viwRoot;
    }

    /**
     * Each resume shows the keyboard again and reloads the banner.
     */
    public void onResume() {
        clsFunction.fncShowSoftKeyboard(getContext(), edtnText);
        ShowAds();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Sets the window back to pan mode so the resize mode chosen in onCreateView does not stay
        // in effect after this view is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onDestroyView();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.widget_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only itmWidget is handled here. It asks clsFunction to put a home-screen shortcut to this
     * screen, with its label and icon. Every item is still passed to super.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itmWidget) {
            clsFunction.fncCreateMainScreenAccess(getContext(), clsComun.strPinYinFastInputShortcutID,
                    "500", getResources().getString(R.string.frase_pinyinfastinput), R.drawable.ic_pinyinfastinput);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from every onResume. Any failure while loading, such as a missing banner view, is
     * swallowed so the screen still works without an ad.
     */
    private void ShowAds() {
        try {
            AdView mAdView = viwRoot.findViewById(R.id.adsBanner);

            MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");

            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
        } catch (Exception ignored) {
        }
    }

    View.OnClickListener lvwnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Single dispatcher for all keys and buttons, keyed on the id of the tapped view.
            switch (view.getId()) {
                case R.id.imbClear:
                    // The confirmation dialog is shown only when there is text, so tapping clear
                    // on an empty box does nothing.
                    if (!TextUtils.isEmpty(edtnText.getText())) {
                        fncShowAskMessage(
                                getResources().getString(R.string.char_ask),
                                getResources().getString(R.string.para_clear_text_ask),
                                1
                        );
                    }
                    break;

                case R.id.btnCopy:
                    clsFunction.fncCopyText(getContext(), edtnText.getText().toString());
                    break;

                case R.id.imbCapital:
                    fncSetCapital();
                    break;

                // A vowel key inserts nothing; it only records the vowel and relabels the tone
                // keys.
                case R.id.txvCharA:
                    strChar = "A";
                    fncSelectTone();
                    break;

                case R.id.txvCharE:
                    strChar = "E";
                    fncSelectTone();
                    break;

                case R.id.txvCharI:
                    strChar = "I";
                    fncSelectTone();
                    break;

                case R.id.txvCharO:
                    strChar = "O";
                    fncSelectTone();
                    break;

                case R.id.txvCharU:
                    strChar = "U";
                    fncSelectTone();
                    break;

                case R.id.txvCharY:
                    strChar = "Y";
                    fncSelectTone();
                    break;

                // Tone keys insert whatever label they currently show, so the character inserted
                // depends on the last vowel chosen and on the case. The insertion in turn fires
                // the text watcher.
                case R.id.txvTone1:
                    fncInsertChar(txvnTone1.getText().toString());
                    break;

                case R.id.txvTone2:
                    fncInsertChar(txvnTone2.getText().toString());
                    break;

                case R.id.txvTone3:
                    fncInsertChar(txvnTone3.getText().toString());
                    break;

                case R.id.txvTone4:
                    fncInsertChar(txvnTone4.getText().toString());
                    break;

                case R.id.txvTone5:
                    fncInsertChar(txvnTone5.getText().toString());
                    break;
            }
        }
    };

    /**
     * Only afterTextChanged does work. It chooses the case the keys should show after any edit,
     * including inserts made by the tone keys.
     */
    TextWatcher ltxtnOnTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // After any edit blnUpper is set to the opposite of the case wanted next: false for
            // empty text and true otherwise.
            if (edtnText.getText().length() > 0) {
                blnUpper = true;
            } else {
                blnUpper = false;
            }

            try {
                // A trailing space also sets it to false. On empty text subSequence(-1, 0) throws,
                // and the catch leaves it false.
                if (editable.subSequence(editable.length() - 1, editable.length()).toString().equals(" ")) {
                    blnUpper = false;
                }
            } catch (Exception ignored) {
            }

            // performClick runs fncSetCapital, which inverts blnUpper. Empty text or a trailing
            // space therefore ends in capitals, and any other last character ends in lower case.
            // For example, typing "N" gives true here and then lower case, while typing a space
            // gives false here and then capitals.
            imbnCapital.performClick();
        }
    };

    /**
     * Yes/no dialog where pintType picks the action on yes. Only 1, which clears the text through
     * clsFunction, is acted on, and no leaves the text as it is.
     */
    private void fncShowAskMessage(String strMessageTitle, String strMessageBody, final int pintType) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (pintType == 1) {
                            clsFunction.fncClearText(
                                    getContext(),
                                    edtnText);
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(strMessageTitle);
        builder.setMessage(strMessageBody);
        builder.setPositiveButton(getResources().getString(R.string.char_yes), dialogClickListener);
        builder.setNegativeButton(getResources().getString(R.string.char_no), dialogClickListener);

        builder.show();
    }

    /**
     * Takes five upper-case and five lower-case labels and fills the tone keys from whichever set
     * blnUpper selects. The fifth slot of each set holds the unmarked letter.
     */
    private void fncSetTone(String strUpperTone1, String strUpperTone2, String strUpperTone3, String strUpperTone4, String strUpperTone5,
                            String strLowerTone1, String strLowerTone2, String strLowerTone3, String strLowerTone4, String strLowerTone5) {
        if (blnUpper) {
            txvnTone1.setText(strUpperTone1);
            txvnTone2.setText(strUpperTone2);
            txvnTone3.setText(strUpperTone3);
            txvnTone4.setText(strUpperTone4);
            txvnTone5.setText(strUpperTone5);
        } else {
            txvnTone1.setText(strLowerTone1);
            txvnTone2.setText(strLowerTone2);
            txvnTone3.setText(strLowerTone3);
            txvnTone4.setText(strLowerTone4);
            txvnTone5.setText(strLowerTone5);
        }
    }

    /**
     * Relabels the tone keys for strChar through fncSetTone. A value not in the switch leaves the
     * labels unchanged.
     */
    private void fncSelectTone() {
        switch (strChar) {
            case "A":
                fncSetTone(
                        "Ā",
                        "Á",
                        "Ǎ",
                        "À",
                        "A",
                        "ā",
                        "á",
                        "ǎ",
                        "à",
                        "a");
                break;

            case "E":
                fncSetTone(
                        "Ē",
                        "É",
                        "Ě",
                        "È",
                        "E",
                        "ē",
                        "é",
                        "ě",
                        "è",
                        "e");
                break;

            case "I":
                fncSetTone(
                        "Ī",
                        "Í",
                        "Ǐ",
                        "Ì",
                        "I",
                        "ī",
                        "í",
                        "ǐ",
                        "ì",
                        "i");
                break;

            case "O":
                fncSetTone(
                        "Ō",
                        "Ó",
                        "Ǒ",
                        "Ò",
                        "O",
                        "ō",
                        "ó",
                        "ǒ",
                        "ò",
                        "o");
                break;

            case "U":
                fncSetTone(
                        "Ū",
                        "Ú",
                        "Ǔ",
                        "Ù",
                        "U",
                        "ū",
                        "ú",
                        "ǔ",
                        "ù",
                        "u");
                break;

            // Y stands for the ü key, so this branch supplies the ü forms.
            case "Y":
                fncSetTone(
                        "Ǖ",
                        "Ǘ",
                        "Ǚ",
                        "Ǜ",
                        "Ü",
                        "ǖ",
                        "ǘ",
                        "ǚ",
                        "ǜ",
                        "ü");
                break;
        }
    }

    /**
     * Inverts blnUpper. Capitals get the key background and lower case a transparent one, and the
     * vowel row's labels follow the new case.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void fncSetCapital() {
        if (!blnUpper) {
            imbnCapital.setBackground(getContext().getResources().getDrawable(R.drawable.dwb_textview_keyboardchar));

            blnUpper = true;
            txvnCharA.setText("A");
            txvnCharE.setText("E");
            txvnCharI.setText("I");
            txvnCharO.setText("O");
            txvnCharU.setText("U");
            txvnCharY.setText("Ü");
        } else {
            imbnCapital.setBackground(new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)));

            blnUpper = false;
            txvnCharA.setText("a");
            txvnCharE.setText("e");
            txvnCharI.setText("i");
            txvnCharO.setText("o");
            txvnCharU.setText("u");
            txvnCharY.setText("ü");
        }

        // The tone keys are relabelled last so they match the case just chosen.
        fncSelectTone();
    }

    /**
     * Inserts at the start of the selection and leaves any selected text in place. The edit fires
     * ltxtnOnTextChanged.
     */
    private void fncInsertChar(String strNew) {
        edtnText.getText().insert(edtnText.getSelectionStart(), strNew);
    }
}
