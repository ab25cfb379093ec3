// Stand-in for com.esri.arcgisruntime.mapping.view.MapRotationChangedListener (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.view;

/** Told when the rotation of a map view changes. */
public interface MapRotationChangedListener {
    void mapRotationChanged(MapRotationChangedEvent event);
}
