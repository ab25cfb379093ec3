package app.tips;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Keeps the text input panel above the soft keyboard. The panel is anchorView; once it is laid out
 * the invisible popup is shown (anchorY is then the panel's top on screen), and every layout change
 * of the popup gives the keyboard height, which goes to callbackHolder.callback.
 */
public final class TipManager {
    /** Receives the keyboard height in pixels (0 when the keyboard is hidden). */
    public interface HeightCallback {
        void onHeightChanged(int height);
    }

    public static final class CallbackHolder {
        public HeightCallback callback;
    }

    public static final CallbackHolder callbackHolder = new CallbackHolder();
    public static TipManager instance;
    public static TipPopup popup;
    public static View anchorView;

    public final Activity activity;
    /** The anchor's top on screen, taken when the popup is shown. */
    public int anchorY;
    /** Whether the anchored panel is open; the height callback acts only then. */
    public boolean isShowing;

    private TipManager(Activity activity) {
        this.activity = activity;
        View content = new View(activity);
        popup = new TipPopup(content, activity.findViewById(android.R.id.content));
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            content.getWindowVisibleDisplayFrame(visible);
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            int keyboardHeight = Math.max(0, screenHeight - visible.bottom);
            HeightCallback callback = callbackHolder.callback;
            if (callback != null) {
                callback.onHeightChanged(keyboardHeight);
            }
        });
    }

    /** The manager for this activity, made on first use or when the activity changed. */
    public static TipManager getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new TipManager(activity);
        }
        return instance;
    }
}
