/*
 * Draws its image clipped to the largest circle centred inside the padding, then strokes a ring
 * over that circle's edge. onSizeChanged fills outlineRect and clipPath, which onDraw then reads;
 * until the first size change both are empty. setBorderColor forces a redraw only when the colour
 * actually changes.
 */
package com.raldetro.app.gis_tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.gis.ui.CircleOutlineProvider;

/**
 * Round image (the user avatar on the map screen) with a coloured ring; the ring colour shows the
 * connection state. outlineRect is the ring's bounds, read by CircleOutlineProvider for the shadow.
 */
public class CircleImageView extends AppCompatImageView {
    public final RectF outlineRect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final float borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring is 2 dp wide in pixels, for example 6 px at density 3.
        borderWidth = 2 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(0xFF000000);
        setOutlineProvider(new CircleOutlineProvider(this));
    }

    public void setBorderColor(int color) {
        if (borderPaint.getColor() == color) return;
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The side is the smaller of the inner width and height. With a 100 x 60 view and no
        // padding, side is 60, left is 20 and top is 0.
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2f;
        outlineRect.set(left, top, left + side, top + side);
        clipPath.reset();
        clipPath.addOval(outlineRect, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        RectF ring = new RectF(outlineRect);
        // Insetting by half the stroke keeps the stroke inside outlineRect, because a stroke is
        // centred on the oval's path.
        ring.inset(borderWidth / 2f, borderWidth / 2f);
        canvas.drawOval(ring, borderPaint);
    }
}
