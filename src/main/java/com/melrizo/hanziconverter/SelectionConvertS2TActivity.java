/*
 * Handles a text-selection action. It reads the selected text from the intent and converts it
 * character by character, using a table built from a string-array resource. The result is either
 * returned to the caller or, when the source text is read-only, copied to the clipboard with a
 * toast. The activity finishes inside onCreate, so fncGetResourceArray must fill the two parallel
 * arrays before fncTextConvert runs.
 */
package com.melrizo.hanziconverter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectionConvertS2TActivity extends AppCompatActivity {

    String[] strChinese;
    String[] strChineseSimplified;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selection_convert_s2t);

        boolean readonly = getIntent().getBooleanExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, false);

        CharSequence text = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);

        fncGetResourceArray();

        // false makes fncTextConvert look each character up in strChineseSimplified and emit the
        // entry at the same index in strChinese. requireNonNull throws if the intent carries no
        // text.
        String strResult = fncTextConvert(false, Objects.requireNonNull(text).toString());

        if (readonly) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getPackageName(), strResult);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(this, getResources().getString(R.string.para_cannot_edit_will_copy), Toast.LENGTH_LONG).show();
        } else {
            Intent result = new Intent();
            result.putExtra(Intent.EXTRA_PROCESS_TEXT, strResult);
            setResult(Activity.RESULT_OK, result);
        }

        finish();
    }

    /**
     * Decrypts each resource entry and collects its bracketed pairs. An entry that fails to
     * decrypt is skipped without notice. Both lists grow in the same loop pass, so equal indexes
     * form one pair.
     */
    private void fncGetResourceArray() {
        String[] strChineseTraditionalSimplified = getResources().getStringArray(R.array.array_MDChineseTraditionalSimplified);
        ArrayList<String> lstChinese = new ArrayList<>();
        ArrayList<String> lstChineseSimplified = new ArrayList<>();

        for (int i = 0; i < strChineseTraditionalSimplified.length; i++) {
            try {
                String strDecData = clsAESUtilsS.decrypt(strChineseTraditionalSimplified[i]);

                // The reluctant groups split each pair at its first comma. For example,
                // "[x,y][z,w]" adds x and z to lstChinese and y and w to lstChineseSimplified.
                Pattern p = Pattern.compile("\\[(.*?),(.*?)\\]");
                Matcher m = p.matcher(strDecData);

                while (m.find()) {
                    lstChinese.add(m.group(1));
                    lstChineseSimplified.add(m.group(2));
                }
            } catch (Exception ignored) {
            }
        }

        strChinese = lstChinese.toArray(new String[lstChinese.size()]);
        strChineseSimplified = lstChineseSimplified.toArray(new String[lstChineseSimplified.size()]);
    }

    /**
     * Walks the input one UTF-16 unit at a time and copies units not in the lookup array
     * unchanged. indexOf returns the first match, so duplicate keys use the earliest pair, and
     * keys longer than one unit never match.
     */
    private String fncTextConvert(boolean blnTraditional2Simplified, String strInput) {
        String[] strTraditional = strChinese;
        String[] strSimplified = strChineseSimplified;

        if (!blnTraditional2Simplified) {
            strTraditional = strChineseSimplified;
            strSimplified = strChinese;
        }

        List<String> lstOriChinese = Arrays.asList(strTraditional);

        String strOutput = "";
        for (int i = 0; i < strInput.length(); i++) {
            String strChar = String.valueOf(strInput.charAt(i));
            int intCharIndex = lstOriChinese.indexOf(strChar);

            if (intCharIndex >= 0) {
                strOutput = strOutput + strSimplified[intCharIndex];
            } else {
                strOutput = strOutput + strChar;
            }
        }

        return strOutput;
    }
}
