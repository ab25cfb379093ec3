package app.tips;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The invisible popup TipManager measures the soft keyboard with: a zero-width view as tall as the
 * window, resized by the keyboard. contentView is that view; the popup may be shown only once the
 * view is attached to a window.
 */
public final class TipPopup extends PopupWindow {
    public final View contentView;

    public TipPopup(View contentView) {
        super(contentView, 0, -1);
        this.contentView = contentView;
        setSoftInputMode(16 | 4);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }
}
