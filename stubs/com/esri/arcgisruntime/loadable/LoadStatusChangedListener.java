// Stand-in for com.esri.arcgisruntime.loadable.LoadStatusChangedListener (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.loadable;

/** Told when a loadable's status changes. */
public interface LoadStatusChangedListener {
    void loadStatusChanged(LoadStatusChangedEvent event);
}
