// Stand-in for com.bin.david.form.data.style.FontStyle of the SmartTable library
// (com.github.huangyanbin:SmartTable, not served): the text colour and size of table cells.
package com.bin.david.form.data.style;

import android.graphics.Paint;

public class FontStyle {
    private int textSize = 32;
    private int textColor = 0xFF000000;

    public FontStyle() {
    }

    public FontStyle(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public FontStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    /** Puts this style on the paint used to draw a cell's text. */
    public void fillPaint(Paint paint) {
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
    }
}
