/*
 * Feeds a RecyclerView whose list mixes AdView objects with objSelectorPhoneticPinYinShowHide
 * items, binding positions divisible by clsComun.ADITEM_COUNT as ads and the rest as selectors.
 * For each selector, onBindViewHolder parses the item's bracketed data into up to seven radio
 * options. It then wires listeners that write the chosen reading, the two show/hide switches and a
 * personal reading back into the item, and drives a small pinyin keyboard whose vowel keys fill a
 * row of toned forms. Because holders are recycled, each bind resets views and text watchers left
 * by the earlier item and checks the radio option as its last step. The adapter-wide blnPhonetic
 * and blnPinYin flags decide which parsed groups are kept and which switches appear.
 */
package com.melrizo.hanziconverter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class rcvSelectorPhoneticPinYinShowHideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for positions where position % clsComun.ADITEM_COUNT is 0; onCreateViewHolder
     * treats any type other than SELECTOR_TYPE as this one.
     */
    private static final int AD_TYPE = 0;
    private static final int SELECTOR_TYPE = 1;
    private Context context;
    /**
     * Mixed list read by position: an AdView must sit at every ad position and an
     * objSelectorPhoneticPinYinShowHide at every other one, since binding casts by view type. The
     * listeners mutate the item objects in place, so a choice survives scrolling away and back.
     */
    private ArrayList<Object> arlItem;
    /**
     * Adapter-wide flag, set only in the constructor: when true the first bracketed match of each
     * item fills the options and the phonetic switch stays visible. When this and blnPinYin are
     * both false, the personal option is hidden too.
     */
    private boolean blnPhonetic;
    /**
     * Adapter-wide flag, set only in the constructor: when true every match after the first adds
     * to the options and the pinyin switch stays visible.
     */
    private boolean blnPinYin;

    /**
     * Keeps the caller's list reference itself rather than a copy, so later changes to that list
     * are what getItemCount and binding read.
     */
    public rcvSelectorPhoneticPinYinShowHideAdapter(Context context, ArrayList<Object> arlItem, boolean blnPhonetic,
                                                    boolean blnPinYin) {
        this.context = context;
        this.arlItem = arlItem;
        this.blnPhonetic = blnPhonetic;
        this.blnPinYin = blnPinYin;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with an ADITEM_COUNT of 5: positions 0, 5 and 10 are ads and 1 to 4 and 6 to 9
        // are selectors. Position 0 is an ad for any nonzero count.
        return position % clsComun.ADITEM_COUNT == 0 ? AD_TYPE : SELECTOR_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;

        // Any view type but SELECTOR_TYPE gets the ad layout, matching the test in
        // onBindViewHolder, so both methods must keep the same split.
        if (viewType != SELECTOR_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_admob, parent, false);
            viewHolder = new AdsViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selector_phonetic_pinyin_show_hide, parent, false);
            viewHolder = new SelectorViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != SELECTOR_TYPE) {
            AdsViewHolder adsViewHolder = (AdsViewHolder) holder;
            // The cast needs an AdView at every ad position; any other object there throws
            // ClassCastException.
            AdView adsView = (AdView) arlItem.get(position);
            ViewGroup adsLayout = (ViewGroup) adsViewHolder.itemView;

            //  清除項目
            if (adsLayout.getChildCount() > 0) adsLayout.removeAllViews();
            // A recycled AdView may still be attached to the holder that last showed it. Android
            // lets a view have only one parent, so addView below would throw IllegalStateException
            // unless it is detached first. A fresh AdRequest is then built and loaded on every
            // bind of the position.
            if (adsView.getParent() != null) ((ViewGroup) adsView.getParent()).removeView(adsView);

            //  設定背景顏色
            adsLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

            //  建立廣告請求
            AdRequest adRequest = new AdRequest.Builder().build();

            //  取得及載入廣告
            adsView.loadAd(adRequest);

            //  添加至列表
            adsLayout.addView(adsView);
        } else {
            SelectorViewHolder selectorViewHolder = (SelectorViewHolder) holder;
            // Same rule for selectors: every non-ad position must hold an
            // objSelectorPhoneticPinYinShowHide.
            objSelectorPhoneticPinYinShowHide objnSelectorPhoneticPinYinShowHide = (objSelectorPhoneticPinYinShowHide) arlItem.get(position);

            //  設定出現動畫
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.intent_fade_in);
            // The fade-in runs on every bind, including each rebind of a recycled holder.
            selectorViewHolder.itemView.startAnimation(animation);

            String strText;
            String strData;
            strText = objnSelectorPhoneticPinYinShowHide.getStrText();
            // strData goes straight into the matcher below, so a null value would throw there.
            strData = objnSelectorPhoneticPinYinShowHide.getStrData();

            //  文字    原文
            selectorViewHolder.txvnChar.setText(strText);

            //  文字    資料
            Pattern p = Pattern.compile("\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]");
            // Each find() consumes seven bracketed groups in a row, each group lazily taking text
            // up to the next ']', so a group cannot hold ']' itself. Example:
            // "[a][b][c][d][e][f][g][h][i][j][k][l][m][n]" yields two matches, a to g, then h to
            // n. Data without a full run of seven yields no match and leaves every option empty
            // and hidden.
            Matcher m = p.matcher(strData);
            // Counts matches so that only the first one takes the phonetic branch.
            int intCounter = 0;
            // Each string collects one column: strOptionN gathers group N of every kept match and
            // later becomes the label of radio option N.
            String strOption1 = "";
            String strOption2 = "";
            String strOption3 = "";
            String strOption4 = "";
            String strOption5 = "";
            String strOption6 = "";
            String strOption7 = "";
            //  第一組為注音符號，其後為漢語拼音
            while (m.find()) {
                // The first match feeds the options only when blnPhonetic is set; otherwise they
                // stay empty and only later matches can fill them.
                if (intCounter == 0) {
                    if (blnPhonetic) {  //  注音符號
                        strOption1 = clsFunction.fncMergerText(strOption1, m.group(1));
                        strOption2 = clsFunction.fncMergerText(strOption2, m.group(2));
                        strOption3 = clsFunction.fncMergerText(strOption3, m.group(3));
                        strOption4 = clsFunction.fncMergerText(strOption4, m.group(4));
                        strOption5 = clsFunction.fncMergerText(strOption5, m.group(5));
                        strOption6 = clsFunction.fncMergerText(strOption6, m.group(6));
                        strOption7 = clsFunction.fncMergerText(strOption7, m.group(7));
                    }
                } else {
                    if (blnPinYin) {  //  漢語拼音
                        // Later matches feed the options only when blnPinYin is set. Here the
                        // result of clsFunction.fncMergerText is appended to the text already
                        // built, whereas for the first match the result replaces it.
                        strOption1 = strOption1 + clsFunction.fncMergerText(strOption1, m.group(1));
                        strOption2 = strOption2 + clsFunction.fncMergerText(strOption2, m.group(2));
                        strOption3 = strOption3 + clsFunction.fncMergerText(strOption3, m.group(3));
                        strOption4 = strOption4 + clsFunction.fncMergerText(strOption4, m.group(4));
                        strOption5 = strOption5 + clsFunction.fncMergerText(strOption5, m.group(5));
                        strOption6 = strOption6 + clsFunction.fncMergerText(strOption6, m.group(6));
                        strOption7 = strOption7 + clsFunction.fncMergerText(strOption7, m.group(7));
                    }
                }
                // Counted whether or not the match was kept, so the second match takes the pinyin
                // branch even when blnPhonetic is false.
                intCounter++;
            }

            //  設定選項
            fncSetVisibility(selectorViewHolder.rdbnOption1, strOption1);
            fncSetVisibility(selectorViewHolder.rdbnOption2, strOption2);
            fncSetVisibility(selectorViewHolder.rdbnOption3, strOption3);
            fncSetVisibility(selectorViewHolder.rdbnOption4, strOption4);
            fncSetVisibility(selectorViewHolder.rdbnOption5, strOption5);
            fncSetVisibility(selectorViewHolder.rdbnOption6, strOption6);
            fncSetVisibility(selectorViewHolder.rdbnOption7, strOption7);
            // fncSetVisibility has already hidden every option whose column stayed empty. With
            // neither flag set nothing was parsed, so all seven are hidden, and the personal
            // option is emptied and hidden as well, leaving only the character.
            if (!blnPhonetic && !blnPinYin) {
                fncSetVisibility(selectorViewHolder.rdbnPersonality, "");
            }

            // Checking option 1 records the button's view id as the item's option id, so the next
            // bind of this item finds the same button. The label is split on
            // clsComun.strSeparator, which String.split reads as a regular expression; the first
            // piece is stored as phonetic and the last as pinyin. A label with no separator stores
            // its whole text as both.
            selectorViewHolder.rdbnOption1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the newly checked button acts; the false event the RadioGroup sends to
                    // the button it unchecks is ignored.
                    if (isChecked) {
                        objnSelectorPhoneticPinYinShowHide.setIntOptionID(buttonView.getId());
                        String strTemp = selectorViewHolder.rdbnOption1.getText().toString();
                        String[] arrTempMain = strTemp.split(clsComun.strSeparator);
                        String strPhonetic = arrTempMain[0];
                        // Taking the last piece rather than index 1 means pieces between the first
                        // and last separator are dropped.
                        String strPinYin = arrTempMain[arrTempMain.length - 1];
                        objnSelectorPhoneticPinYinShowHide.setStrPhonetic(strPhonetic);
                        objnSelectorPhoneticPinYinShowHide.setStrPinYin(strPinYin);
                    }
                }
            });
            // Same steps as option 1, reading option 2's label.
            selectorViewHolder.rdbnOption2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        objnSelectorPhoneticPinYinShowHide.setIntOptionID(buttonView.getId());
                        String strTemp = selectorViewHolder.rdbnOption2.getText().toString();
                        String[] arrTempMain = strTemp.split(clsComun.strSeparator);
                        String strPhonetic = arrTempMain[0];
                        String strPinYin = arrTempMain[arrTempMain.length - 1];
                        objnSelectorPhoneticPinYinShowHide.setStrPhonetic(strPhonetic);
                        objnSelectorPhoneticPinYinShowHide.setStrPinYin(strPinYin);
                    }
                }
            });
            // Same steps as option 1, reading option 3's label.
            selectorViewHolder.rdbnOption3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        objnSelectorPhoneticPinYinShowHide.setIntOptionID(buttonView.getId());
                        String strTemp = selectorViewHolder.rdbnOption3.getText().toString();
                        String[] arrTempMain = strTemp.split(clsComun.strSeparator);
                        String strPhonetic = arrTempMain[0];
                        String strPinYin = arrTempMain[arrTempMain.length - 1];
                        objnSelectorPhoneticPinYinShowHide.setStrPhonetic(strPhonetic);
                        objnSelectorPhoneticPinYinShowHide.setStrPinYin(strPinYin);
                    }
                }
            });
            // Same steps as option 1, reading option 4's label.
            selectorViewHolder.rdbnOption4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        objnSelectorPhoneticPinYinShowHide.setIntOptionID(buttonView.getId());
                        String strTemp = selectorViewHolder.rdbnOption4.getText().toString();
                        String[] arrTempMain = strTemp.split(clsComun.strSeparator);
                        String strPhonetic = arrTempMain[0];
                        String strPinYin = arrTempMain[arrTempMain.length - 1];
                        objnSelectorPhoneticPinYinShowHide.setStrPhonetic(strPhonetic);
                        objnSelectorPhoneticPinYinShowHide.setStrPinYin(strPinYin);
                    }
                }
            });
            // Same steps as option 1, reading option 5's label.
            selectorViewHolder.rdbnOption5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        objnSelectorPhoneticPinYinShowHide.setIntOptionID(buttonView.getId());
                        String strTemp = selectorViewHolder.rdbnOption5.getText().toString();
                        String[] arrTempMain = strTemp.split(clsComun.strSeparator);
                        String strPhonetic = arrTempMain[0];
                        String strPinYin = arrTempMain[arrTempMain.length - 1];
                        objnSelectorPhoneticPinYinShowHide.setStrPhonetic(strPhonetic);
                        objnSelectorPhoneticPinYinShowHide.setStrPinYin(strPinYin);
                    }
                }
            });
            // Same steps as option 1, reading option 6's label.
            selectorViewHolder.rdbnOption6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        objnSelectorPhoneticPinYinShowHide.setIntOptionID(buttonView.getId());
                        String strTemp = selectorViewHolder.rdbnOption6.getText().toString();
                        String[] arrTempMain = strTemp.split(clsComun.strSeparator);
                        String strPhonetic = arrTempMain[0];
                        String strPinYin = arrTempMain[arrTempMain.length - 1];
                        objnSelectorPhoneticPinYinShowHide.setStrPhonetic(strPhonetic);
                        objnSelectorPhoneticPinYinShowHide.setStrPinYin(strPinYin);
                    }
                }
            });
            // Same steps as option 1, reading option 7's label; all seven share one item object
            // captured from this bind.
            selectorViewHolder.rdbnOption7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        objnSelectorPhoneticPinYinShowHide.setIntOptionID(buttonView.getId());
                        String strTemp = selectorViewHolder.rdbnOption7.getText().toString();
                        String[] arrTempMain = strTemp.split(clsComun.strSeparator);
                        String strPhonetic = arrTempMain[0];
                        String strPinYin = arrTempMain[arrTempMain.length - 1];
                        objnSelectorPhoneticPinYinShowHide.setStrPhonetic(strPhonetic);
                        objnSelectorPhoneticPinYinShowHide.setStrPinYin(strPinYin);
                    }
                }
            });

            //  設定預設選項
            // A new item gets option 1, an item bound before keeps its choice. It is checked at
            // the end of the bind, once every listener belongs to this item.
            RadioButton rdbnChecked = selectorViewHolder.itemView.findViewById(objnSelectorPhoneticPinYinShowHide.getIntOptionID() == 0 ? R.id.rdbOption1 : objnSelectorPhoneticPinYinShowHide.getIntOptionID());

            //  設定注音符號開關
            selectorViewHolder.swtnPhonetic.setChecked(objnSelectorPhoneticPinYinShowHide.isBlnPhonetic());
            //  設定漢語拼音開關
            selectorViewHolder.swtnPinYin.setChecked(objnSelectorPhoneticPinYinShowHide.isBlnPinYin());

            //  設定全域參數上的開關
            if (!blnPhonetic) selectorViewHolder.swtnPhonetic.setVisibility(View.GONE);
            // The switches are only hidden here and never shown again in this method. Because the
            // flags are set once in the constructor, every holder of this adapter gets the same
            // result.
            if (!blnPinYin) selectorViewHolder.swtnPinYin.setVisibility(View.GONE);

            //  注音符號開關事件
            selectorViewHolder.swtnPhonetic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click listener rather than a checked-change listener, so the setChecked
                    // calls earlier in this bind write nothing back; only a user tap copies the
                    // switch state into the item.
                    objnSelectorPhoneticPinYinShowHide.setBlnPhonetic(selectorViewHolder.swtnPhonetic.isChecked());
                }
            });
            //  漢語拼音開關事件
            selectorViewHolder.swtnPinYin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule for the pinyin switch: only a tap updates the item's pinyin flag.
                    objnSelectorPhoneticPinYinShowHide.setBlnPinYin(selectorViewHolder.swtnPinYin.isChecked());
                }
            });

            //  設定注音符號/漢語拼音顯示
            selectorViewHolder.lnlnPhonetic.setVisibility(View.VISIBLE);
            // Both panels are made visible on every bind, undoing any hiding a recycled holder may
            // still carry.
            selectorViewHolder.lnlnPinYin.setVisibility(View.VISIBLE);

            //  個人化事件
            // The earlier item's watchers go, and the personal fields show this item's personal
            // reading, or nothing.
            selectorViewHolder.edtnPersonalityPhonetic.removeTextChangedListener(selectorViewHolder.txwnPhonetic);
            selectorViewHolder.edtnPersonalityPinYin.removeTextChangedListener(selectorViewHolder.txwnPinYin);
            // The text is set while no watcher is attached, so loading it neither writes into the
            // item nor fires the case toggle. The stored reading is shown only when the item's
            // chosen button is the personal one, since otherwise the item holds a listed option's
            // reading.
            selectorViewHolder.edtnPersonalityPhonetic.setText(rdbnChecked == selectorViewHolder.rdbnPersonality ? objnSelectorPhoneticPinYinShowHide.getStrPhonetic() : "");
            // The new watchers below are saved in the holder fields as they are added, which lets
            // the next bind detach them by reference.
            selectorViewHolder.edtnPersonalityPinYin.setText(rdbnChecked == selectorViewHolder.rdbnPersonality ? objnSelectorPhoneticPinYinShowHide.getStrPinYin() : "");
            //  注音符號
            selectorViewHolder.edtnPersonalityPhonetic.addTextChangedListener(selectorViewHolder.txwnPhonetic = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Every edit, including text typed through the keyboard, copies the whole field
                // into the item's phonetic string at once.
                @Override
                public void afterTextChanged(Editable editable) {
                    //  設定選項為個人化
                    objnSelectorPhoneticPinYinShowHide.setStrPhonetic(selectorViewHolder.edtnPersonalityPhonetic.getText().toString());

                    //  隱藏注音符號選擇限制
                    selectorViewHolder.txvnPhoneticRestriction.setVisibility(View.GONE);
                    // Animates the hiding just done; each check below shows the label again when
                    // its rule is broken, so the label reflects only the current text.
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPersonality);

                    //  輕聲「·」不在開頭
                    if (selectorViewHolder.edtnPersonalityPhonetic.getText().toString().indexOf("\u00b7") > 0) {
                        // The neutral-tone dot warns when it is found past index 0. Example: "·ㄇㄚ"
                        // passes, "ㄇ·ㄚ" has it at 1 and shows the warning. indexOf checks only the
                        // first dot.
                        TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPersonality);
                        selectorViewHolder.txvnPhoneticRestriction.setVisibility(View.VISIBLE);
                    }
                    //  二聲「ˊ」不在結尾
                    if (selectorViewHolder.edtnPersonalityPhonetic.getText().toString().indexOf("\u02ca") >= 0 &&
                            selectorViewHolder.edtnPersonalityPhonetic.getText().toString().indexOf("\u02ca") <
                                    (selectorViewHolder.edtnPersonalityPhonetic.getText().length() - 1)) {
                        // The second-tone mark must be the last character: its first index must
                        // equal length minus 1. Example: "ㄏㄠˊ" has it at 2 with length 3, so no
                        // warning; "ㄏˊㄠ" has it at 1, which is below 2, so the warning shows.
                        TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPersonality);
                        selectorViewHolder.txvnPhoneticRestriction.setVisibility(View.VISIBLE);
                    }
                    //  三聲「ˇ」不在結尾
                    if (selectorViewHolder.edtnPersonalityPhonetic.getText().toString().indexOf("\u02c7") >= 0 &&
                            selectorViewHolder.edtnPersonalityPhonetic.getText().toString().indexOf("\u02c7") <
                                    (selectorViewHolder.edtnPersonalityPhonetic.getText().length() - 1)) {
                        // Same end-of-text rule for the third-tone mark, again judged by its first
                        // occurrence only.
                        TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPersonality);
                        selectorViewHolder.txvnPhoneticRestriction.setVisibility(View.VISIBLE);
                    }
                    //  四聲「ˋ」不在結尾
                    if (selectorViewHolder.edtnPersonalityPhonetic.getText().toString().indexOf("\u02cb") >= 0 &&
                            selectorViewHolder.edtnPersonalityPhonetic.getText().toString().indexOf("\u02cb") <
                                    (selectorViewHolder.edtnPersonalityPhonetic.getText().length() - 1)) {
                        // Same rule for the fourth-tone mark; any one broken rule is enough to
                        // leave the label visible.
                        TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPersonality);
                        selectorViewHolder.txvnPhoneticRestriction.setVisibility(View.VISIBLE);
                    }
                }
            });

            //  漢語拼音
            selectorViewHolder.edtnPersonalityPinYin.addTextChangedListener(selectorViewHolder.txwnPinYin = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Copies the field into the item's pinyin string on every edit, including letters
                // inserted by the tone keys below.
                @Override
                public void afterTextChanged(Editable editable) {
                    //  設定選項為個人化
                    objnSelectorPhoneticPinYinShowHide.setStrPinYin(selectorViewHolder.edtnPersonalityPinYin.getText().toString());

                    // The tag is set to the opposite of the wanted case and performClick flips it.
                    // Non-empty text: the tag becomes 1, the click takes the else branch, shows
                    // lowercase letters and leaves tag 0. An emptied field: the tag becomes 0, the
                    // click shows uppercase and leaves tag 1. Both paths also hide the tone row.
                    if (selectorViewHolder.edtnPersonalityPinYin.getText().length() > 0) {
                        selectorViewHolder.imbnCapital.setTag(1);
                        selectorViewHolder.imbnCapital.performClick();
                    } else {
                        selectorViewHolder.imbnCapital.setTag(0);
                        selectorViewHolder.imbnCapital.performClick();
                    }
                }
            });

            //  個人化設定選項事件
            selectorViewHolder.rdbnPersonality.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking stores the personal button's id, passes the panel to
                    // clsFunction.fncExpand, and takes both fields as the item's reading right
                    // away, since the watchers only fire on later edits. Unchecking happens when
                    // the RadioGroup selects any other option, and the panel is then passed to
                    // clsFunction.fncCollapse.
                    if (isChecked) {
                        objnSelectorPhoneticPinYinShowHide.setIntOptionID(buttonView.getId());
                        clsFunction.fncExpand(selectorViewHolder.lnlnPersonality);
                        //  設定選項為個人化
                        objnSelectorPhoneticPinYinShowHide.setStrPhonetic(selectorViewHolder.edtnPersonalityPhonetic.getText().toString());
                        objnSelectorPhoneticPinYinShowHide.setStrPinYin(selectorViewHolder.edtnPersonalityPinYin.getText().toString());
                    } else {
                        clsFunction.fncCollapse(selectorViewHolder.lnlnPersonality);
                    }
                }
            });

            //  個人化設定選項文字焦點事件
            selectorViewHolder.edtnPersonalityPinYin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus hides any open tone row before the keyboard is passed to
                    // fncExpand; losing focus passes it to fncCollapse.
                    if (hasFocus) {
                        selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                        //  顯示拼音鍵盤
                        clsFunction.fncExpand(selectorViewHolder.lnlnPinYinKeyboard);
                    } else {
                        //  隱藏拼音鍵盤
                        clsFunction.fncCollapse(selectorViewHolder.lnlnPinYinKeyboard);
                    }
                }
            });

            //  拼音鍵盤大小寫切換事件
            selectorViewHolder.imbnCapital.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  隱藏聲調
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);

                    // The tag records the case now shown, 1 for upper and 0 for lower, and is
                    // stored as an Integer, so parseInt of its string form reads it back. Tag 0
                    // switches to uppercase labels with the key background drawable; any other
                    // value switches to lowercase with a transparent background.
                    if (Integer.parseInt(selectorViewHolder.imbnCapital.getTag().toString()) == 0) {
                        selectorViewHolder.imbnCapital.setBackground(context.getResources().getDrawable(R.drawable.dwb_textview_keyboardchar));
                        selectorViewHolder.imbnCapital.setTag(1);
                        selectorViewHolder.txvnCharA.setText("A");
                        selectorViewHolder.txvnCharE.setText("E");
                        selectorViewHolder.txvnCharI.setText("I");
                        selectorViewHolder.txvnCharO.setText("O");
                        selectorViewHolder.txvnCharU.setText("U");
                        selectorViewHolder.txvnCharYU.setText("Ü");
                    } else {
                        selectorViewHolder.imbnCapital.setBackground(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
                        selectorViewHolder.imbnCapital.setTag(0);
                        selectorViewHolder.txvnCharA.setText("a");
                        selectorViewHolder.txvnCharE.setText("e");
                        selectorViewHolder.txvnCharI.setText("i");
                        selectorViewHolder.txvnCharO.setText("o");
                        selectorViewHolder.txvnCharU.setText("u");
                        selectorViewHolder.txvnCharYU.setText("ü");
                    }
                }
            });
            selectorViewHolder.txvnCharA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  隱藏聲調
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    // The row ends up visible whether or not it was open before, and its five keys
                    // are refilled below for this vowel.
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                    //  顯示聲調
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.VISIBLE);

                    // The vowel key's own label decides the case of the toned forms, so they
                    // follow the last case toggle. Tones one to four go on the first four keys and
                    // the bare vowel on the fifth.
                    if (selectorViewHolder.txvnCharA.getText().equals("A")) {
                        selectorViewHolder.txvnTone1.setText("Ā");
                        selectorViewHolder.txvnTone2.setText("Á");
                        selectorViewHolder.txvnTone3.setText("Ǎ");
                        selectorViewHolder.txvnTone4.setText("À");
                        selectorViewHolder.txvnTone5.setText("A");
                    } else {
                        selectorViewHolder.txvnTone1.setText("ā");
                        selectorViewHolder.txvnTone2.setText("á");
                        selectorViewHolder.txvnTone3.setText("ǎ");
                        selectorViewHolder.txvnTone4.setText("à");
                        selectorViewHolder.txvnTone5.setText("a");
                    }
                }
            });
            selectorViewHolder.txvnCharE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  隱藏聲調
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                    //  顯示聲調
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.VISIBLE);

                    // Same as the A key, for E and its four toned forms.
                    if (selectorViewHolder.txvnCharE.getText().equals("E")) {
                        selectorViewHolder.txvnTone1.setText("Ē");
                        selectorViewHolder.txvnTone2.setText("É");
                        selectorViewHolder.txvnTone3.setText("Ě");
                        selectorViewHolder.txvnTone4.setText("È");
                        selectorViewHolder.txvnTone5.setText("E");
                    } else {
                        selectorViewHolder.txvnTone1.setText("ē");
                        selectorViewHolder.txvnTone2.setText("é");
                        selectorViewHolder.txvnTone3.setText("ě");
                        selectorViewHolder.txvnTone4.setText("è");
                        selectorViewHolder.txvnTone5.setText("e");
                    }
                }
            });
            selectorViewHolder.txvnCharI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  隱藏聲調
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                    //  顯示聲調
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.VISIBLE);

                    // Same as the A key, for I.
                    if (selectorViewHolder.txvnCharI.getText().equals("I")) {
                        selectorViewHolder.txvnTone1.setText("Ī");
                        selectorViewHolder.txvnTone2.setText("Í");
                        selectorViewHolder.txvnTone3.setText("Ǐ");
                        selectorViewHolder.txvnTone4.setText("Ì");
                        selectorViewHolder.txvnTone5.setText("I");
                    } else {
                        selectorViewHolder.txvnTone1.setText("ī");
                        selectorViewHolder.txvnTone2.setText("í");
                        selectorViewHolder.txvnTone3.setText("ǐ");
                        selectorViewHolder.txvnTone4.setText("ì");
                        selectorViewHolder.txvnTone5.setText("i");
                    }
                }
            });
            selectorViewHolder.txvnCharO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  隱藏聲調
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                    //  顯示聲調
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.VISIBLE);

                    // Same as the A key, for O.
                    if (selectorViewHolder.txvnCharO.getText().equals("O")) {
                        selectorViewHolder.txvnTone1.setText("Ō");
                        selectorViewHolder.txvnTone2.setText("Ó");
                        selectorViewHolder.txvnTone3.setText("Ǒ");
                        selectorViewHolder.txvnTone4.setText("Ò");
                        selectorViewHolder.txvnTone5.setText("O");
                    } else {
                        selectorViewHolder.txvnTone1.setText("ō");
                        selectorViewHolder.txvnTone2.setText("ó");
                        selectorViewHolder.txvnTone3.setText("ǒ");
                        selectorViewHolder.txvnTone4.setText("ò");
                        selectorViewHolder.txvnTone5.setText("o");
                    }
                }
            });
            selectorViewHolder.txvnCharU.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  隱藏聲調
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                    //  顯示聲調
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.VISIBLE);

                    // Same as the A key, for U.
                    if (selectorViewHolder.txvnCharU.getText().equals("U")) {
                        selectorViewHolder.txvnTone1.setText("Ū");
                        selectorViewHolder.txvnTone2.setText("Ú");
                        selectorViewHolder.txvnTone3.setText("Ǔ");
                        selectorViewHolder.txvnTone4.setText("Ù");
                        selectorViewHolder.txvnTone5.setText("U");
                    } else {
                        selectorViewHolder.txvnTone1.setText("ū");
                        selectorViewHolder.txvnTone2.setText("ú");
                        selectorViewHolder.txvnTone3.setText("ǔ");
                        selectorViewHolder.txvnTone4.setText("ù");
                        selectorViewHolder.txvnTone5.setText("u");
                    }
                }
            });
            selectorViewHolder.txvnCharYU.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  隱藏聲調
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                    //  顯示聲調
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.VISIBLE);

                    // The Ü key uses the u-umlaut forms with the four tone marks; like the other
                    // vowel labels, its label is changed only by the case toggle.
                    if (selectorViewHolder.txvnCharYU.getText().equals("Ü")) {
                        selectorViewHolder.txvnTone1.setText("Ǖ");
                        selectorViewHolder.txvnTone2.setText("Ǘ");
                        selectorViewHolder.txvnTone3.setText("Ǚ");
                        selectorViewHolder.txvnTone4.setText("Ǜ");
                        selectorViewHolder.txvnTone5.setText("Ü");
                    } else {
                        selectorViewHolder.txvnTone1.setText("ǖ");
                        selectorViewHolder.txvnTone2.setText("ǘ");
                        selectorViewHolder.txvnTone3.setText("ǚ");
                        selectorViewHolder.txvnTone4.setText("ǜ");
                        selectorViewHolder.txvnTone5.setText("ü");
                    }
                }
            });
            selectorViewHolder.txvnTone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  隱藏聲調
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    // The tone row closes, then this key's label is inserted at the selection
                    // start of the pinyin field. A selected range is not replaced; the letter goes
                    // before it. The insert fires the pinyin watcher, which stores the text and
                    // switches the letters to lowercase.
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);

                    //  填入拼音字
                    selectorViewHolder.edtnPersonalityPinYin.getText().insert(selectorViewHolder.edtnPersonalityPinYin.getSelectionStart(),
                            selectorViewHolder.txvnTone1.getText());
                }
            });
            // Same as tone key 1, inserting tone key 2's label.
            selectorViewHolder.txvnTone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  隱藏聲調
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);

                    //  填入拼音字
                    selectorViewHolder.edtnPersonalityPinYin.getText().insert(selectorViewHolder.edtnPersonalityPinYin.getSelectionStart(),
                            selectorViewHolder.txvnTone2.getText());
                }
            });
            // Same as tone key 1, inserting tone key 3's label.
            selectorViewHolder.txvnTone3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  隱藏聲調
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);

                    //  填入拼音字
                    selectorViewHolder.edtnPersonalityPinYin.getText().insert(selectorViewHolder.edtnPersonalityPinYin.getSelectionStart(),
                            selectorViewHolder.txvnTone3.getText());
                }
            });
            // Same as tone key 1, inserting tone key 4's label.
            selectorViewHolder.txvnTone4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  隱藏聲調
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);

                    //  填入拼音字
                    selectorViewHolder.edtnPersonalityPinYin.getText().insert(selectorViewHolder.edtnPersonalityPinYin.getSelectionStart(),
                            selectorViewHolder.txvnTone4.getText());
                }
            });
            // Same as tone key 1, inserting the fifth key's bare vowel.
            selectorViewHolder.txvnTone5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  隱藏聲調
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);

                    //  填入拼音字
                    selectorViewHolder.edtnPersonalityPinYin.getText().insert(selectorViewHolder.edtnPersonalityPinYin.getSelectionStart(),
                            selectorViewHolder.txvnTone5.getText());
                }
            });

            // For a new item the check is cleared first, so the onCheckedChanged event fires on a
            // recycled holder too.
            if (objnSelectorPhoneticPinYinShowHide.getIntOptionID() == 0)
                ((RadioGroup) rdbnChecked.getParent()).clearCheck();
            // The clearCheck above needs the option buttons' direct parent to be a RadioGroup.
            // Checking fires the chosen button's listener; for a new item this writes option 1's
            // id and reading into the item, and for the personal button it copies the two fields
            // loaded above. If the stored button is already checked on this holder, nothing fires
            // and the item keeps what it stored before.
            rdbnChecked.setChecked(true);     //  cause onCheckedChanged event
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return arlItem == null ? 0 : arlItem.size();
    }

    /**
     * Looks up every selector view once per inflated layout, so each bind reuses the references.
     */
    public static class SelectorViewHolder extends RecyclerView.ViewHolder {
        TextView txvnChar;
        TextView txvnPhoneticRestriction;
        RadioButton rdbnOption1;
        RadioButton rdbnOption2;
        RadioButton rdbnOption3;
        RadioButton rdbnOption4;
        RadioButton rdbnOption5;
        RadioButton rdbnOption6;
        RadioButton rdbnOption7;
        RadioButton rdbnPersonality;
        LinearLayout lnlnPersonality;
        LinearLayout lnlnPhonetic;
        LinearLayout lnlnPinYin;
        EditText edtnPersonalityPhonetic;
        EditText edtnPersonalityPinYin;
        Switch swtnPhonetic;
        Switch swtnPinYin;
        LinearLayout lnlnPinYinKeyboard;
        LinearLayout lnlnPinYinKeyboardChar;
        LinearLayout lnlnPinYinKeyboardTone;
        /**
         * The case key; its Integer tag records which case the letter keys show.
         */
        ImageButton imbnCapital;
        TextView txvnCharA;
        TextView txvnCharE;
        TextView txvnCharI;
        TextView txvnCharO;
        TextView txvnCharU;
        TextView txvnCharYU;
        /**
         * The five keys of the tone row: the vowel keys fill their labels, and clicking one
         * inserts its label into the pinyin field.
         */
        TextView txvnTone1;
        TextView txvnTone2;
        TextView txvnTone3;
        TextView txvnTone4;
        TextView txvnTone5;
        //  最後綁定項目的文字監聽, 重新綁定時移除
        TextWatcher txwnPhonetic;
        TextWatcher txwnPinYin;

        /**
         * Sets tag 1 at creation, so a first manual tap on the case key shows lowercase; the
         * pinyin watcher resets the tag before each click it triggers.
         */
        public SelectorViewHolder(@NonNull View itemView) {
            super(itemView);
            txvnChar = itemView.findViewById(R.id.txvChar);
            txvnPhoneticRestriction = itemView.findViewById(R.id.txvPhoneticRestriction);
            rdbnOption1 = itemView.findViewById(R.id.rdbOption1);
            rdbnOption2 = itemView.findViewById(R.id.rdbOption2);
            rdbnOption3 = itemView.findViewById(R.id.rdbOption3);
            rdbnOption4 = itemView.findViewById(R.id.rdbOption4);
            rdbnOption5 = itemView.findViewById(R.id.rdbOption5);
            rdbnOption6 = itemView.findViewById(R.id.rdbOption6);
            rdbnOption7 = itemView.findViewById(R.id.rdbOption7);
            rdbnPersonality = itemView.findViewById(R.id.rdbPersonality);
            lnlnPersonality = itemView.findViewById(R.id.lnlPersonality);
            lnlnPhonetic = itemView.findViewById(R.id.lnlPhonetic);
            lnlnPinYin = itemView.findViewById(R.id.lnlPinYin);
            edtnPersonalityPhonetic = itemView.findViewById(R.id.edtPersonalityPhonetic);
            edtnPersonalityPinYin = itemView.findViewById(R.id.edtPersonalityPinYin);
            swtnPhonetic = itemView.findViewById(R.id.swtPhonetic);
            swtnPinYin = itemView.findViewById(R.id.swtPinYin);
            lnlnPinYinKeyboard = itemView.findViewById(R.id.lnlPinYinKeyboard);
            lnlnPinYinKeyboardChar = itemView.findViewById(R.id.lnlPinYinKeyboardChar);
            lnlnPinYinKeyboardTone = itemView.findViewById(R.id.lnlPinYinKeyboardTone);
            imbnCapital = itemView.findViewById(R.id.imbCapital);
            txvnCharA = itemView.findViewById(R.id.txvCharA);
            txvnCharE = itemView.findViewById(R.id.txvCharE);
            txvnCharI = itemView.findViewById(R.id.txvCharI);
            txvnCharO = itemView.findViewById(R.id.txvCharO);
            txvnCharU = itemView.findViewById(R.id.txvCharU);
            txvnCharYU = itemView.findViewById(R.id.txvCharYU);
            txvnTone1 = itemView.findViewById(R.id.txvTone1);
            txvnTone2 = itemView.findViewById(R.id.txvTone2);
            txvnTone3 = itemView.findViewById(R.id.txvTone3);
            txvnTone4 = itemView.findViewById(R.id.txvTone4);
            txvnTone5 = itemView.findViewById(R.id.txvTone5);

            //  預設大寫
            imbnCapital.setTag(1);
        }
    }

    /**
     * Its item view is the container that onBindViewHolder empties and fills with the list's
     * AdView.
     */
    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        public AdsViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Sets the text, then hides the button when the text is null or empty, or shows it otherwise.
     * So a hidden button on a recycled holder carries no text of an earlier item.
     */
    private void fncSetVisibility(RadioButton rdbText, String strText) {
        rdbText.setText(strText);
        // The option strings from onBindViewHolder start as "", so here an empty string rather
        // than null is what hides a button.
        if (TextUtils.isEmpty(strText)) {
            rdbText.setVisibility(View.GONE);
        } else {
            rdbText.setVisibility(View.VISIBLE);
        }
    }
}
