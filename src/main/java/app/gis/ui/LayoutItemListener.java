/*
 * Callback for a tap on one list item's layout, given that layout and its position.
 */
package app.gis.ui;

import android.widget.LinearLayout;

public interface LayoutItemListener {
   void onItemClick(LinearLayout itemLayout, int position);
}
