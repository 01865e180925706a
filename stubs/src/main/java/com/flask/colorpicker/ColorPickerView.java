/*
 * Stand-in for the colour picker library's ColorPickerView (no registry serves it): only the wheel
 * type that the app names. The stand-in dialog draws a grid of colours whatever the type.
 */
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
