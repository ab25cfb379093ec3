// Stand-in for com.esri.arcgisruntime.util.ListenableList (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A java.util.List that tells its listeners, in the order they were added, of each change. */
public class ListenableList<E> extends AbstractList<E> {
    private final List<E> items = new ArrayList<>();
    private final List<ListChangedListener<E>> listeners = new CopyOnWriteArrayList<>();

    public ListenableList() {
    }

    public void addListChangedListener(ListChangedListener<E> listener) {
        listeners.add(listener);
    }

    public boolean removeListChangedListener(ListChangedListener<E> listener) {
        return listeners.remove(listener);
    }

    private void fire(ListChangedEvent.Action action, E item, int index) {
        if (listeners.isEmpty()) {
            return;
        }
        ListChangedEvent<E> event = new ListChangedEvent<>(this, action, Collections.singletonList(item), index);
        for (ListChangedListener<E> listener : listeners) {
            listener.listChanged(event);
        }
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        if (element == null) {
            throw new IllegalArgumentException("Parameter element must not be null");
        }
        items.add(index, element);
        modCount++;
        fire(ListChangedEvent.Action.ADDED, element, index);
    }

    @Override
    public E set(int index, E element) {
        E old = items.get(index);
        remove(index);
        add(index, element);
        return old;
    }

    @Override
    public E remove(int index) {
        E old = items.remove(index);
        modCount++;
        fire(ListChangedEvent.Action.REMOVED, old, index);
        return old;
    }
}
