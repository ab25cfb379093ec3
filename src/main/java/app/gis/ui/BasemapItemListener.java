package app.gis.ui;

import android.view.View;

/**
 * Callback for a tap on a result row: the row's view, its position and the action type
 * ("DEFAULT" or "EDIT").
 */
public interface BasemapItemListener {
    void onItemClick(View view, int position, String actionType);
}
