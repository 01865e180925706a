/*
 * Turns typed text into rows for the selector list. onCreateView loads three parallel string
 * arrays from resources and wires the Convert button. Each click rebuilds arlItem: one
 * objSelectorPhoneticPinYin per character, filled through fncGetPhoneticPinYin, then AdView
 * banners inserted among the rows, and the mixed list goes to a new
 * rcvSelectorPhoneticPinYinAdapter. The arrays must be loaded before any click, because the lookup
 * indexes them.
 */
package com.melrizo.hanziconverter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Word to sound: converts the typed text into one selector row per character, where the user picks
 * one of its readings or types a personal one, with an ad row every nine rows.
 */
public class Word2SoundFragment extends Fragment {

    View viwRoot;
    EditText edtnText;
    Button btnnConvert;
    RecyclerView rcvnSelectorPhoneticPinYin;
    /**
     * Typed as Object so character rows and AdView banners can share one list and one adapter.
     */
    ArrayList<Object> arlItem = new ArrayList<>();
    /**
     * strChinese and strChineseSimplified are parallel to strChineseData: a match at index i in
     * either character array reads entry i of the data array.
     */
    String[] strChinese;
    String[] strChineseSimplified;
    String[] strChineseData;
    String strAdMob = "ca-app-pub-0000000000000000/0000000000";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viwRoot = inflater.inflate(R.layout.fragment_word2sound, container, false);
        // Without this call onCreateOptionsMenu below is not invoked, and no widget item joins the
        // activity's menu.
        setHasOptionsMenu(true);

        edtnText = viwRoot.findViewById(R.id.edtText);
        btnnConvert = viwRoot.findViewById(R.id.btnConvert);
        rcvnSelectorPhoneticPinYin = viwRoot.findViewById(R.id.rcvSelectorPhoneticPinYin);
        rcvnSelectorPhoneticPinYin.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        strChinese = getResources().getStringArray(R.array.array_MDChinese);
        strChineseSimplified = getResources().getStringArray(R.array.array_MDChineseSimplified);
        strChineseData = getResources().getStringArray(R.array.array_MDChineseData);

        btnnConvert.setOnClickListener(lvwnOnClick);

        return viwRoot;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.widget_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // "100" is this screen's shortcut id, and strWord2SoundShortcutID is the data the pinned
        // shortcut carries; MainActivity maps that data back to this screen.
        if (menuItem.getItemId() == R.id.itmWidget)
            clsFunction.fncCreateMainScreenAccess(getContext(), clsComun.strWord2SoundShortcutID, "100", getResources().getString(R.string.frase_word2sound), R.drawable.ic_word2sound);

        return super.onOptionsItemSelected(menuItem);
    }

    View.OnClickListener lvwnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String strText = edtnText.getText().toString();
            // A new list, not a cleared one, so the previous adapter keeps its own list until it
            // is replaced below.
            arlItem = new ArrayList<>();

            // Only a plain space is skipped; a character without data gets a row with no options.
            for (int intTextIndex = 0; intTextIndex < strText.length(); intTextIndex++) {
                // charAt splits the text by UTF-16 unit, so a character outside the Basic
                // Multilingual Plane gives two rows, each with one half.
                String strChineseWord = String.valueOf(strText.charAt(intTextIndex));
                if (!strChineseWord.equals(" "))
                    arlItem.add(new objSelectorPhoneticPinYin(strChineseWord, fncGetPhoneticPinYin(strChineseWord), "", ""));
            }

            // an ad banner every 9 rows, at 0, 9, 18 …
            for (int intArlIndex = 0; intArlIndex < arlItem.size(); intArlIndex += clsComun.ADITEM_COUNT) {
                AdView mAdView = new AdView(getContext());
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(strAdMob);
                // Each insert shifts later rows right, and the bound re-reads size() each pass.
                // With 17 characters and a step of 9: an ad at 0 gives 18 items, an ad at 9 gives
                // 19, an ad at 18 gives 20, and 27 stops the loop. Empty text gets no ad at all.
                arlItem.add(intArlIndex, mAdView);
            }

            rcvnSelectorPhoneticPinYin.setAdapter(new rcvSelectorPhoneticPinYinAdapter(getContext(), arlItem));

            // The keyboard is hidden only after the adapter is set, so the new rows show once it
            // closes.
            clsFunction.fncHideSoftKeyboard(getContext(), edtnText);
        }
    };

    // 取得字的注音與拼音資料: traditional first, then simplified; "" when unknown
    private String fncGetPhoneticPinYin(String strChineseChar) {
        // A linear search per character, so a conversion costs text length times array length.
        int intArrayListIndex = Arrays.asList(strChinese).indexOf(strChineseChar);

        if (intArrayListIndex < 0)
            intArrayListIndex = Arrays.asList(strChineseSimplified).indexOf(strChineseChar);

        if (intArrayListIndex < 0)
            return "";

        // clsAESUtilsS.decrypt returns the entry unchanged.
        return clsAESUtilsS.decrypt(strChineseData[intArrayListIndex]);
    }
}
