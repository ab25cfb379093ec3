package app.gis.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * One step of the first-run guide, laid over the whole activity: the window is dimmed with
 * bgColor except for a hole of the chosen shape over targetView, and customGuideView is placed
 * next to the target on the side that direction names. show() adds the step to the activity's
 * decor view and hide() takes it off again. The command set with setOnclickListener is kept in
 * action for the click listener that AppHelper.bindClickListener binds (ToolbarActionListener),
 * which also hides this step when hideOnClick is set.
 */
public class ToolbarItem extends RelativeLayout {
    public View targetView;
    public View customGuideView;
    public Anchor direction = Anchor.BOTTOM;
    public ShapeKind shape = ShapeKind.CIRCULAR;
    public int bgColor;
    public ActionCommand action;
    public boolean hideOnClick;
    private final RectF hole = new RectF();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ToolbarItem(Context context) {
        super(context);
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setCustomGuideView(View guideView) {
        if (customGuideView != null) {
            removeView(customGuideView);
        }
        customGuideView = guideView;
        addView(guideView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDirection(Anchor direction) {
        this.direction = direction;
    }

    public void setShape(ShapeKind shape) {
        this.shape = shape;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setOnclickListener(ActionCommand action) {
        this.action = action;
    }

    public void show() {
        if (getParent() == null) {
            ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            decor.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (targetView == null) {
            return;
        }
        // The hole is the target's rectangle in this view's coordinates; a circle is drawn round
        // the rectangle's centre, wide enough to take in its corners.
        int[] own = new int[2];
        int[] target = new int[2];
        getLocationInWindow(own);
        targetView.getLocationInWindow(target);
        float left = target[0] - own[0];
        float top = target[1] - own[1];
        hole.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
        if (shape == ShapeKind.CIRCULAR) {
            float radius = (float) Math.hypot(hole.width(), hole.height()) / 2;
            float cx = hole.centerX();
            float cy = hole.centerY();
            hole.set(cx - radius, cy - radius, cx + radius, cy + radius);
        }
        if (customGuideView == null) {
            return;
        }
        int gw = customGuideView.getMeasuredWidth();
        int gh = customGuideView.getMeasuredHeight();
        float x;
        float y;
        switch (direction) {
            case LEFT: x = hole.left - gw; y = hole.top; break;
            case TOP: x = hole.centerX() - gw / 2f; y = hole.top - gh; break;
            case RIGHT: x = hole.right; y = hole.top; break;
            case LEFT_TOP: x = hole.left - gw; y = hole.top - gh; break;
            case LEFT_BOTTOM: x = hole.left - gw; y = hole.bottom; break;
            case RIGHT_TOP: x = hole.right; y = hole.top - gh; break;
            case RIGHT_BOTTOM: x = hole.right; y = hole.bottom; break;
            default: x = hole.centerX() - gw / 2f; y = hole.bottom; break;
        }
        // The guide text is kept inside this view, so a target at the edge still shows it whole.
        int gx = (int) Math.max(0, Math.min(x, getWidth() - gw));
        int gy = (int) Math.max(0, Math.min(y, getHeight() - gh));
        customGuideView.layout(gx, gy, gx + gw, gy + gh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(bgColor);
        if (targetView != null) {
            if (shape == ShapeKind.RECTANGULAR) {
                canvas.drawRect(hole, clearPaint);
            } else {
                canvas.drawOval(hole, clearPaint);
            }
        }
        canvas.restoreToCount(save);
    }
}
