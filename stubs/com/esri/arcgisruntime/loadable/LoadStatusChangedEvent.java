// Stand-in for com.esri.arcgisruntime.loadable.LoadStatusChangedEvent (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.loadable;

import java.util.EventObject;

/** The new load status of a loadable. */
public final class LoadStatusChangedEvent extends EventObject {
    private final LoadStatus newLoadStatus;

    public LoadStatusChangedEvent(Object source, LoadStatus newLoadStatus) {
        super(source);
        this.newLoadStatus = newLoadStatus;
    }

    public LoadStatus getNewLoadStatus() {
        return newLoadStatus;
    }
}
