package com.flask.colorpicker;

/**
 * Stand-in for the colour picker library (com.github.QuadFlask:colorpicker): told each colour
 * while the wheel is touched.
 */
public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
