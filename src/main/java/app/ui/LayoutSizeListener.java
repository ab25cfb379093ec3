/*
 * One-shot layout listener that keeps an ImageView's measured width and sets its height from
 * SetingMark.calculateHeight, using a ratio parsed from values[index].
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldetro.app.SetingMark;

public final class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ImageView view;
    public final SetingMark mark;
    public final String[] values;
    public final int index;

    public LayoutSizeListener(ImageView view, SetingMark mark, String[] values, int index) {
        this.view = view;
        this.mark = mark;
        this.values = values;
        this.index = index;
    }

    @Override
    public final void onGlobalLayout() {
        View view = this.view;
        // The listener is removed before resizing, so the layout pass triggered by setLayoutParams
        // does not call it again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = view.getWidth();
        // Throws NumberFormatException if the entry is not a number.
        float ratio = Float.parseFloat(this.values[index]);
        SetingMark mark = this.mark;
        // getClass() throws NullPointerException here if mark is null, before calculateHeight
        // runs.
        mark.getClass();
        int height = (int) SetingMark.calculateHeight(mark, ratio);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }
}
