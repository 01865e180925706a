/*
 * Stand-in for Google Mobile Ads' AdView (ad services are not rebuilt here): a plain empty view
 * that banners and ad rows can hold, taking no room unless given a fixed size. loadAd asks no
 * server and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int intWidthMeasureSpec, int intHeightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, intWidthMeasureSpec), resolveSize(0, intHeightMeasureSpec));
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String strAdUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
