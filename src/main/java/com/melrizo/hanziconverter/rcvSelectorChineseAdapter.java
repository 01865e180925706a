/*
 * A RecyclerView adapter that lists Chinese character candidates, each with its phonetic spelling
 * split into base and trailing tone mark, plus its pinyin. The caller shares three things with it:
 * the item list and two text fields. Tapping a row inserts that row's character into the text
 * field at the cursor, clears and refocuses the pinyin field, and empties the shared list so the
 * candidates disappear.
 */
package com.melrizo.hanziconverter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class rcvSelectorChineseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final int AD_TYPE = 0;
    private static final int SELECTOR_TYPE = 1;
    private Context context;
    /**
     * This is the caller's own list; a click clears it in place, so the caller sees it empty
     * afterwards.
     */
    private ArrayList<Object> arlItem;
    /**
     * Cleared and given the soft keyboard after each selection, ready for the next pinyin input.
     */
    private EditText edtPinYin;
    private EditText edtText;

    public rcvSelectorChineseAdapter(Context context, ArrayList<Object> arlItem, EditText edtPinYin, EditText edtText) {
        this.context = context;
        this.arlItem = arlItem;
        this.edtText = edtText;
        this.edtPinYin = edtPinYin;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates this same layout and gets a SelectorViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selector_chinese, parent, false);
        return new SelectorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SelectorViewHolder selectorViewHolder = (SelectorViewHolder) holder;
        final objSelectorChinese objnSelectorChinese = (objSelectorChinese) arlItem.get(position);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.intent_fade_in);
        selectorViewHolder.itemView.startAnimation(animation);

        String strPhonetic = objnSelectorChinese.getStrPhonetic();
        // Takes the final character as a possible tone mark, so the phonetic string must be
        // non-empty or substring throws. For example, "ㄏㄠˇ" gives tone "ˇ" and base "ㄏㄠ".
        String strTone = strPhonetic.substring(strPhonetic.length() - 1, strPhonetic.length());

        String strPhoneticTone = "";
        String strPhoneticString = "";

        if (TextUtils.equals(strTone, "ˊ")) {
            strPhoneticString = strPhonetic.substring(0, strPhonetic.length() - 1);
            strPhoneticTone = "ˊ";
        } else if (TextUtils.equals(strTone, "ˇ")) {
            strPhoneticString = strPhonetic.substring(0, strPhonetic.length() - 1);
            strPhoneticTone = "ˇ";
        } else if (TextUtils.equals(strTone, "ˋ")) {
            strPhoneticString = strPhonetic.substring(0, strPhonetic.length() - 1);
            strPhoneticTone = "ˋ";
        } else {
            // Any other final character keeps the whole string as the base and leaves the tone
            // view blank.
            strPhoneticString = strPhonetic;
        }

        selectorViewHolder.txvnChinese.setText(objnSelectorChinese.getStrText());
        selectorViewHolder.txvnPhoneticText.setText(strPhoneticString);
        selectorViewHolder.txvnPhoneticTone.setText(strPhoneticTone);
        selectorViewHolder.txvnPinYin.setText(objnSelectorChinese.getStrPinYin());
        selectorViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtText.getText().insert(edtText.getSelectionStart(), objnSelectorChinese.getStrText());
                clsFunction.fncClearText(context,edtPinYin);
                clsFunction.fncShowSoftKeyboard(context, edtPinYin);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.intent_fade_out);
                selectorViewHolder.itemView.startAnimation(animation);
                // The size is read before clear(), because afterwards it would be 0 and the
                // removal notice would cover no rows.
                final int size = arlItem.size();
                arlItem.clear();
                notifyItemRangeRemoved(0, size);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing.
        return arlItem == null ? 0 : arlItem.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions that are multiples of ADITEM_COUNT, including 0, report AD_TYPE. With a value
        // of 5, these are positions 0, 5 and 10.
        if (position % clsComun.ADITEM_COUNT == 0) {
            return AD_TYPE;
        }
        return SELECTOR_TYPE;
    }

    /**
     * Looks up the four text views once per inflated row, so binding only sets their text.
     */
    public static class SelectorViewHolder extends RecyclerView.ViewHolder {
        TextView txvnChinese;
        TextView txvnPhoneticText;
        TextView txvnPhoneticTone;
        TextView txvnPinYin;

        public SelectorViewHolder(View itemView) {
            super(itemView);
            txvnChinese = itemView.findViewById(R.id.txvChinese);
            txvnPhoneticText = itemView.findViewById(R.id.txvPhoneticText);
            txvnPhoneticTone = itemView.findViewById(R.id.txvPhoneticTone);
            txvnPinYin = itemView.findViewById(R.id.txvPinYin);
        }
    }

    /**
     * Holds only the row view and binds no child views.
     */
    public static class AdsViewHolder extends RecyclerView.ViewHolder {

        public AdsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
