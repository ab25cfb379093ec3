package app.tips;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The invisible popup TipManager measures the soft keyboard with: a zero-width view as tall as the
 * window, resized by the keyboard. contentView is the activity's content the popup is shown over; the
 * popup may be shown only once that view is attached to a window.
 */
public final class TipPopup extends PopupWindow {
    public final View contentView;

    public TipPopup(View popupView, View contentView) {
        super(popupView, 0, -1);
        this.contentView = contentView;
        setSoftInputMode(16 | 4);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }
}
