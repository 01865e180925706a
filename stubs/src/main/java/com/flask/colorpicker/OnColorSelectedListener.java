/*
 * Stand-in for the colour picker library's listener (no registry serves it): told of each colour
 * tapped in the dialog.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
