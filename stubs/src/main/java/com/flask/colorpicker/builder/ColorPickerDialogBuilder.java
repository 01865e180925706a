/*
 * Stand-in for the colour picker library's dialog builder (no registry serves it): a small working
 * dialog. It shows rows of swatches, density hues at full colour, dark and light, and a grey row
 * from black to white; a tap picks a colour (shown in the preview) and the positive button hands
 * it on.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder adbBuilder;
    private int intColor;
    private int intDensity = 10;
    private boolean blnPreview;
    private OnColorSelectedListener lisColorSelected;

    private ColorPickerDialogBuilder(Context context) {
        adbBuilder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String strTitle) {
        adbBuilder.setTitle(strTitle);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int intInitialColor) {
        intColor = intInitialColor;
        return this;
    }

    /**
     * The type is ignored here, whereas in the library it selects the renderer that draws the
     * wheel, such as the flower one.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int intValue) {
        intDensity = intValue;
        return this;
    }

    public ColorPickerDialogBuilder showColorPreview(boolean blnValue) {
        blnPreview = blnValue;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        lisColorSelected = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence strText, final ColorPickerClickListener listener) {
        adbBuilder.setPositiveButton(strText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // allColors holds only the picked colour here, while the library passes the
                // colours of all of its selection slots.
                listener.onClick(dialog, intColor, new Integer[]{intColor});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence strText, DialogInterface.OnClickListener listener) {
        adbBuilder.setNegativeButton(strText, listener);
        return this;
    }

    public AlertDialog build() {
        Context context = adbBuilder.getContext();
        int intSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout lnlGrid = new LinearLayout(context);
        lnlGrid.setOrientation(LinearLayout.VERTICAL);
        final View viwPreview = new View(context);
        viwPreview.setBackgroundColor(intColor);

        // Rows: full colour, dark, light, then grey; columns: density steps round the hue circle
        float[][] fltSaturationValue = {{1f, 1f}, {1f, 0.55f}, {0.4f, 1f}};
        for (int intRow = 0; intRow < 4; intRow++) {
            LinearLayout lnlRow = new LinearLayout(context);
            for (int intColumn = 0; intColumn < intDensity; intColumn++) {
                final int intSwatch = intRow < 3
                        ? Color.HSVToColor(new float[]{360f * intColumn / intDensity, fltSaturationValue[intRow][0], fltSaturationValue[intRow][1]})
                        : Color.rgb(255 * intColumn / (intDensity - 1), 255 * intColumn / (intDensity - 1), 255 * intColumn / (intDensity - 1));
                View viwSwatch = new View(context);
                viwSwatch.setBackgroundColor(intSwatch);
                viwSwatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intColor = intSwatch;
                        viwPreview.setBackgroundColor(intSwatch);
                        if (lisColorSelected != null)
                            lisColorSelected.onColorSelected(intSwatch);
                    }
                });
                lnlRow.addView(viwSwatch, new LinearLayout.LayoutParams(0, intSize, 1));
            }
            lnlGrid.addView(lnlRow);
        }
        if (blnPreview)
            lnlGrid.addView(viwPreview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, intSize));

        adbBuilder.setView(lnlGrid);
        return adbBuilder.create();
    }
}
