// Stand-in for com.github.ybq.android.spinkit.style.Circle (com.github.ybq:Android-SpinKit 1.4.0, not served):
// the circle of twelve fading dots that the app sets as a ProgressBar's indeterminate drawable.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Draws twelve dots on a ring and, while started, steps a frame index every 100 ms (1200 / 12)
 * through scheduleSelf, fading older dots by alpha at a fixed size; SpinKit's Circle instead
 * scales each dot up and down with staggered delays.
 */
public class Circle extends Drawable implements Animatable, Runnable {
    private static final int DOTS = 12;
    private static final long FRAME_MS = 1200 / DOTS;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    private int alpha = 255;
    private int frame;
    private boolean running;

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public int getColor() {
        return color;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float dot = radius / 6f;
        for (int i = 0; i < DOTS; i++) {
            // the dot of the current frame is the brightest, the ones behind it fade out
            int age = (frame - i + DOTS) % DOTS;
            paint.setColor(color);
            paint.setAlpha(Color.alpha(color) * alpha / 255 * (DOTS - age) / DOTS);
            double angle = 2 * Math.PI * i / DOTS;
            canvas.drawCircle(bounds.exactCenterX() + (float) ((radius - dot) * Math.sin(angle)),
                    bounds.exactCenterY() - (float) ((radius - dot) * Math.cos(angle)), dot, paint);
        }
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        frame = (frame + 1) % DOTS;
        invalidateSelf();
        if (running) scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
