// Stand-in for com.esri.arcgisruntime.util.ListChangedListener (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.util;

/** Told about every addition to and removal from a ListenableList. */
public interface ListChangedListener<E> {
    void listChanged(ListChangedEvent<E> event);
}
