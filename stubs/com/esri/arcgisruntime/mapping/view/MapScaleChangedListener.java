// Stand-in for com.esri.arcgisruntime.mapping.view.MapScaleChangedListener (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.view;

/** Told when the scale of a map view changes. */
public interface MapScaleChangedListener {
    void mapScaleChanged(MapScaleChangedEvent event);
}
