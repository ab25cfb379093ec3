/*
 * Callback that fills a LinearLayout row, given that row's index.
 */
package app.gis.ui;

import android.widget.LinearLayout;

public interface RowBinder {
    void bindRow(LinearLayout row, int rowIndex);
}
