// Stand-in for com.esri.arcgisruntime.mapping.view.SketchGeometryChangedListener (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.view;

/** Told after each change of a sketch's geometry. */
public interface SketchGeometryChangedListener {
    void geometryChanged(SketchGeometryChangedEvent event);
}
