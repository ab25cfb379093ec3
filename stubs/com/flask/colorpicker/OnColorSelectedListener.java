// Stand-in for com.flask.colorpicker.OnColorSelectedListener of the QuadFlask colour picker
// (com.github.QuadFlask:colorpicker, not served): told when the user picks a colour.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
