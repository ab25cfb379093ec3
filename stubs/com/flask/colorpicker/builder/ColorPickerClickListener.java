// Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener of the QuadFlask colour
// picker (com.github.QuadFlask:colorpicker, not served): the dialog's positive button, given the
// colour last picked.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
