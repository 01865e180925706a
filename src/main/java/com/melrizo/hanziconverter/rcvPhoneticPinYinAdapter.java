/*
 * Binds objPhoneticPinYin items to rows that show a phonetic string and its pinyin, sliding each
 * row in as it is bound. Every item is cast to objPhoneticPinYin, and every row gets the same
 * layout and SelectorViewHolder whatever its view type.
 */
package com.melrizo.hanziconverter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class rcvPhoneticPinYinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context								context;
    private ArrayList<Object> 					arlItem;

    private static final int 							AD_TYPE 						= 0;
    private static final int 							SELECTOR_TYPE 					= 1;

    public rcvPhoneticPinYinAdapter(
            Context                     			_context,
            ArrayList<Object>						_arlItem) {
        context = _context;
        arlItem = _arlItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View 											layoutView;

        // viewType is not consulted, so rows reported as AD_TYPE are inflated from the same pinyin
        // layout.
        layoutView = LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.item_phonetic_pinyin,
                        viewGroup,
                        false);

        return new SelectorViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectorViewHolder								selectorViewHolder;

        objPhoneticPinYin        						objnPhoneticPinYin;
        Animation 										objnAnimation;

        selectorViewHolder = (SelectorViewHolder)holder;
        // The cast assumes every list item, including those at ad positions, is an
        // objPhoneticPinYin.
        objnPhoneticPinYin = (objPhoneticPinYin)arlItem.get(position);

        objnAnimation = AnimationUtils.loadAnimation(context, R.anim.intent_slide_left_fade_in);
        selectorViewHolder.itemView.startAnimation(objnAnimation);

        selectorViewHolder.txvnPhonetic.setText(objnPhoneticPinYin.getStrPhonetic());
        selectorViewHolder.txvnPinYin.setText(objnPhoneticPinYin.getStrPinYin());
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return arlItem == null ? 0 : arlItem.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and each multiple of clsComun.ADITEM_COUNT report AD_TYPE; since creation and
        // binding ignore the type, this only keeps those rows in a separate recycling pool.
        return position % clsComun.ADITEM_COUNT == 0 ? AD_TYPE : SELECTOR_TYPE;
    }

    public static class AdsViewHolder extends RecyclerView.ViewHolder {

        public AdsViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class SelectorViewHolder extends RecyclerView.ViewHolder {

        TextView                                            txvnPhonetic;
        TextView                                            txvnPinYin;

        public SelectorViewHolder(View itemView) {
            super(itemView);

            txvnPhonetic        = itemView.findViewById(R.id.txvPhonetic);
            txvnPinYin          = itemView.findViewById(R.id.txvPinYin);
        }
    }
}
