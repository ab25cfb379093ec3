// Stand-in for com.flask.colorpicker.ColorPickerView of the QuadFlask colour picker
// (com.github.QuadFlask:colorpicker, not served): in place of the colour wheel, a plain grid of
// colour swatches (density hues in several shades, and a grey row); a tap picks a swatch.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    /** Shades of each hue, as {saturation, value}. */
    private static final float[][] SHADES = {
            {0.25f, 1f}, {0.5f, 1f}, {1f, 1f}, {1f, 0.75f}, {1f, 0.5f}
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnColorSelectedListener> selectedListeners = new ArrayList<>();
    private final List<OnColorChangedListener> changedListeners = new ArrayList<>();
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int density = 8;
    private int[] colors = new int[0];
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
        buildPalette();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildPalette();
    }

    /**
     * Sets the number of columns, at least 2, which keeps the grey row's division by columns - 1
     * nonzero; in the library, density sets how finely the colour wheel is divided.
     */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        buildPalette();
        invalidate();
    }

    /**
     * Here the type only switches each swatch between a circle (FLOWER) and a square (CIRCLE),
     * while the library draws a different colour wheel for each type.
     */
    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    private void buildPalette() {
        int columns = density;
        colors = new int[columns * (SHADES.length + 1)];
        int i = 0;
        for (float[] shade : SHADES) {
            for (int c = 0; c < columns; c++) {
                colors[i++] = Color.HSVToColor(new float[]{360f * c / columns, shade[0], shade[1]});
            }
        }
        for (int c = 0; c < columns; c++) {
            int grey = Math.round(255f * c / (columns - 1));
            colors[i++] = Color.rgb(grey, grey, grey);
        }
    }

    /**
     * updateText is ignored and no listener is told; the library's setInitialColor can also
     * refresh its colour edit field when updateText is true.
     */
    public void setInitialColor(int color, boolean updateText) {
        this.selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return new Integer[]{selectedColor};
    }

    /** Sets the colour as if the user had picked it, telling the listeners. */
    public void setColor(int color, boolean fromUser) {
        selectedColor = color;
        invalidate();
        for (OnColorChangedListener l : new ArrayList<>(changedListeners)) {
            l.onColorChanged(color);
        }
        if (fromUser) {
            for (OnColorSelectedListener l : new ArrayList<>(selectedListeners)) {
                l.onColorSelected(color);
            }
        }
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListeners.add(listener);
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        changedListeners.add(listener);
    }

    private int rows() {
        return colors.length / density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) {
            width = density * 48;
        }
        int height = width / density * rows();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getWidth() / density;
        for (int i = 0; i < colors.length; i++) {
            float left = (i % density) * cell;
            float top = (i / density) * cell;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            if (wheelType == WHEEL_TYPE.FLOWER) {
                canvas.drawCircle(left + cell / 2, top + cell / 2, cell * 0.42f, paint);
            } else {
                canvas.drawRect(left + 2, top + 2, left + cell - 2, top + cell - 2, paint);
            }
            if ((colors[i] | 0xFF000000) == (selectedColor | 0xFF000000)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4);
                paint.setColor(Color.BLACK);
                canvas.drawRect(left + 1, top + 1, left + cell - 1, top + cell - 1, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float cell = (float) getWidth() / density;
            int column = (int) (event.getX() / cell);
            int row = (int) (event.getY() / cell);
            int index = row * density + column;
            if (cell > 0 && column >= 0 && column < density && row >= 0 && index < colors.length) {
                setColor(colors[index], true);
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
