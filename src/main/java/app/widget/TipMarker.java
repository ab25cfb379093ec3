package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * The small red guide dot that the about and settings screens put beside a view while the guide
 * still has steps to show. It sits in the target's parent, right after the target, so a screen can
 * find and hide it among the target's siblings.
 */
public class TipMarker extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View targetView;
    /** -1 draws a plain dot; a count of 0 or more is drawn inside it. */
    private int mode = -1;

    public TipMarker(Context context) {
        super(context);
        paint.setColor(Color.RED);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void bind(View target) {
        targetView = target;
        ViewParent parent = target.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            group.addView(this, group.indexOfChild(target) + 1, new ViewGroup.LayoutParams(size, size));
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public View getTargetView() {
        return targetView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.RED);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        if (mode >= 0) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(r * 1.5f);
            canvas.drawText(String.valueOf(mode), getWidth() / 2f, getHeight() / 2f + r / 2f, paint);
        }
    }
}
