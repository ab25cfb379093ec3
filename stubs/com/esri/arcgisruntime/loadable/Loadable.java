// Stand-in for com.esri.arcgisruntime.loadable.Loadable (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.loadable;

/** Something that loads its resources before use. */
public interface Loadable {
    LoadStatus getLoadStatus();

    void loadAsync();

    void addDoneLoadingListener(Runnable listener);

    boolean removeDoneLoadingListener(Runnable listener);

    void addLoadStatusChangedListener(LoadStatusChangedListener listener);

    boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener);
}
