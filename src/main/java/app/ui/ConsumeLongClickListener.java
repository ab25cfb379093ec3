/*
 * Long-click listener that returns true for every press, marking it handled.
 */
package app.ui;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
