/*
 * Turns typed or pasted Chinese text into per-character rows of phonetic and pin yin, and renders
 * those rows into PNG images. Convert splits the text, looks up each character in three parallel
 * string-array resources and decrypts the matching data entry. It then stores the resulting rows,
 * mixed with ad banners, in arlItem and gives that list to a new RecyclerView adapter. Generate
 * hands this fragment to asyGenerate; the public fncGenerateProcess draws each row's character,
 * phonetic column and pin yin strip with the merge methods, then saves one PNG per character or
 * one composed strip and returns the folder path. The font colour lives in shared preferences and
 * is mirrored as a decimal int string in txvnFontColor. Generate and the file list are enabled
 * only while both storage permissions are granted, which onResume checks again each time.
 */
package com.melrizo.hanziconverter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordSound2ImageFragment extends Fragment {

    View viwRoot;
    EditText edtnText;
    Switch swtnWithPhonetic, swtnWithPinYin, swtnWithFrame;
    ImageButton imbnClear, imbnPaste;
    Button btnnConvert, btnnGenerate, btnnFileList;
    RadioButton rdbnDown, rdbnUp, rdbnUpper, rdbnLower, rdbnTransparent, rdbnColorWhite, rdbnSeparate, rdbnComplete, rdbnHorizontal, rdbnVertical;
    LinearLayout lnlnGenerateSetting, lnlnArrangement, lnlnMain, lnlnNotify;
    TextView txvnFontColor, txvnOpenSetting;
    RecyclerView rcvnSelectorPhoneticPinYinShowHide;
    RecyclerView.Adapter rcvaAdapter;
    RecyclerView.LayoutManager rcvmLayoutManager;
    /**
     * Mixed list of AdView banners and objSelectorPhoneticPinYinShowHide rows that backs the
     * adapter; it starts with one banner, and Convert replaces it with a new list rather than
     * editing it.
     */
    ArrayList<Object> arlItem = new ArrayList<>();
    /**
     * Read as parallel arrays: the index of a character found in strChinese, or failing that in
     * strChineseSimplified, selects the encrypted entry at the same index of strChineseData.
     */
    String[] strChinese;
    String[] strChineseSimplified;
    String[] strChineseData;
    private clsSharedPreferences clsnSharedPreferences;
    ImageView imageView;
    String strAdMob = "ca-app-pub-0000000000000000/0000000000";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viwRoot = inflater.inflate(R.layout.fragment_wordsound2image, container, false);
        setHasOptionsMenu(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBackGroundShadow));
        }

        edtnText = viwRoot.findViewById(R.id.edtText);
        swtnWithPhonetic = viwRoot.findViewById(R.id.swtWithPhonetic);
        swtnWithPinYin = viwRoot.findViewById(R.id.swtWithPinYin);
        swtnWithFrame = viwRoot.findViewById(R.id.swtWithFrame);
        imbnClear = viwRoot.findViewById(R.id.imbClear);
        imbnPaste = viwRoot.findViewById(R.id.imbPaste);
        btnnConvert = viwRoot.findViewById(R.id.btnConvert);
        btnnGenerate = viwRoot.findViewById(R.id.btnGenerate);
        btnnFileList = viwRoot.findViewById(R.id.btnFileList);
        rdbnDown = viwRoot.findViewById(R.id.rdbDown);
        rdbnUp = viwRoot.findViewById(R.id.rdbUp);
        rdbnUpper = viwRoot.findViewById(R.id.rdbUpper);
        rdbnLower = viwRoot.findViewById(R.id.rdbLower);
        rdbnTransparent = viwRoot.findViewById(R.id.rdbTransparent);
        rdbnColorWhite = viwRoot.findViewById(R.id.rdbColorWhite);
        rdbnSeparate = viwRoot.findViewById(R.id.rdbSeparate);
        rdbnComplete = viwRoot.findViewById(R.id.rdbComplete);
        rdbnHorizontal = viwRoot.findViewById(R.id.rdbHorizontal);
        rdbnVertical = viwRoot.findViewById(R.id.rdbVertical);
        lnlnGenerateSetting = viwRoot.findViewById(R.id.lnlGenerateSetting);
        lnlnArrangement = viwRoot.findViewById(R.id.lnlArrangement);
        lnlnMain = viwRoot.findViewById(R.id.lnlMain);
        lnlnNotify = viwRoot.findViewById(R.id.lnlNotify);
        txvnFontColor = viwRoot.findViewById(R.id.txvFontColor);
        txvnOpenSetting = viwRoot.findViewById(R.id.txvOpenSetting);
        imageView = viwRoot.findViewById(R.id.imageView2);

        // Must follow the switch lookups above, because the first adapter is built from the
        // current checked state of swtnWithPhonetic and swtnWithPinYin.
        fncDeclareRecyclerView();

        // Turning off horizontal scrolling and allowing unlimited lines lets long input wrap
        // inside the field instead of scrolling sideways.
        edtnText.setHorizontallyScrolling(false);
        edtnText.setMaxLines(Integer.MAX_VALUE);
        edtnText.setImeOptions(EditorInfo.IME_ACTION_UNSPECIFIED);
        imbnClear.setOnClickListener(lvwnOnClick);
        imbnPaste.setOnClickListener(lvwnOnClick);
        btnnConvert.setOnClickListener(lvwnOnClick);
        btnnGenerate.setOnClickListener(lvwnOnClick);
        btnnFileList.setOnClickListener(lvwnOnClick);
        txvnOpenSetting.setOnClickListener(lvwnOnClick);
        txvnFontColor.setOnClickListener(lvwnOnClick);
        rdbnSeparate.setOnClickListener(lvwnOnClick);
        rdbnComplete.setOnClickListener(lvwnOnClick);

        // The preferences object has to exist before fncReadSetting, which reads the stored font
        // colour through it.
        clsnSharedPreferences = new clsSharedPreferences(getContext());
        fncReadSetting();
        clsFunction.fncShowSoftKeyboard(getContext(), edtnText);

        return viwRoot;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.widget_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {

        // Only the widget item is handled; it asks clsFunction to create a home-screen shortcut
        // with this screen's shortcut ID, title string and icon, and every item still goes on to
        // the superclass.
        if (menuItem.getItemId() == R.id.itmWidget)
            clsFunction.fncCreateMainScreenAccess(getContext(), clsComun.strWordSound2ImageShortcutID, "600", getResources().getString(R.string.frase_wordsound2image), R.drawable.ic_wordsound2image);

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {

        clsFunction.fncShowSoftKeyboard(getContext(), edtnText);

        // Runs on every resume, so returning from the system settings page opened by
        // txvnOpenSetting re-enables Generate and the file list as soon as both permissions are
        // granted.
        if (!checkPermission()) {
            btnnGenerate.setEnabled(false);
            btnnGenerate.setBackground(getResources().getDrawable(R.drawable.dwb_button_theme_disable));
            btnnFileList.setEnabled(false);
            btnnFileList.setBackground(getResources().getDrawable(R.drawable.dwb_button_theme_disable));
            lnlnNotify.setVisibility(View.VISIBLE);
        } else {
            btnnGenerate.setEnabled(true);
            btnnGenerate.setBackground(getResources().getDrawable(R.drawable.dwb_button_theme_purple));
            btnnFileList.setEnabled(true);
            btnnFileList.setBackground(getResources().getDrawable(R.drawable.dwb_button_theme_melrizo));
            lnlnNotify.setVisibility(View.GONE);
        }

        super.onResume();

    }

    /**
     * Uses a vertical, non-reversed linear layout and loads the three lookup arrays once per view
     * creation, before seeding the list with a banner.
     */
    private void fncDeclareRecyclerView() {
        rcvnSelectorPhoneticPinYinShowHide = viwRoot.findViewById(R.id.rcvSelectorPhoneticPinYinShowHide);
        rcvmLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rcvnSelectorPhoneticPinYinShowHide.setLayoutManager(rcvmLayoutManager);

        strChinese = getResources().getStringArray(R.array.array_MDChinese);
        strChineseSimplified = getResources().getStringArray(R.array.array_MDChineseSimplified);
        strChineseData = getResources().getStringArray(R.array.array_MDChineseData);

        fncRecyclerViewInitAds();
    }

    /**
     * Seeds arlItem with a single banner, so before any Convert the list size is 1; this is why
     * Generate needs a size above 1 and fncGenerateProcess returns early below 2.
     */
    private void fncRecyclerViewInitAds() {
        AdView mAdView0 = new AdView(getContext());
        mAdView0.setAdSize(AdSize.BANNER);
        mAdView0.setAdUnitId(strAdMob);
        arlItem.add(mAdView0);
        // The adapter receives the two switch states as plain booleans at construction, so only
        // their values at this moment are passed.
        rcvaAdapter = new rcvSelectorPhoneticPinYinShowHideAdapter(getContext(), arlItem, swtnWithPhonetic.isChecked(), swtnWithPinYin.isChecked());
        rcvnSelectorPhoneticPinYinShowHide.setAdapter(rcvaAdapter);
    }

    View.OnClickListener lvwnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches every registered view of this fragment by id; the radio buttons other
            // than Separate and Complete have no listener here.
            switch (view.getId()) {
                case R.id.imbClear:
                    // Clearing an empty field does nothing; otherwise a confirmation dialog of
                    // type 1 leads to fncClearTextAndRecyclerView.
                    if (!TextUtils.isEmpty(edtnText.getText()))
                        fncShowAskMessage(getResources().getString(R.string.char_ask), getResources().getString(R.string.para_clear_text_ask), 1);
                    break;
                case R.id.imbPaste:
                    // Into an empty field the clipboard is pasted at once; over existing text a
                    // type 2 confirmation is asked first, because pasting replaces the text.
                    if (TextUtils.isEmpty(edtnText.getText())) {
                        fncPasteTextAndSetRecyclerView();
                    } else
                        fncShowAskMessage(getResources().getString(R.string.char_ask), getResources().getString(R.string.para_replace_text_ask), 2);
                    break;
                case R.id.txvFontColor:
                    fncColorPicker();
                    break;
                case R.id.btnGenerate:
                    // After a Convert of at least one character, the list holds that row plus at
                    // least one banner, so a size above 1 means there is something to draw.
                    if (arlItem.size() > 1)
                        new asyGenerate(getContext(), WordSound2ImageFragment.this).execute();
                    else
                        Toast.makeText(getContext(), getResources().getString(R.string.para_convert_first_text), Toast.LENGTH_SHORT).show();
                    break;
                case R.id.btnFileList:
                    clsFunction.fncOpenDirectoryList(getContext(), ImageDirectoryActivity.class, "", true);
                    break;
                case R.id.rdbSeparate:
                case R.id.rdbComplete:
                    // Both buttons share this branch; horizontal or vertical arrangement only
                    // matters for a single composed image, so that panel collapses when Separate
                    // is checked.
                    if (rdbnSeparate.isChecked())
                        clsFunction.fncCollapse(lnlnArrangement);
                    else
                        clsFunction.fncExpand(lnlnArrangement);
                    break;
                case R.id.txvOpenSetting:
                    fncOpenSetting();
                    break;
                case R.id.btnConvert:
                    String strText = edtnText.getText().toString();
                    // A new list is created here, and a new adapter is built for it below.
                    arlItem = new ArrayList<>();

                    // One row per char of the string; only the ASCII space is skipped, so line
                    // breaks or characters missing from both arrays still become rows, with empty
                    // phonetic and pin yin.
                    for (int intTextIndex = 0; intTextIndex < strText.length(); intTextIndex++) {
                        String strChineseWord = String.valueOf(strText.charAt(intTextIndex));

                        if (!strChineseWord.equals(" ")) {
                            String strPhoneticPinYin = fncGetPhoneticPinYin(strChineseWord);

                            // A match needs seven consecutive bracketed fields, and only the first
                            // field of each match is read; if the data yields just one match, the
                            // pin yin stays empty.
                            Pattern pattern = Pattern.compile("\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]");
                            Matcher matcher = pattern.matcher(strPhoneticPinYin);

                            String strPhonetic = "";
                            String strPinYin = "";

                            // the first match holds the phonetic, the last one the pin yin
                            boolean blnIsFirst = true;

                            while (matcher.find())
                                if (blnIsFirst) {
                                    strPhonetic = matcher.group(1);
                                    blnIsFirst = false;
                                } else
                                    strPinYin = matcher.group(1);

                            // The row also keeps the whole decrypted string next to the two
                            // extracted fields.
                            objSelectorPhoneticPinYinShowHide obj = new objSelectorPhoneticPinYinShowHide(strChineseWord, strPhoneticPinYin, strPhonetic, strPinYin);
                            arlItem.add(obj);
                        }
                    }

                    // an ad banner every 9 rows
                    for (int intArlIndex = 0; intArlIndex < arlItem.size(); intArlIndex += clsComun.ADITEM_COUNT) {
                        // Inserting at intArlIndex pushes later rows one place down while the list
                        // grows, so each banner is followed by ADITEM_COUNT minus one rows. With a
                        // step of 3 and rows a b c d: insert at 0 gives ad a b c d, insert at 3
                        // gives ad a b ad c d, and index 6 ends the loop.
                        AdView mAdView = new AdView(getContext());
                        mAdView.setAdSize(AdSize.BANNER);
                        mAdView.setAdUnitId(strAdMob);
                        arlItem.add(intArlIndex, mAdView);
                    }

                    // The adapter is rebuilt so it receives the new list and the switch states at
                    // the time of the conversion.
                    rcvaAdapter = new rcvSelectorPhoneticPinYinShowHideAdapter(getContext(), arlItem, swtnWithPhonetic.isChecked(), swtnWithPinYin.isChecked());
                    rcvnSelectorPhoneticPinYinShowHide.setAdapter(rcvaAdapter);

                    clsFunction.fncHideSoftKeyboard(getContext(), edtnText);

                    break;

            }
        }
    };

    private void fncReadSetting() {
        // The colour is stored as an ARGB int, defaulting to clsComun.intColorBlack, and shown as
        // its decimal text; opaque colours have the top bit set, so opaque red 0xFFFF0000 reads as
        // -65536.
        txvnFontColor.setText(String.valueOf(clsnSharedPreferences.fncReadInt(clsComun.strShpFontColor, clsComun.intColorBlack)));
        fncSetFontColorColors();
    }

    private void fncOpenSetting() {
        // Opens this package's system app-details page so the user can grant the storage
        // permissions; onResume applies the result on return.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.melrizo.hanziconverter", null);
        intent.setData(uri);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.intent_fade_in, R.anim.intent_fade_out);
    }

    private void fncClearTextAndRecyclerView() {
        // The size is read before clear, which sets it to 0, so the removal notice covers every
        // former item.
        int intArlCount = arlItem.size();
        clsFunction.fncClearText(getContext(), edtnText);
        arlItem.clear();
        rcvaAdapter.notifyItemRangeRemoved(0, intArlCount);
    }

    private void fncPasteTextAndSetRecyclerView() {
        clsFunction.fncPasteText(getContext(), edtnText);
        // performClick runs the Convert branch of lvwnOnClick at once, so the list is rebuilt from
        // the pasted text.
        btnnConvert.performClick();
    }

    /**
     * pintType picks the positive action: 1 clears the text and list, 2 pastes and converts, and
     * the negative button does nothing.
     */
    private void fncShowAskMessage(String strTitle, String strMessage, final int pintType) {
        // This local listener shadows the field of the same name and is used only by this dialog.
        DialogInterface.OnClickListener lvwnOnClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        switch (pintType) {
                            case 1:
                                fncClearTextAndRecyclerView();
                                break;
                            case 2:
                                fncPasteTextAndSetRecyclerView();

                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        AlertDialog.Builder dlgMessage = new AlertDialog.Builder(getContext());
        dlgMessage.setTitle(strTitle);
        dlgMessage.setMessage(strMessage);
        dlgMessage.setPositiveButton(getResources().getString(R.string.char_yes), lvwnOnClick);
        dlgMessage.setNegativeButton(getResources().getString(R.string.char_no), lvwnOnClick);
        dlgMessage.show();
    }

    private String fncGetPhoneticPinYin(String strChineseChar) {
        // Traditional forms are searched first, then simplified ones, each by a linear search; a
        // character in neither array gives an empty string and no decryption.
        int intArrayListIndex = Arrays.asList(strChinese).indexOf(strChineseChar);

        if (intArrayListIndex < 0)
            intArrayListIndex = Arrays.asList(strChineseSimplified).indexOf(strChineseChar);

        if (intArrayListIndex < 0)
            return "";

        String strEncryption = strChineseData[intArrayListIndex];
        String strDecryption = "";
        // A decryption failure is swallowed and leaves the result empty, so the caller sees the
        // same empty string as for an unknown character.
        try {
            strDecryption = clsAESUtilsS.decrypt(strEncryption);
        } catch (Exception ex) {
        }

        return strDecryption;
    }

    private void fncSetFontColorColors() {
        // The same int sets text and background, so the label shows a solid swatch; its text must
        // be a decimal int as written by fncReadSetting or the picker.
        txvnFontColor.setTextColor(Integer.parseInt(txvnFontColor.getText().toString()));
        txvnFontColor.setBackgroundColor(Integer.parseInt(txvnFontColor.getText().toString()));
    }

    private void fncColorPicker() {
        int intFontColor = Integer.parseInt(txvnFontColor.getText().toString());
        // Opaque colours are negative ints and pass unchanged; -1, which is opaque white, and
        // every non-negative value start the picker at 0 instead.
        if (intFontColor >= -1)
            intFontColor = 0;


        ColorPickerDialogBuilder
                .with(getContext())
                .setTitle(getResources().getString(R.string.frase_choose_font_color))
                .initialColor(intFontColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(20)
                .showColorPreview(true)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton(getResources().getString(R.string.char_accept), new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Preferences are written first because the drawing methods read the
                        // colour from them, while the label text only feeds the swatch and the
                        // next picker start.
                        clsnSharedPreferences.fncWriteInt(clsComun.strShpFontColor, selectedColor);
                        txvnFontColor.setText(String.valueOf(selectedColor));
                        fncSetFontColorColors();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.char_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Draws the pin yin strip at intFrameWidth by intInfoHeight, 500 by 250 from
     * fncGenerateProcess. With the phonetic switch on, the wider frame drawable is rendered at 700
     * and squeezed into 500, and the merge step later stretches the strip across 700.
     */
    private Bitmap fncMergerPinYinWithBitmap(String strPinYin, int intBackgroundColor, int intFontSize, int intFrameWidth, int intFrameExWidth, int intInfoHeight) {
        Bitmap bitmapFrame = clsFunction.fncDrawable2Bitmap(getContext(), R.drawable.img_pinyinframe, intFrameWidth, intInfoHeight);
        if (swtnWithPhonetic.isChecked())
            bitmapFrame = clsFunction.fncDrawable2Bitmap(getContext(), R.drawable.img_pinyinframeex, intFrameExWidth, intInfoHeight);

        Bitmap bitmapNew = Bitmap.createBitmap(intFrameWidth, intInfoHeight, Bitmap.Config.ARGB_8888);
        // A fresh ARGB_8888 bitmap starts fully transparent, so passing 0 as the background leaves
        // it see-through.
        if (intBackgroundColor != 0)
            bitmapNew.eraseColor(intBackgroundColor);

        Canvas canvas = new Canvas(bitmapNew);

        if (swtnWithFrame.isChecked())
            canvas.drawBitmap(bitmapFrame, null, new Rect(0, 0, intFrameWidth, intInfoHeight), null);

        Paint paint = new Paint();
        Typeface typeface = Typeface.SANS_SERIF;
        paint.setTextSize(intFontSize);
        paint.setColor(clsnSharedPreferences.fncReadInt(clsComun.strShpFontColor, clsComun.intColorBlack));
        paint.setTypeface(typeface);

        // ascent is negative, so adding descent and ascent gives minus the text height. Dividing
        // by 2.5 instead of 2 puts the baseline a little above true centre: with ascent -100 and
        // descent 25, y is 125 + 30 = 155 instead of 162.5.
        int intStartX = (int) (canvas.getWidth() / 2 - ((paint.measureText(strPinYin)) / 2));
        int intStartY = (int) (canvas.getHeight() / 2 - ((paint.descent() + paint.ascent()) / 2.5));

        canvas.drawText(strPinYin, intStartX, intStartY, paint);

        return bitmapNew;
    }

    /**
     * Draws a phonetic column of intWordWidth by intInfoHeight, 200 by 500 from
     * fncGenerateProcess, stacking the symbols vertically; an empty phonetic leaves only the
     * background and optional frame.
     */
    private Bitmap fncMergerPhoneticWithBitmap(String strPhonetic, int intBackgroundColor, int intFontSize, int intWordWidth, int intInfoHeight) {

        Bitmap bitmapFrame = clsFunction.fncDrawable2Bitmap(getContext(), R.drawable.img_phoneticframe, intWordWidth, intInfoHeight);

        Bitmap bitmapNew = Bitmap.createBitmap(intWordWidth, intInfoHeight, Bitmap.Config.ARGB_8888);
        if (intBackgroundColor != 0)
            bitmapNew.eraseColor(intBackgroundColor);

        Canvas canvas = new Canvas(bitmapNew);

        if (swtnWithFrame.isChecked())
            canvas.drawBitmap(bitmapFrame, null, new Rect(0, 0, intWordWidth, intInfoHeight), null);

        if (TextUtils.isEmpty(strPhonetic))
            return bitmapNew;

        Paint paint = new Paint();
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/kaiu.ttf");
        paint.setTextSize(intFontSize);
        paint.setColor(clsnSharedPreferences.fncReadInt(clsComun.strShpFontColor, clsComun.intColorBlack));
        paint.setTypeface(typeface);

        ArrayList<String> arlPhonetic = clsFunction.fncStringChar2ArrayListString(strPhonetic);

        int intStartX, intStartY;

        // The last and first symbols are checked before the loop, since they can be pulled out of
        // the vertical stack.
        String strPhoneticShift = arlPhonetic.get(arlPhonetic.size() - 1);

        // a trailing tone mark is drawn in its own column beside the others
        boolean blnTransformTo2Rows =
                (strPhoneticShift.equals("\u02ca") || strPhoneticShift.equals("\u02c7") || strPhoneticShift.equals("\u02cb"));

        // a leading neutral tone dot is drawn above the others
        boolean blnIsFirstCharPhonetic5 =
                (arlPhonetic.get(0).equals("\u02d9") || arlPhonetic.get(0).equals("\u00b7"));

        // With height 500, a row is 133 px. intDifference is half the stack height beyond one row:
        // three symbols with a trailing tone mark stack two, so the first baseline sits 66 px
        // above the middle.
        int intRowHeight = (int) ((intInfoHeight) / 3.75);
        float fltMiddleY = canvas.getHeight() / 2 - ((paint.descent() + paint.ascent()) / 2);
        int intDifference = (int) ((arlPhonetic.size() - (blnTransformTo2Rows ? 1 : 0) - (blnIsFirstCharPhonetic5 ? 1 : 0) - 1) * intRowHeight / 2);

        intStartY = (int) (fltMiddleY - intDifference);
        // With a tone column, the stack moves left by two thirds of the first symbol's width to
        // leave room on the right; otherwise it is centred.
        intStartX = (int) (canvas.getWidth() / 2 - paint.measureText(arlPhonetic.get(0)) / 3 * 2);

        if (!blnTransformTo2Rows)
            intStartX = (int) (canvas.getWidth() / 2 - ((paint.measureText(arlPhonetic.get(0))) / 2));

        // The loop skips a leading dot and a trailing tone mark, and subtracting one from the
        // index keeps the first stacked symbol at intStartY when the dot is skipped.
        for (int intPhoneticIndex = (blnIsFirstCharPhonetic5 ? 1 : 0); intPhoneticIndex < arlPhonetic.size() - (blnTransformTo2Rows ? 1 : 0); intPhoneticIndex++)
            canvas.drawText(arlPhonetic.get(intPhoneticIndex), intStartX, intStartY + (intPhoneticIndex - (blnIsFirstCharPhonetic5 ? 1 : 0)) * intRowHeight, paint);

        if (blnIsFirstCharPhonetic5) {
            // 133 / 2.75 rounds to 48, so the dot is drawn 96 px above the first stacked baseline.
            int intFakeCharRowHeight = (int) Math.round(intRowHeight / 2.75);
            canvas.drawText(arlPhonetic.get(0), intStartX, intStartY - 2 * intFakeCharRowHeight, paint);
        }

        if (blnTransformTo2Rows) {
            // intWordWidth / 4 is integer division. With the 200 px column it is 50, so the mark
            // sits only a small step right of centre.
            intStartX = (int) (canvas.getWidth() / 2 + paint.measureText(arlPhonetic.get(0)) / (intWordWidth / 4));
            intStartY = (int) (canvas.getHeight() / 2 - ((paint.descent() + paint.ascent()) / 2));
            // With only one stacked symbol plus the tone mark, the mark is raised half a row, 66
            // px, so it does not sit level with that symbol.
            if (arlPhonetic.size() == 2)
                intStartY -= intRowHeight / 2;
            canvas.drawText(arlPhonetic.get(arlPhonetic.size() - 1), intStartX, intStartY, paint);
        }

        return bitmapNew;
    }

    /**
     * Draws the character centred in an intWordWidth by intInfoHeight tile, 500 by 500 from
     * fncGenerateProcess, with the font size equal to the tile width.
     */
    private Bitmap fncMergerTextWithBitmap(String strText, int intBackgroundColor, int intFontSize, int intWordWidth, int intInfoHeight) {

        Bitmap bitmapFrame = clsFunction.fncDrawable2Bitmap(getContext(), R.drawable.img_chineseframe, intWordWidth, intInfoHeight);

        Bitmap bitmapNew = Bitmap.createBitmap(intWordWidth, intInfoHeight, Bitmap.Config.ARGB_8888);
        if (intBackgroundColor != 0)
            bitmapNew.eraseColor(intBackgroundColor);

        Canvas canvas = new Canvas(bitmapNew);
        if (swtnWithFrame.isChecked())
            canvas.drawBitmap(bitmapFrame, null, new Rect(0, 0, intWordWidth, intInfoHeight), null);

        Paint paint = new Paint();
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/kaiu.ttf");
        paint.setTextSize(intFontSize);
        paint.setColor(clsnSharedPreferences.fncReadInt(clsComun.strShpFontColor, clsComun.intColorBlack));
        paint.setTypeface(typeface);

        int intStartX = (int) (canvas.getWidth() / 2 - ((paint.measureText(strText)) / 2));
        int intStartY = (int) (canvas.getHeight() / 2 - ((paint.descent() + paint.ascent()) / 2));

        canvas.drawText(strText, intStartX, intStartY, paint);

        return bitmapNew;

    }

    /**
     * Combines the three tiles into one image; with both switches off, the character tile is
     * returned alone at 500 by 500.
     */
    private Bitmap fncMergerTextPhoneticPinYinBitmap(Bitmap bitmapText, Bitmap bitmapPhonetic, Bitmap bitmapPinYin) {

        if (!swtnWithPhonetic.isChecked() && !swtnWithPinYin.isChecked())
            return bitmapText;

        Bitmap bitmapNew;

        int intTextWidth = bitmapText.getWidth();
        int intPhoneticWidth = bitmapPhonetic.getWidth();
        int intTextHeight = bitmapText.getHeight();
        int intPinYinHeight = bitmapPinYin.getHeight();

        // Both gaps are a thirtieth of the character tile, 16 px for 500, and stretch the
        // character a little into the neighbouring area that is drawn over afterwards.
        int intPhoneticGap = intTextWidth / 30;
        int intPinYinGap = intTextHeight / 30;
        int intStart2StartX = 0;
        int intStart2StartY = 0;
        int intTextTopGap = 0;
        int intPinyinStartY = 0;
        // Anything but Down counts as Up. With both parts on and Up: text goes to (0,234,516,750),
        // phonetic to (500,234,700,750) and pin yin to (0,0,700,250) in a 700 by 750 image.
        if (!rdbnDown.isChecked()) { // POSITION: UP
            intStart2StartY = intPinYinHeight;
            intTextTopGap = intPinYinGap;
            intPinYinGap = 0;
            intPinyinStartY = 0;
        } else { // POSITION: DOWN
            // With Down and both parts on: text goes to (0,0,516,516), phonetic to (500,0,700,516)
            // and pin yin to (0,500,700,750); the later draws cover the 16 px overlaps.
            intPinyinStartY = intTextHeight;
            intStart2StartY = 0;
            intTextTopGap = 0;
        }

        int intRealTextWidth = intTextWidth;
        int intRealTextHeight = intTextHeight;
        if (!swtnWithPhonetic.isChecked()) {
            intPhoneticWidth = 0;
            intPhoneticGap = 0;
        }
        if (!swtnWithPinYin.isChecked()) {
            intPinYinHeight = 0;
            intPinYinGap = 0;
            intStart2StartY = 0;
            intTextTopGap = 0;
        }

        // The size follows the switches and not the row flags: the phonetic adds 200 px of width
        // and the pin yin adds 250 px of height.
        bitmapNew = Bitmap.createBitmap(intRealTextWidth + intPhoneticWidth, intRealTextHeight + intPinYinHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapNew);

        // Order matters: the character is drawn first so the phonetic and pin yin drawn after it
        // cover the stretched gap.
        canvas.drawBitmap(bitmapText, null, new Rect(intStart2StartX, intStart2StartY - intTextTopGap, intTextWidth + intPhoneticGap, intStart2StartY + intTextHeight + intPinYinGap), null);
        if (swtnWithPhonetic.isChecked())
            canvas.drawBitmap(bitmapPhonetic, null, new Rect(intRealTextWidth, intStart2StartY - intTextTopGap, intRealTextWidth + intPhoneticWidth, intStart2StartY + intTextHeight + intPinYinGap), null);
        if (swtnWithPinYin.isChecked())
            canvas.drawBitmap(bitmapPinYin, null, new Rect(intStart2StartX, intPinyinStartY, intRealTextWidth + intPhoneticWidth, intPinyinStartY + intPinYinHeight), null);

        return bitmapNew;

    }

    public String fncGenerateProcess() {
        if (arlItem.size() < 2)
            return "";

        // Fixed geometry: 500 px character tiles, a 200 px phonetic column, 250 px pin yin strips,
        // and fonts of 500, 125 and 150 px; 500 / 3.3333333333 truncates to 150.
        int intFrameWidth = 500;
        int intFrameHeight = 500;
        int intPhoneticWidth = (int) (intFrameWidth / 2.5);
        int intFrameExWidth = intFrameWidth + intPhoneticWidth;
        int intInfoHeight = intFrameHeight / 2;
        int intTextFontSize = 500;
        int intPhoneticFontSize = 125;
        int intPinYinFontSize = (int) (intFrameWidth / 3.3333333333);
        String strPhonetic;
        String strPinYin;
        String strText;
        boolean blnWithPhonetic;
        boolean blnWithPinYin;
        int intBackgroundColor;
        Bitmap bitmapText = null;
        Bitmap bitmapPhonetic = null;
        Bitmap bitmapPinYin = null;
        Bitmap bitmapTextString;
        ArrayList<Bitmap> arlBitmap = new ArrayList<>();
        ArrayList<String> arlText = new ArrayList<>();

        for (int intArlItem = 0; intArlItem < arlItem.size(); intArlItem++) {
            try {
                // Banner entries fail this cast, and the catch below skips them, so only character
                // rows reach the bitmap lists.
                objSelectorPhoneticPinYinShowHide objSelectorPhoneticPinYinShowHide = (objSelectorPhoneticPinYinShowHide) arlItem.get(intArlItem);
                strText = objSelectorPhoneticPinYinShowHide.getStrText();
                strPhonetic = objSelectorPhoneticPinYinShowHide.getStrPhonetic();
                strPinYin = objSelectorPhoneticPinYinShowHide.getStrPinYin();
                blnWithPhonetic = objSelectorPhoneticPinYinShowHide.isBlnPhonetic();
                blnWithPinYin = objSelectorPhoneticPinYinShowHide.isBlnPinYin();

                // Lower case is applied unless Upper is checked; the stored text is used as it
                // stands when Upper is checked.
                if (!rdbnUpper.isChecked())
                    strPinYin = strPinYin.toLowerCase();

                // Row flags only blank the text; the tiles keep the size set by the global
                // switches, so a hidden part still leaves empty, framed space.
                if (!blnWithPhonetic) {
                    strPhonetic = "";
                }

                if (!blnWithPinYin) {
                    strPinYin = "";
                }

                // Transparent maps to 0, which the merge methods take as the signal to skip
                // filling the background.
                intBackgroundColor = getResources().getColor(R.color.colorWhite);
                if (rdbnTransparent.isChecked())
                    intBackgroundColor = 0;

                bitmapText = fncMergerTextWithBitmap(strText, intBackgroundColor, intTextFontSize, intFrameWidth, intFrameHeight);
                // The phonetic tile gets the full frame height, 500, while the pin yin strip below
                // gets intInfoHeight, 250.
                bitmapPhonetic = fncMergerPhoneticWithBitmap(strPhonetic, intBackgroundColor, intPhoneticFontSize, intPhoneticWidth, intFrameHeight);

                bitmapPinYin = fncMergerPinYinWithBitmap(strPinYin, intBackgroundColor, intPinYinFontSize, intFrameWidth, intFrameExWidth, intInfoHeight);
                bitmapTextString = fncMergerTextPhoneticPinYinBitmap(bitmapText, bitmapPhonetic, bitmapPinYin);

                arlBitmap.add(bitmapTextString);
                arlText.add(strText);

            } catch (Exception ex) {
            }
        }

        // The seconds-resolution timestamp is formatted into the export folder pattern, giving
        // each generation its own directory, which mkdirs creates with any missing parents.
        String strTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String strEndPath = String.format(clsComun.strExportJPGFolder, strTime);
        File fileDirectory = new File(strEndPath);
        fileDirectory.mkdirs();

        if (rdbnSeparate.isChecked()) { // SEPARATE
            for (int intInnerArlBitmap = 0; intInnerArlBitmap < arlBitmap.size(); intInnerArlBitmap++) {
                // Each file is named after its character; a repeated character also gets its
                // position, 1 first, so no file overwrites an earlier one.
                String strName = arlText.get(intInnerArlBitmap);
                // For example, the text 好好 is saved as 好 and 好 (2).
                if (arlText.indexOf(strName) < intInnerArlBitmap) strName += " (" + (intInnerArlBitmap + 1) + ")";
                clsFunction.fncBitmap2PNG(fileDirectory, strName, arlBitmap.get(intInnerArlBitmap));
            }
        } else { // COMPLETE
            // These widths and heights repeat the sizing rules of
            // fncMergerTextPhoneticPinYinBitmap, so each composite tile fills its slot exactly;
            // with both parts on, a tile is 700 by 750.
            intPhoneticWidth = (!swtnWithPhonetic.isChecked() ? 0 : intPhoneticWidth);
            int intPinYinHeight = (!swtnWithPinYin.isChecked() ? 0 : intFrameHeight / 2);
            int intComposingFrameWidth = intFrameWidth + intPhoneticWidth;
            int intComposingFrameHeight = intFrameHeight + intPinYinHeight;
            int intFrameWidthGap = intComposingFrameWidth / 30;
            int intFrameHeightGap = 0;
            // Anything other than Vertical lays the tiles out in one row: as many columns as
            // bitmaps, each step one tile width minus the gap.
            int intColumn = arlBitmap.size(), intRow = 1, intColumnUpdator = 1, intRowUpdator = 0;
            String strBitmapForMerge = "";

            if (rdbnVertical.isChecked()) { // VERTICAL
                intFrameWidthGap = 0;
                intFrameHeightGap = intComposingFrameHeight / 30;
                intColumn = 1;
                intRow = arlBitmap.size();
                intColumnUpdator = 0;
                intRowUpdator = 1;
            }

            // Tiles overlap by the gap. Horizontally with three 700-wide tiles and a 23 px gap:
            // width 23 + 3 × 677 = 2054, tiles start at 0, 677 and 1354, and the last ends at
            // 2054.
            Bitmap bitmapNew = Bitmap.createBitmap(intFrameWidthGap + intColumn * (intComposingFrameWidth - intFrameWidthGap), intFrameHeightGap + intRow * (intComposingFrameHeight - intFrameHeightGap), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapNew);

            for (int intInnerArlBitmap = 0; intInnerArlBitmap < arlBitmap.size(); intInnerArlBitmap++) {
                int intLeft = intColumnUpdator * intInnerArlBitmap * (intComposingFrameWidth - intFrameWidthGap);
                // Vertically the gap is 750 / 30 = 25: three tiles start at 0, 725 and 1450 in an
                // image 25 + 3 × 725 = 2200 tall.
                int intTop = intRowUpdator * intInnerArlBitmap * (intComposingFrameHeight - intFrameHeightGap);
                Rect rectDestination = new Rect(intLeft, intTop, intComposingFrameWidth + intLeft, intComposingFrameHeight + intTop);
                canvas.drawBitmap(arlBitmap.get(intInnerArlBitmap), null, rectDestination, null);
                // The composed file is named by all the drawn characters joined in order.
                strBitmapForMerge += arlText.get(intInnerArlBitmap);
            }

            clsFunction.fncBitmap2PNG(fileDirectory, strBitmapForMerge, bitmapNew);
        }

        return strEndPath;

    }

    public boolean checkPermission() {
        // Both the write and read external-storage permissions must be granted for Generate and
        // the file list to be enabled.
        int intWritePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int intReadPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        return intWritePermission == PackageManager.PERMISSION_GRANTED && intReadPermission == PackageManager.PERMISSION_GRANTED;
    }

}
