/*
 * Immutable bundle of an owner, an item list and two extra values, tagged with an integer mode. It
 * stores them as given, and the list is kept by reference, so later changes by the caller show
 * through.
 */
package app.ui;

import app.handler.Holder;

import java.util.ArrayList;
import java.util.List;

public final class ItemDataHolder {
    public final Holder owner;
    public final List<Object> items;
    public final Object first;
    public final Object second;
    public final int mode;

    public ItemDataHolder(Holder owner, ArrayList<Object> items, Object first, Object second, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
        this.first = first;
        this.second = second;
    }
}
