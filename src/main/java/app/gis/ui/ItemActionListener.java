package app.gis.ui;

import android.widget.LinearLayout;

/**
 * Callback for an action on a list row: the row's layout, its position and which action (0 or 1).
 */
public interface ItemActionListener {
    void handleAction(LinearLayout container, int position, int action);
}
