/*
 * Lets the user type pinyin, pick a tone and see the matching Chinese characters in a four-column
 * grid. Typing a digit from 0 to 5 at the end of the text selects the tone as if its button were
 * tapped. Either path sets intTone and then calls fncReadChineseText. That method scans the
 * parallel resource arrays loaded by fncDeclareRecyclerView and rebuilds arlItem. It then hands
 * the list, with both text fields, to a new rcvSelectorChineseAdapter. intTone 0 means any tone
 * and 1 to 5 require that digit in the reading; the chosen tone is kept for later searches.
 */
package com.melrizo.hanziconverter;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sound2WordFragment extends Fragment {

    //Manage
    View viwRoot;
    EditText edtnPinYin;
    EditText edtnText;
    ImageView imbnClear;
    Button btnnAllTone;
    Button btnnTone1;
    Button btnnTone2;
    Button btnnTone3;
    Button btnnTone4;
    Button btnnTone5;
    Button btnnCopyText;

    RadioButton rdbnTraditional;
    RadioButton rdbnSimplified;

    //Recyclerview
    RecyclerView rcvnSelectorChinese;
    RecyclerView.LayoutManager rcvmLayoutManager;
    RecyclerView.Adapter rcvaAdapter;
    /**
     * Replaced by a new list on each search and emptied by fncClearTextAndRecyclerView; the
     * adapter holds whichever list it was built with.
     */
    ArrayList<Object> arlItem = new ArrayList<Object>();

    //String Array
    String strChinese[];
    /**
     * Read at the same index i during a search, so entry i of each array describes the same
     * character.
     */
    String strChineseSimplified[];
    String strChineseData[];
    String strPinYinNumber[];

    //Variable
    int intTone = 0;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        viwRoot = inflater.inflate(R.layout.fragment_sound2word, container, false);

        // Without this call onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);

        // setNavigationBarColor exists only from API 21, so older devices keep their default bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBackGroundShadow));
        }

        edtnPinYin = viwRoot.findViewById(R.id.edtPinYin);
        edtnText = viwRoot.findViewById(R.id.edtText);
        imbnClear = viwRoot.findViewById(R.id.imbClear);
        btnnAllTone = viwRoot.findViewById(R.id.btnAllTone);
        btnnTone1 = viwRoot.findViewById(R.id.btnTone1);
        btnnTone2 = viwRoot.findViewById(R.id.btnTone2);
        btnnTone3 = viwRoot.findViewById(R.id.btnTone3);
        btnnTone4 = viwRoot.findViewById(R.id.btnTone4);
        btnnTone5 = viwRoot.findViewById(R.id.btnTone5);
        btnnCopyText = viwRoot.findViewById(R.id.btnCopyText);
        rdbnTraditional = viwRoot.findViewById(R.id.rdbTraditional);
        rdbnSimplified = viwRoot.findViewById(R.id.rdbSimplified);

        // Must run after viwRoot is inflated, since it looks up the RecyclerView there; it also
        // loads the arrays that fncReadChineseText reads.
        fncDeclareRecyclerView();

        // Together with the unlimited line count this lets long pinyin wrap onto several lines
        // instead of scrolling sideways.
        edtnPinYin.setHorizontallyScrolling(false);
        edtnPinYin.setMaxLines(Integer.MAX_VALUE);
        edtnPinYin.setImeOptions(EditorInfo.IME_NULL);

        // The watcher turns a trailing tone digit into a button click.
        edtnPinYin.addTextChangedListener(ltxtnOnTextChanged);
        imbnClear.setOnClickListener(lvwnOnClick);
        btnnAllTone.setOnClickListener(lvwnOnClick);
        btnnTone1.setOnClickListener(lvwnOnClick);
        btnnTone2.setOnClickListener(lvwnOnClick);
        btnnTone3.setOnClickListener(lvwnOnClick);
        btnnTone4.setOnClickListener(lvwnOnClick);
        btnnTone5.setOnClickListener(lvwnOnClick);
        btnnCopyText.setOnClickListener(lvwnOnClick);
        rdbnTraditional.setOnClickListener(lvwnOnClick);
        rdbnSimplified.setOnClickListener(lvwnOnClick);

        //Show the soft keyboard for edtnPinYin
        clsFunction.fncShowSoftKeyboard(getContext(), edtnPinYin);

        return viwRoot;

    }

    @Override
    public void onResume() {
        // Shown again on every resume, not only on first creation.
        clsFunction.fncShowSoftKeyboard(getContext(), edtnPinYin);
        // Runs on every resume, so a new ad request is built each time the fragment returns.
        ShowAds();
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.widget_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.itmWidget:

                // Adds a home-screen shortcut for this screen with its label and icon.
                clsFunction.fncCreateMainScreenAccess(getContext(), clsComun.strSound2WordShortcutID, "200", getResources().getString(R.string.frase_sound2word), R.drawable.ic_sound2word);

                break;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Any exception while loading the banner is swallowed, so the rest of the screen works without
     * ads.
     */
    private void ShowAds() {
        try {
            //Ads
            final AdView adsBanner = viwRoot.findViewById(R.id.adsBanner);
            MobileAds.initialize(getContext(),
                    "ca-app-pub-0000000000000000~0000000000");
            AdRequest adRequest = new AdRequest.Builder().build();
            adsBanner.loadAd(adRequest);
        } catch (Exception e){
        }
    }

    /**
     * One listener serves every button and radio button and dispatches on the view id.
     */
    View.OnClickListener lvwnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.imbClear:
                    // Asks for confirmation only when there is pinyin to clear; the clearing
                    // itself happens in the dialog's positive button.
                    if (!TextUtils.isEmpty(edtnPinYin.getText()))
                        fncShowAskMessage(getResources().getString(R.string.char_ask), getResources().getString(R.string.para_clear_text_ask), 1);
                    break;

                case R.id.btnAllTone:
                    // The highlight is set first, then intTone, which must hold the new value
                    // before fncReadChineseText reads it.
                    fncButtonBackGround(v);
                    intTone = 0;
                    fncReadChineseText();
                    break;

                case R.id.btnTone1:
                    fncButtonBackGround(v);
                    intTone = 1;
                    fncReadChineseText();
                    break;

                case R.id.btnTone2:
                    fncButtonBackGround(v);
                    intTone = 2;
                    fncReadChineseText();
                    break;

                case R.id.btnTone3:
                    fncButtonBackGround(v);
                    intTone = 3;
                    fncReadChineseText();
                    break;

                case R.id.btnTone4:
                    fncButtonBackGround(v);
                    intTone = 4;
                    fncReadChineseText();
                    break;

                case R.id.btnTone5:
                    fncButtonBackGround(v);
                    intTone = 5;
                    fncReadChineseText();
                    break;

                case R.id.btnCopyText:
                    // Copies the output field edtnText, not the pinyin input.
                    clsFunction.fncCopyText(getContext(), edtnText.getText().toString());
                    break;

                case R.id.rdbSimplified:
                case R.id.rdbTraditional:
                    // Switching script reruns the search with the current tone, so the grid shows
                    // the other character form.
                    if (!TextUtils.isEmpty(edtnPinYin.getText()))
                        fncReadChineseText();
                    break;

            }

        }
    };

    TextWatcher ltxtnOnTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            try {

                String str = s.toString();
                // On empty text subSequence(-1, 0) throws, and the catch below ends the method
                // quietly.
                String strLastChar = s.subSequence(s.length()-1, s.length()).toString();
                // A non-digit last character throws NumberFormatException, so ordinary typing
                // leaves the text untouched.
                int intInputNumber = Integer.parseInt(strLastChar);
                // replace removes every occurrence of that digit, not just the last one; for
                // example "ni3" becomes "ni" and the tone is 3.
                str = str.replace(String.valueOf(intInputNumber), "");
                // setText runs this watcher again on the shortened text, and that pass only does
                // anything if the new text also ends in a digit.
                edtnPinYin.setText(str);
                // Moves the cursor back to the end, since setText would otherwise leave it at the
                // start.
                edtnPinYin.setSelection(edtnPinYin.getText().length());

                // Digits 6 to 9 are stripped from the text but match no case, so the tone and the
                // grid stay as they were.
                switch (intInputNumber) {
                    case 0:
                        // performClick goes through lvwnOnClick, so the highlight, intTone and the
                        // search all follow as if the button had been tapped.
                        btnnAllTone.performClick();
                        break;
                    case 1:
                        btnnTone1.performClick();
                        break;
                    case 2:
                        btnnTone2.performClick();
                        break;
                    case 3:
                        btnnTone3.performClick();
                        break;
                    case 4:
                        btnnTone4.performClick();
                        break;
                    case 5:
                        btnnTone5.performClick();
                        break;
                }

            } catch (Exception e) { }

        }
    };

    private void fncDeclareRecyclerView() {

        //Declare RecyclerView
        rcvnSelectorChinese = viwRoot.findViewById(R.id.rcvSelectorChinese);

        //Declare Layout Manager
        rcvmLayoutManager = new GridLayoutManager(getContext(), 4);
        // The layout manager is set once here; each search only swaps the adapter.
        rcvnSelectorChinese.setLayoutManager(rcvmLayoutManager);

        //Declare String Array
        strChinese = getResources().getStringArray(R.array.array_MDChinese);
        // Loaded once per view creation and reused by every search.
        strChineseSimplified = getResources().getStringArray(R.array.array_MDChineseSimplified);
        strChineseData = getResources().getStringArray(R.array.array_MDChineseData);
        strPinYinNumber = getResources().getStringArray(R.array.array_MDPinYinNumber);

    }

    private void fncClearButtonBackGround() {

        // Resets all six tone buttons to the unselected look before one is highlighted again.
        btnnAllTone.setBackground(getResources().getDrawable(R.drawable.dwb_button_theme_purple));
        btnnTone1.setBackground(getResources().getDrawable(R.drawable.dwb_button_theme_purple));
        btnnTone2.setBackground(getResources().getDrawable(R.drawable.dwb_button_theme_purple));
        btnnTone3.setBackground(getResources().getDrawable(R.drawable.dwb_button_theme_purple));
        btnnTone4.setBackground(getResources().getDrawable(R.drawable.dwb_button_theme_purple));
        btnnTone5.setBackground(getResources().getDrawable(R.drawable.dwb_button_theme_purple));
        btnnAllTone.setTextColor(getResources().getColor(R.color.colorWhite));
        btnnTone1.setTextColor(getResources().getColor(R.color.colorWhite));
        btnnTone2.setTextColor(getResources().getColor(R.color.colorWhite));
        btnnTone3.setTextColor(getResources().getColor(R.color.colorWhite));
        btnnTone4.setTextColor(getResources().getColor(R.color.colorWhite));
        btnnTone5.setTextColor(getResources().getColor(R.color.colorWhite));

    }

    /**
     * pviwButton must be a Button. Every tone button is reset first, so only one stays highlighted.
     */
    private void fncButtonBackGround(View pviwButton) {

        fncClearButtonBackGround();
        pviwButton.setBackground(getResources().getDrawable(R.drawable.dwb_button_theme_purple_select));
        ((Button) pviwButton).setTextColor(getResources().getColor(R.color.colorMediumPurple));

    }

    private void fncClearTextAndRecyclerView() {

        // Clears the pinyin input only; edtnText keeps its content.
        clsFunction.fncClearText(getContext(), edtnPinYin);
        // The size is taken before clear() because the removal notice needs the old item count;
        // rcvaAdapter is null until the first search.
        int size = arlItem.size();
        arlItem.clear();
        if (rcvaAdapter != null)
            rcvaAdapter.notifyItemRangeRemoved(0, size);

        // Only the highlight is reset; intTone keeps its value, so the next search still uses the
        // last chosen tone.
        fncClearButtonBackGround();

    }

    /**
     * Only BUTTON_POSITIVE acts, and only for pintType 1; the negative button gets the same
     * listener and just closes the dialog.
     */
    DialogInterface.OnClickListener fncDialogOnClick(final int pintType) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        if (pintType == 1)
                            fncClearTextAndRecyclerView();

                        break;
                }
            }
        };

    }

    /**
     * Both dialog buttons share a listener from fncDialogOnClick, which sorts them by which.
     */
    private void fncShowAskMessage(String pstrTitle, String pstrMessage, int pintType) {

        AlertDialog.Builder adbAlertDialog = new AlertDialog.Builder(getContext());
        adbAlertDialog.setTitle(pstrTitle);
        adbAlertDialog.setMessage(pstrMessage);
        adbAlertDialog.setPositiveButton(getResources().getString(R.string.char_yes), fncDialogOnClick(pintType));
        adbAlertDialog.setNegativeButton(getResources().getString(R.string.char_no), fncDialogOnClick(pintType));
        adbAlertDialog.show();

    }
    
    private void fncReadChineseText() {

        // Guards the searches started by tone and radio clicks when there is no pinyin.
        if (TextUtils.isEmpty(edtnPinYin.getText())) return;

        //Hide SoftKeyboard
        clsFunction.fncHideSoftKeyboard(getContext(), edtnPinYin);

        // The previous list stays with the old adapter until the new adapter replaces it at the
        // end.
        arlItem = new ArrayList<>();

        // Spaces are removed and the text lowercased, so "Ni Hao" searches as "nihao".
        String strKeyWord = edtnPinYin.getText().toString().replace(" ", "").toLowerCase();

        //Variable
        int intMatchNumber = 0;
        boolean blnMatchSuccess;
        boolean blnMatchToneSuccess;

        String strDBChinese;
        String strDBChineseData;
        String strDBNumber;
        String strPhonetic = "";
        String strPinYin = "";

        //For Regular Expression ***********************************************************************
        String strRegExp;
        Pattern patRegExp;
        Matcher fndGroup;
        //**********************************************************************************************

        for (int i=0; i<strPinYinNumber.length; i++) {
            try {

                //Decrypt PinYin Number
                strDBNumber = clsAESUtilsS.decrypt(strPinYinNumber[i]);

                // A plain containment test rejects most entries cheaply before any regex work.
                if (strDBNumber.contains(strKeyWord)) {

                    //Initialize Variable
                    intMatchNumber = 0;
                    blnMatchSuccess = false;
                    blnMatchToneSuccess = false;
                    strPhonetic = "";
                    strPinYin = "";

                    // Each lazily matched bracket pair is one reading of the character.
                    strRegExp = "\\[(.*?)\\]";
                    patRegExp = Pattern.compile(strRegExp);
                    fndGroup = patRegExp.matcher(strDBNumber);

                    // An entry is kept only if blnMatchSuccess ends false, so here it means
                    // reject. Any reading that misses the keyword or the chosen tone sets it; the
                    // first reading that meets both clears it again, so any reading can decide.
                    // An entry with no bracketed readings is kept with intMatchNumber 0.
                    while (fndGroup.find()) {
                        // intMatchNumber stops at the position of the reading that decided, and
                        // that position later picks the same column from the data string. For
                        // example, with intTone 3, keyword "ma" and readings [ma1][ma3], the first
                        // reading lacks the 3 and rejects, and the second accepts and breaks with
                        // intMatchNumber 2.
                        intMatchNumber++;

                        if (fndGroup.group(1).toLowerCase().startsWith(strKeyWord)) {

                            //Nothing Tone is Choose
                            if (intTone == 0)
                                blnMatchToneSuccess = true;

                            //Match Tone
                            if (intTone != 0) {
                                // The digit may appear anywhere in the reading, not only at its
                                // end.
                                if (fndGroup.group(1).contains(String.valueOf(intTone)))
                                    blnMatchToneSuccess = true;
                                else
                                    blnMatchSuccess = true;
                            }

                        } else {
                            // A reading that does not start with the keyword rejects, and continue
                            // skips the acceptance check below.
                            blnMatchSuccess = true;
                            continue;
                        }

                        // blnMatchToneSuccess is never reset within an entry, so the loop breaks
                        // at the first reading that passes.
                        if (blnMatchToneSuccess) {
                            blnMatchSuccess = false;
                            break;
                        }
                    }

                    if (!blnMatchSuccess) {

                        //ChineseText
                        strDBChinese = strChinese[i];
                        // The traditional form is used unless the simplified radio button is
                        // checked.
                        if (rdbnSimplified.isChecked()){
                            strDBChinese = strChineseSimplified[i];
                        }
                        
                        //Chinese Data
                        strDBChineseData = clsAESUtilsS.decrypt(strChineseData[i]);
                        // Expects seven bracketed fields in a row. group(intMatchNumber) picks the
                        // field at the deciding reading's position. When intMatchNumber is 0,
                        // group(0) returns the whole match. When it is above 7, the call throws
                        // and the catch skips this entry.
                        strRegExp = "\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]";
                        patRegExp = Pattern.compile(strRegExp);
                        fndGroup = patRegExp.matcher(strDBChineseData);

                        boolean blnPhonetic = true;
                        // The first match fills strPhonetic. Every later match overwrites
                        // strPinYin, so the last one wins, and it stays empty when there
                        // is only one match.
                        while (fndGroup.find()) {
                            if (blnPhonetic) {
                                strPhonetic = fndGroup.group(intMatchNumber);
                            } else {
                                strPinYin = fndGroup.group(intMatchNumber);
                            }
                            blnPhonetic = false;
                        }

                        //Set Into ArrayList
                        arlItem.add(new objSelectorChinese(strDBChinese, strPhonetic, strPinYin));

                    }

                }

            } catch (Exception e) {}
        }

        // A new adapter is built on every search and given both text fields.
        rcvaAdapter = new rcvSelectorChineseAdapter(getContext(), arlItem, edtnPinYin, edtnText);
        rcvnSelectorChinese.setAdapter(rcvaAdapter);

    }

}
