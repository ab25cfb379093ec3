// Stand-in for com.flask.colorpicker.OnColorChangedListener of the QuadFlask colour picker
// (com.github.QuadFlask:colorpicker, not served): told of every change of the shown colour.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
