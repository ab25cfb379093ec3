// Stand-in for com.esri.arcgisruntime.util.ListChangedEvent (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.util;

import java.util.EventObject;
import java.util.List;

/** What changed in a ListenableList: the items, where, and whether they were added or removed. */
public final class ListChangedEvent<E> extends EventObject {
    public enum Action {
        ADDED,
        REMOVED
    }

    private final Action action;
    private final List<E> items;
    private final int index;

    public ListChangedEvent(Object source, Action action, List<E> items, int index) {
        super(source);
        this.action = action;
        this.items = items;
        this.index = index;
    }

    public Action getAction() {
        return action;
    }

    public List<E> getItems() {
        return items;
    }

    public int getIndex() {
        return index;
    }
}
