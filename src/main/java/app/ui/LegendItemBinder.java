/*
 * Holds a text view, an item list and a mode chosen at construction as final fields, for code that
 * reads this MarkerInterface.
 */
package app.ui;

import android.widget.TextView;

import app.gis.ui.MarkerInterface;

import java.util.ArrayList;
import java.util.List;

public final class LegendItemBinder implements MarkerInterface {
    public final int mode;
    public final TextView textView;
    public final List items;

    public LegendItemBinder(TextView textView, ArrayList items, int mode) {
        this.mode = mode;
        this.textView = textView;
        this.items = items;
    }
}
