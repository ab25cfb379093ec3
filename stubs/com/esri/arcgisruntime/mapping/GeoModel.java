// Stand-in for com.esri.arcgisruntime.mapping.GeoModel (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of ArcGISMap: its spatial reference, initial viewpoint and load state. Loading needs no
 * resources here, so loadAsync goes through LOADING to LOADED at once and tells the listeners.
 */
public abstract class GeoModel implements Loadable {
    private final SpatialReference spatialReference;
    private Viewpoint initialViewpoint;
    private LoadStatus loadStatus = LoadStatus.NOT_LOADED;
    private final List<Runnable> doneLoadingListeners = new CopyOnWriteArrayList<>();
    private final List<LoadStatusChangedListener> statusListeners = new CopyOnWriteArrayList<>();

    GeoModel(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    public Viewpoint getInitialViewpoint() {
        return initialViewpoint;
    }

    public void setInitialViewpoint(Viewpoint initialViewpoint) {
        this.initialViewpoint = initialViewpoint;
    }

    @Override
    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    @Override
    public void loadAsync() {
        if (loadStatus == LoadStatus.LOADED || loadStatus == LoadStatus.LOADING) {
            return;
        }
        // Loading finishes here on the calling thread, so LOADED and the done-loading listeners
        // all come before loadAsync returns, and FAILED_TO_LOAD never occurs; the SDK loads in the
        // background and reports later.
        setLoadStatus(LoadStatus.LOADING);
        setLoadStatus(LoadStatus.LOADED);
        for (Runnable listener : doneLoadingListeners) {
            listener.run();
        }
        doneLoadingListeners.clear();
    }

    private void setLoadStatus(LoadStatus status) {
        loadStatus = status;
        LoadStatusChangedEvent event = new LoadStatusChangedEvent(this, status);
        for (LoadStatusChangedListener listener : statusListeners) {
            listener.loadStatusChanged(event);
        }
    }

    /** Runs the listener when loading is done: at once if it is done already. */
    @Override
    public void addDoneLoadingListener(Runnable listener) {
        if (loadStatus == LoadStatus.LOADED) {
            listener.run();
        } else {
            doneLoadingListeners.add(listener);
        }
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable listener) {
        return doneLoadingListeners.remove(listener);
    }

    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        statusListeners.add(listener);
    }

    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
        return statusListeners.remove(listener);
    }
}
