/*
 * Backs a RecyclerView list that mixes banner ad cards with pickers offering up to seven fixed
 * readings of an item's text plus a personal reading. getItemViewType derives each row's kind from
 * its position alone, so the list must hold an AdView wherever that rule gives an ad and an
 * objSelectorPhoneticPinYin everywhere else. Binding a picker parses the item's data string into
 * radio labels and attaches listeners whose closures write the chosen phonetic and pinyin back
 * into that item. The personal pinyin field gets an on-screen vowel and tone keyboard whose letter
 * case is kept in the capital button's tag. Each bind checks the chosen button last, after every
 * listener is attached.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Two row kinds share one adapter, so holders are typed as the base ViewHolder and cast in
 * onBindViewHolder after the same position test that chose the layout.
 */
public class rcvSelectorPhoneticPinYinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned for ad rows; onCreateViewHolder gives the ad layout to any type other than
     * SELECTOR_TYPE, so this value is never compared directly.
     */
    private static final int AD_TYPE = 0;
    /**
     * Returned for picker rows; both creation and binding test against this constant.
     */
    private static final int SELECTOR_TYPE = 1;
    /**
     * Used for resource lookups: the fade-in animation, the transparent color and the capital
     * key's background drawable.
     */
    private Context context;
    /**
     * Mixed list of AdView and objSelectorPhoneticPinYin objects. The adapter keeps the caller's
     * reference rather than a copy, and a null list counts as empty.
     */
    private ArrayList<Object> arlItem;


    /**
     * Caches every view of one picker row. A recycled holder keeps its button checks, edit text,
     * tags and listeners from its last bind, which is why onBindViewHolder resets each of them.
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
        LinearLayout lnlnPinYinKeyboard;
        LinearLayout lnlnPinYinKeyboardChar;
        LinearLayout lnlnPinYinKeyboardTone;
        ImageButton imbnCapital;
        TextView txvnCharA;
        TextView txvnCharE;
        TextView txvnCharI;
        TextView txvnCharO;
        TextView txvnCharU;
        TextView txvnCharYU;
        TextView txvnTone1;
        TextView txvnTone2;
        TextView txvnTone3;
        TextView txvnTone4;
        TextView txvnTone5;
        // The watchers of the item bound last, removed when the holder is bound again.
        TextWatcher txwnPhonetic;
        TextWatcher txwnPinYin;

        /**
         * The lookups run once per inflated row, not once per bind; any id absent from
         * item_selector_phonetic_pinyin leaves its field null.
         */
        public SelectorViewHolder(View itemView) {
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
            // The tag is the case state that the capital key's listener reads and flips. Starting
            // at 1 means its first click switches to lower case; binds do not reset it, so a
            // recycled holder keeps whatever case its last use left.
            imbnCapital.setTag(1); // Capital
        }
    }


    /**
     * Holds no fields: the inflated root is itself the container that receives the AdView at bind
     * time.
     */
    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        public AdsViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Nothing is loaded or parsed here; ads are requested and data strings parsed only when rows
     * are bound.
     */
    public rcvSelectorPhoneticPinYinAdapter(Context tcontext, ArrayList<Object> tarlItem) {
        this.context = tcontext;
        this.arlItem = tarlItem;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Any type other than SELECTOR_TYPE, including AD_TYPE, gets the ad layout. Both layouts
        // are inflated with attachToRoot false, since RecyclerView attaches item views itself.
        if (type != SELECTOR_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recyclerview_admob, parent, false);
            return new AdsViewHolder(view);
        }
        else{
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_selector_phonetic_pinyin, parent, false);
            return new SelectorViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Ad row: the AdView comes from the list, so one AdView object moves to whichever holder
        // shows its position.
        if (getItemViewType(position) != SELECTOR_TYPE) {
            final AdsViewHolder adsHolder = (AdsViewHolder) holder;
            AdView adView = (AdView) arlItem.get(position);
            // The root is cast to ViewGroup, so the ad layout's root must be a view that can hold
            // children.
            ViewGroup adCardView = (ViewGroup) adsHolder.itemView;
            // A recycled ad card may still hold the AdView of another position; emptying it keeps
            // one ad per card.
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            // A view can have only one parent and addView throws when the child already has one,
            // so the AdView is first detached from whatever card held it before.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            adCardView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            // A new request is built and loaded on every bind, so scrolling an ad row back into
            // view loads a fresh ad into the same AdView.
            adView.loadAd(new AdRequest.Builder().build());
            adCardView.addView(adView);
        }
        else{
            // Picker row: the casts hold only while the list keeps an objSelectorPhoneticPinYin at
            // every non-ad position.
            final SelectorViewHolder selectorViewHolder = (SelectorViewHolder) holder;
            final objSelectorPhoneticPinYin objnSelectorPhoneticPinYin = (objSelectorPhoneticPinYin) arlItem.get(position);

            // Loaded and started on every bind, so rows fade in again each time they are recycled
            // onto the screen.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.intent_fade_in);
            selectorViewHolder.itemView.startAnimation(anim);

            // Set on each bind so a recycled row drops the previous item's text.
            selectorViewHolder.txvnChar.setText(objnSelectorPhoneticPinYin.getStrText());

            // Each match of the pattern is one run of seven bracketed fields, and field n of every
            // run feeds option n. Text between runs is skipped, and a run of fewer than seven
            // brackets matches nothing.
            String strData = objnSelectorPhoneticPinYin.getStrData();
            Matcher mthMatcher;
            // The lazy groups end at the earliest ']' that still lets the rest of the pattern
            // match, so "[a][b][c][d][e][f][g]" yields a to g in groups 1 to 7. The pattern is
            // compiled again on every bind.
            Pattern ptnPattern = Pattern.compile("\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]\\[(.*?)\\]");

            mthMatcher = ptnPattern.matcher(strData);

            // Options start empty, so when nothing matches all seven stay empty and
            // fncSetVisibility hides every fixed button.
            String strOption1 = "";
            String strOption2 = "";
            String strOption3 = "";
            String strOption4 = "";
            String strOption5 = "";
            String strOption6 = "";
            String strOption7 = "";

            // Marks the first run, whose groups are merged into the empty starting strings instead
            // of being appended.
            boolean blnnFirst = true;

            // Runs are consumed left to right; find resumes after the end of the previous match,
            // so two runs back to back give two matches.
            while (mthMatcher.find()) {
                if (blnnFirst){
                    strOption1 = clsFunction.fncMergerText(strOption1, mthMatcher.group(1));
                    strOption2 = clsFunction.fncMergerText(strOption2, mthMatcher.group(2));
                    strOption3 = clsFunction.fncMergerText(strOption3, mthMatcher.group(3));
                    strOption4 = clsFunction.fncMergerText(strOption4, mthMatcher.group(4));
                    strOption5 = clsFunction.fncMergerText(strOption5, mthMatcher.group(5));
                    strOption6 = clsFunction.fncMergerText(strOption6, mthMatcher.group(6));
                    strOption7 = clsFunction.fncMergerText(strOption7, mthMatcher.group(7));
                }
                else {
                    // Later runs use compound assignment: the current option text is passed into
                    // fncMergerText and also stays in front of whatever that call returns.
                    strOption1 += clsFunction.fncMergerText(strOption1, mthMatcher.group(1));
                    strOption2 += clsFunction.fncMergerText(strOption2, mthMatcher.group(2));
                    strOption3 += clsFunction.fncMergerText(strOption3, mthMatcher.group(3));
                    strOption4 += clsFunction.fncMergerText(strOption4, mthMatcher.group(4));
                    strOption5 += clsFunction.fncMergerText(strOption5, mthMatcher.group(5));
                    strOption6 += clsFunction.fncMergerText(strOption6, mthMatcher.group(6));
                    strOption7 += clsFunction.fncMergerText(strOption7, mthMatcher.group(7));
                }
                blnnFirst = false;
            }

            // Each button takes its option text as label, and a button whose option ended empty is
            // hidden.
            fncSetVisibility(selectorViewHolder.rdbnOption1, strOption1);
            fncSetVisibility(selectorViewHolder.rdbnOption2, strOption2);
            fncSetVisibility(selectorViewHolder.rdbnOption3, strOption3);
            fncSetVisibility(selectorViewHolder.rdbnOption4, strOption4);
            fncSetVisibility(selectorViewHolder.rdbnOption5, strOption5);
            fncSetVisibility(selectorViewHolder.rdbnOption6, strOption6);
            fncSetVisibility(selectorViewHolder.rdbnOption7, strOption7);

            // Each fixed option's listener closes over this bind's item.
            // setOnCheckedChangeListener replaces the previous listener, so a recycled holder no
            // longer writes into the item it showed before.
            selectorViewHolder.rdbnOption1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        // The item stores the view id; a later bind looks it up again with
                        // findViewById, which works on any holder because all are inflated from
                        // the same layout and share ids.
                        objnSelectorPhoneticPinYin.setIntOptionID(buttonView.getId());
                        // The label is split on clsComun.strSeparator, which String.split reads as
                        // a regular expression. With "X, separator, Y" the phonetic is X and the
                        // pinyin Y; with three parts the middle one is dropped; with no separator
                        // both take the whole label.
                        String[] arlPhoneticPinYin = selectorViewHolder.rdbnOption1.getText().toString().split(clsComun.strSeparator);
                        String strPhonetic = arlPhoneticPinYin[0];
                        String strPinYin = arlPhoneticPinYin[arlPhoneticPinYin.length - 1];
                        objnSelectorPhoneticPinYin.setStrPhonetic(strPhonetic);
                        objnSelectorPhoneticPinYin.setStrPinYin(strPinYin);
                    }
                }
            });

            // Options 2 to 7 repeat option 1's listener, each reading its own button's label, so
            // any change to the split rule must be made in all seven.
            selectorViewHolder.rdbnOption2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        objnSelectorPhoneticPinYin.setIntOptionID(buttonView.getId());
                        String[] arlPhoneticPinYin = selectorViewHolder.rdbnOption2.getText().toString().split(clsComun.strSeparator);
                        String strPhonetic = arlPhoneticPinYin[0];
                        String strPinYin = arlPhoneticPinYin[arlPhoneticPinYin.length - 1];
                        objnSelectorPhoneticPinYin.setStrPhonetic(strPhonetic);
                        objnSelectorPhoneticPinYin.setStrPinYin(strPinYin);
                    }
                }
            });

            selectorViewHolder.rdbnOption3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        objnSelectorPhoneticPinYin.setIntOptionID(buttonView.getId());
                        String[] arlPhoneticPinYin = selectorViewHolder.rdbnOption3.getText().toString().split(clsComun.strSeparator);
                        String strPhonetic = arlPhoneticPinYin[0];
                        String strPinYin = arlPhoneticPinYin[arlPhoneticPinYin.length - 1];
                        objnSelectorPhoneticPinYin.setStrPhonetic(strPhonetic);
                        objnSelectorPhoneticPinYin.setStrPinYin(strPinYin);
                    }
                }
            });

            selectorViewHolder.rdbnOption4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        objnSelectorPhoneticPinYin.setIntOptionID(buttonView.getId());
                        String[] arlPhoneticPinYin = selectorViewHolder.rdbnOption4.getText().toString().split(clsComun.strSeparator);
                        String strPhonetic = arlPhoneticPinYin[0];
                        String strPinYin = arlPhoneticPinYin[arlPhoneticPinYin.length - 1];
                        objnSelectorPhoneticPinYin.setStrPhonetic(strPhonetic);
                        objnSelectorPhoneticPinYin.setStrPinYin(strPinYin);
                    }
                }
            });

            selectorViewHolder.rdbnOption5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        objnSelectorPhoneticPinYin.setIntOptionID(buttonView.getId());
                        String[] arlPhoneticPinYin = selectorViewHolder.rdbnOption5.getText().toString().split(clsComun.strSeparator);
                        String strPhonetic = arlPhoneticPinYin[0];
                        String strPinYin = arlPhoneticPinYin[arlPhoneticPinYin.length - 1];
                        objnSelectorPhoneticPinYin.setStrPhonetic(strPhonetic);
                        objnSelectorPhoneticPinYin.setStrPinYin(strPinYin);
                    }
                }
            });

            selectorViewHolder.rdbnOption6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        objnSelectorPhoneticPinYin.setIntOptionID(buttonView.getId());
                        String[] arlPhoneticPinYin = selectorViewHolder.rdbnOption6.getText().toString().split(clsComun.strSeparator);
                        String strPhonetic = arlPhoneticPinYin[0];
                        String strPinYin = arlPhoneticPinYin[arlPhoneticPinYin.length - 1];
                        objnSelectorPhoneticPinYin.setStrPhonetic(strPhonetic);
                        objnSelectorPhoneticPinYin.setStrPinYin(strPinYin);
                    }
                }
            });

            selectorViewHolder.rdbnOption7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        objnSelectorPhoneticPinYin.setIntOptionID(buttonView.getId());
                        String[] arlPhoneticPinYin = selectorViewHolder.rdbnOption7.getText().toString().split(clsComun.strSeparator);
                        String strPhonetic = arlPhoneticPinYin[0];
                        String strPinYin = arlPhoneticPinYin[arlPhoneticPinYin.length - 1];
                        objnSelectorPhoneticPinYin.setStrPhonetic(strPhonetic);
                        objnSelectorPhoneticPinYin.setStrPinYin(strPinYin);
                    }
                }
            });

            // A new item gets option 1, an item bound before keeps its choice. It is checked at
            // the end of the bind, once every listener belongs to this item.
            RadioButton rdbnChecked = selectorViewHolder.itemView.findViewById(objnSelectorPhoneticPinYin.getIntOptionID() == 0 ? R.id.rdbOption1 : objnSelectorPhoneticPinYin.getIntOptionID());
            // Both personal input rows are forced visible on every bind, whatever visibility a
            // recycled holder carried.
            selectorViewHolder.lnlnPhonetic.setVisibility(View.VISIBLE);
            selectorViewHolder.lnlnPinYin.setVisibility(View.VISIBLE);

            // The earlier item's watchers go, and the personal fields show this item's personal
            // reading, or nothing.
            selectorViewHolder.edtnPersonalityPhonetic.removeTextChangedListener(selectorViewHolder.txwnPhonetic);
            selectorViewHolder.edtnPersonalityPinYin.removeTextChangedListener(selectorViewHolder.txwnPinYin);
            // rdbnChecked is read before it is checked, so the choice rests on the stored id
            // alone. No watcher is attached while these texts are set, so filling the fields
            // leaves the item object untouched.
            selectorViewHolder.edtnPersonalityPhonetic.setText(rdbnChecked == selectorViewHolder.rdbnPersonality ? objnSelectorPhoneticPinYin.getStrPhonetic() : "");
            selectorViewHolder.edtnPersonalityPinYin.setText(rdbnChecked == selectorViewHolder.rdbnPersonality ? objnSelectorPhoneticPinYin.getStrPinYin() : "");

            // The new watcher is attached only after setText, so filling the field during the bind
            // neither writes back nor triggers the checks; it is kept in the holder so the next
            // bind can remove it.
            selectorViewHolder.edtnPersonalityPhonetic.addTextChangedListener(selectorViewHolder.txwnPhonetic = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit stores the whole field text as the item's phonetic, whether or
                    // not the personal button is checked.
                    objnSelectorPhoneticPinYin.setStrPhonetic(selectorViewHolder.edtnPersonalityPhonetic.getText().toString());
                    // The warning is hidden first and shown again by any check below, so it
                    // reflects only the current text.
                    selectorViewHolder.txvnPhoneticRestriction.setVisibility(View.GONE);
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPersonality);
                    if (selectorViewHolder.edtnPersonalityPhonetic.getText().toString().indexOf("\u00b7") > 0){
                        TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPersonality);
                        selectorViewHolder.txvnPhoneticRestriction.setVisibility(View.VISIBLE);
                    }
                    // Each of the three marks checked here and in the next two blocks is accepted
                    // only as the last character: indexOf finds its first occurrence, and any
                    // index below length - 1 shows the warning. In a three-character text the mark
                    // at index 2 passes, at index 1 it shows the warning.
                    if (selectorViewHolder.edtnPersonalityPhonetic.getText().toString().indexOf("\u02ca") >= 0 && selectorViewHolder.edtnPersonalityPhonetic.getText().toString().indexOf("\u02ca") <  selectorViewHolder.edtnPersonalityPhonetic.getText().length() - 1){
                        TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPersonality);
                        selectorViewHolder.txvnPhoneticRestriction.setVisibility(View.VISIBLE);
                    }
                    if (selectorViewHolder.edtnPersonalityPhonetic.getText().toString().indexOf("\u02c7") >= 0 && selectorViewHolder.edtnPersonalityPhonetic.getText().toString().indexOf("\u02c7") <  selectorViewHolder.edtnPersonalityPhonetic.getText().length() - 1){
                        TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPersonality);
                        selectorViewHolder.txvnPhoneticRestriction.setVisibility(View.VISIBLE);
                    }
                    if (selectorViewHolder.edtnPersonalityPhonetic.getText().toString().indexOf("\u02cb") >= 0 && selectorViewHolder.edtnPersonalityPhonetic.getText().toString().indexOf("\u02cb") <  selectorViewHolder.edtnPersonalityPhonetic.getText().length() - 1){
                        TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPersonality);
                        selectorViewHolder.txvnPhoneticRestriction.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Stored in the holder like the phonetic watcher, for removal on the next bind.
            selectorViewHolder.edtnPersonalityPinYin.addTextChangedListener(selectorViewHolder.txwnPinYin = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit stores the pinyin, including edits made through the tone keys,
                    // whose insert triggers this watcher.
                    objnSelectorPhoneticPinYin.setStrPinYin(selectorViewHolder.edtnPersonalityPinYin.getText().toString());

                    // The tag is set to the opposite of the wanted case and then the capital key
                    // is clicked, since its listener flips the state. Typing a first letter sets 1
                    // and the click turns it to 0 with lower-case keys; clearing the field sets 0
                    // and the click shows capitals.
                    if (selectorViewHolder.edtnPersonalityPinYin.getText().length() > 0){
                        selectorViewHolder.imbnCapital.setTag(1);
                        selectorViewHolder.imbnCapital.performClick();
                    }
                    else{
                        selectorViewHolder.imbnCapital.setTag(0);
                        selectorViewHolder.imbnCapital.performClick();
                    }
                }
            });

            // Set before the final setChecked, so when a saved personal choice gets checked on a
            // holder where it was not already checked, this listener runs and expands the panel.
            selectorViewHolder.rdbnPersonality.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        // Storing the id lets the next bind find this button again through the
                        // stored id.
                        objnSelectorPhoneticPinYin.setIntOptionID(buttonView.getId());
                        clsFunction.fncExpand(selectorViewHolder.lnlnPersonality);
                        // Checking this button replaces the reading copied from a fixed option
                        // with whatever the two fields hold, which may be empty.
                        objnSelectorPhoneticPinYin.setStrPhonetic(selectorViewHolder.edtnPersonalityPhonetic.getText().toString());
                        objnSelectorPhoneticPinYin.setStrPinYin(selectorViewHolder.edtnPersonalityPinYin.getText().toString());
                    }
                    else{
                        // Any uncheck collapses the personal panel; the stored phonetic and pinyin
                        // stay until a newly checked option writes its own.
                        clsFunction.fncCollapse(selectorViewHolder.lnlnPersonality);
                    }
                }
            });

            // The vowel keyboard is open only while the pinyin field has focus; the tone row is
            // hidden on gaining focus, so it appears only after a vowel key is pressed.
            selectorViewHolder.edtnPersonalityPinYin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                        clsFunction.fncExpand(selectorViewHolder.lnlnPinYinKeyboard);
                    } else {
                        clsFunction.fncCollapse(selectorViewHolder.lnlnPinYinKeyboard);
                    }
                }
            });

            // Toggles the vowel keys between cases. Tag 0 gives capitals, the highlight background
            // and tag 1; any other value gives lower case, a transparent background and tag 0.
            selectorViewHolder.imbnCapital.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tone row closes on every case change, since its five keys still show the
                    // forms of the old case.
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                    // The tag holds an Integer, read back through its text.
                    if (Integer.parseInt(selectorViewHolder.imbnCapital.getTag().toString()) == 0){
                        selectorViewHolder.imbnCapital.setBackground(context.getResources().getDrawable(R.drawable.dwb_textview_keyboardchar));
                        selectorViewHolder.imbnCapital.setTag(1);
                        selectorViewHolder.txvnCharA.setText("A");
                        selectorViewHolder.txvnCharE.setText("E");
                        selectorViewHolder.txvnCharI.setText("I");
                        selectorViewHolder.txvnCharO.setText("O");
                        selectorViewHolder.txvnCharU.setText("U");
                        selectorViewHolder.txvnCharYU.setText("Ü");
                    }
                    else {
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

            // Each vowel key fills the tone row with the five forms of its letter, in the case of
            // the key's current label.
            selectorViewHolder.txvnCharA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                    // Hiding and then showing in one pass leaves the row visible at the end,
                    // whether it was open or closed before.
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.VISIBLE);
                    // A capital label gives the capital forms, anything else the lower-case ones;
                    // the fifth key always holds the bare letter.
                    if (selectorViewHolder.txvnCharA.getText().equals("A")){
                        selectorViewHolder.txvnTone1.setText("Ā");
                        selectorViewHolder.txvnTone2.setText("Á");
                        selectorViewHolder.txvnTone3.setText("Ǎ");
                        selectorViewHolder.txvnTone4.setText("À");
                        selectorViewHolder.txvnTone5.setText("A");
                    }
                    else{
                        selectorViewHolder.txvnTone1.setText("ā");
                        selectorViewHolder.txvnTone2.setText("á");
                        selectorViewHolder.txvnTone3.setText("ǎ");
                        selectorViewHolder.txvnTone4.setText("à");
                        selectorViewHolder.txvnTone5.setText("a");
                    }
                }
            });

            // The E, I, O and U keys repeat the A key's scheme with their own letters.
            selectorViewHolder.txvnCharE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.VISIBLE);

                    if (selectorViewHolder.txvnCharE.getText().equals("E")){
                        selectorViewHolder.txvnTone1.setText("Ē");
                        selectorViewHolder.txvnTone2.setText("É");
                        selectorViewHolder.txvnTone3.setText("Ě");
                        selectorViewHolder.txvnTone4.setText("È");
                        selectorViewHolder.txvnTone5.setText("E");
                    }
                    else{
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
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.VISIBLE);

                    if (selectorViewHolder.txvnCharI.getText().equals("I")){
                        selectorViewHolder.txvnTone1.setText("Ī");
                        selectorViewHolder.txvnTone2.setText("Í");
                        selectorViewHolder.txvnTone3.setText("Ǐ");
                        selectorViewHolder.txvnTone4.setText("Ì");
                        selectorViewHolder.txvnTone5.setText("I");
                    }
                    else{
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
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.VISIBLE);

                    if (selectorViewHolder.txvnCharO.getText().equals("O")){
                        selectorViewHolder.txvnTone1.setText("Ō");
                        selectorViewHolder.txvnTone2.setText("Ó");
                        selectorViewHolder.txvnTone3.setText("Ǒ");
                        selectorViewHolder.txvnTone4.setText("Ò");
                        selectorViewHolder.txvnTone5.setText("O");
                    }
                    else{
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
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.VISIBLE);

                    if (selectorViewHolder.txvnCharU.getText().equals("U")){
                        selectorViewHolder.txvnTone1.setText("Ū");
                        selectorViewHolder.txvnTone2.setText("Ú");
                        selectorViewHolder.txvnTone3.setText("Ǔ");
                        selectorViewHolder.txvnTone4.setText("Ù");
                        selectorViewHolder.txvnTone5.setText("U");
                    }
                    else{
                        selectorViewHolder.txvnTone1.setText("ū");
                        selectorViewHolder.txvnTone2.setText("ú");
                        selectorViewHolder.txvnTone3.setText("ǔ");
                        selectorViewHolder.txvnTone4.setText("ù");
                        selectorViewHolder.txvnTone5.setText("u");
                    }
                }
            });

            // The Ü key follows the same scheme with the four marked forms of ü and the bare ü.
            selectorViewHolder.txvnCharYU.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.VISIBLE);

                    if (selectorViewHolder.txvnCharYU.getText().equals("Ü")){
                        selectorViewHolder.txvnTone1.setText("Ǖ");
                        selectorViewHolder.txvnTone2.setText("Ǘ");
                        selectorViewHolder.txvnTone3.setText("Ǚ");
                        selectorViewHolder.txvnTone4.setText("Ǜ");
                        selectorViewHolder.txvnTone5.setText("Ü");
                    }
                    else{
                        selectorViewHolder.txvnTone1.setText("ǖ");
                        selectorViewHolder.txvnTone2.setText("ǘ");
                        selectorViewHolder.txvnTone3.setText("ǚ");
                        selectorViewHolder.txvnTone4.setText("ǜ");
                        selectorViewHolder.txvnTone5.setText("ü");
                    }
                }
            });

            // Each tone key closes the tone row and inserts its current label into the pinyin
            // field; tone 5 inserts the bare vowel.
            selectorViewHolder.txvnTone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);

                    // getSelectionStart is the cursor, or the start of a selection, whose text
                    // stays in place. The insert fires the pinyin watcher, which stores the text
                    // and, since the field is then non-empty, switches the keys to lower case.
                    selectorViewHolder.edtnPersonalityPinYin.getText().insert(selectorViewHolder.edtnPersonalityPinYin.getSelectionStart(), selectorViewHolder.txvnTone1.getText());
                }
            });

            // Tones 2 to 5 repeat tone 1, each inserting its own key's label.
            selectorViewHolder.txvnTone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);

                    selectorViewHolder.edtnPersonalityPinYin.getText().insert(selectorViewHolder.edtnPersonalityPinYin.getSelectionStart(), selectorViewHolder.txvnTone2.getText());
                }
            });

            selectorViewHolder.txvnTone3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);

                    selectorViewHolder.edtnPersonalityPinYin.getText().insert(selectorViewHolder.edtnPersonalityPinYin.getSelectionStart(), selectorViewHolder.txvnTone3.getText());
                }
            });

            selectorViewHolder.txvnTone4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);

                    selectorViewHolder.edtnPersonalityPinYin.getText().insert(selectorViewHolder.edtnPersonalityPinYin.getSelectionStart(), selectorViewHolder.txvnTone4.getText());
                }
            });

            selectorViewHolder.txvnTone5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransitionManager.beginDelayedTransition(selectorViewHolder.lnlnPinYinKeyboardTone);
                    selectorViewHolder.lnlnPinYinKeyboardTone.setVisibility(View.GONE);

                    selectorViewHolder.edtnPersonalityPinYin.getText().insert(selectorViewHolder.edtnPersonalityPinYin.getSelectionStart(), selectorViewHolder.txvnTone5.getText());
                }
            });

            // For a new item the check is cleared first, so option 1's listener fires on a
            // recycled holder too and the item receives option 1's phonetic and pinyin.
            if (objnSelectorPhoneticPinYin.getIntOptionID() == 0)
                ((RadioGroup) rdbnChecked.getParent()).clearCheck();
            // Checking last lets the listener attached in this bind store the reading. When a
            // saved choice is already checked on this holder, nothing fires and the item keeps
            // what it stored earlier.
            rdbnChecked.setChecked(true);
        }

    }

    /**
     * Called for each of the seven fixed options on every bind; it sets only label and visibility,
     * while the check state is settled at the end of the bind.
     */
    private void fncSetVisibility(RadioButton rdbnProperty, String strText){
        // Empty or null text hides the button. The label is set either way, so a hidden button on
        // a recycled holder carries no text of an earlier item.
        rdbnProperty.setText(strText);
        if (TextUtils.isEmpty(strText))
        {
            rdbnProperty.setVisibility(View.GONE);
        }
        else{
            rdbnProperty.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing on size().
        return arlItem == null ? 0 : arlItem.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an ad. With a count of 4, positions 0, 4 and 8 are ads and the rest
        // pickers; inserting or removing rows shifts which item falls on an ad slot, so the list
        // must be kept in step with this rule.
        return (position % clsComun.ADITEM_COUNT == 0) ? AD_TYPE : SELECTOR_TYPE;
    }

}
