package app.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The red badge on a button (the message button of the main screen). A count of -1 shows a plain
 * dot, a positive count shows the number, and 0 hides the badge. It is drawn in the target view's
 * overlay, at its top-right corner.
 */
public final class MessageBadge extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private View target;
    private int count;

    public MessageBadge(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /** Draws the badge over view from now on, in place of any view it was attached to before. */
    public final void attachTo(View view) {
        if (target != null) {
            target.getOverlay().remove(this);
        }
        target = view;
        setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getOverlay().add(this);
    }

    public final void setCount(int count) {
        this.count = count;
        invalidateSelf();
        if (target != null) {
            target.invalidate();
        }
    }

    public final int getCount() {
        return count;
    }

    @Override
    public void draw(Canvas canvas) {
        if (count == 0 || target == null) {
            return;
        }
        float radius = (count < 0 ? 4 : 8) * density;
        float cx = target.getWidth() - radius;
        float cy = radius;
        int alpha = paint.getAlpha();
        paint.setColor(0xFFFF0000);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, radius, paint);
        if (count > 0) {
            paint.setColor(0xFFFFFFFF);
            paint.setAlpha(alpha);
            paint.setTextSize(10 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            String text = count > 99 ? "99+" : String.valueOf(count);
            canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
