/*
 * Callback that fills one LinearLayout row for the given position index.
 */
package app.ui;

import android.widget.LinearLayout;

public interface LayoutCallback {
    void bindRow(LinearLayout row, int index);
}
