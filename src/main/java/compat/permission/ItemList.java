/*
 * Keeps a Context next to a raw, mutable list of items, and iterating the object walks that list
 * directly.
 */
package compat.permission;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList implements Iterable {
    public final Context context;
    public final ArrayList items = new ArrayList<>();

    public ItemList(Context context) {
        this.context = context;
    }

    @Override
    public final Iterator iterator() {
        return items.iterator();
    }
}
