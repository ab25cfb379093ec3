// Stand-in for com.esri.arcgisruntime.mapping.view.SketchGeometryChangedEvent (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import java.util.EventObject;

/** The sketch geometry after a change. */
public final class SketchGeometryChangedEvent extends EventObject {
    private final Geometry geometry;

    SketchGeometryChangedEvent(SketchEditor source, Geometry geometry) {
        super(source);
        this.geometry = geometry;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    @Override
    public SketchEditor getSource() {
        return (SketchEditor) super.getSource();
    }
}
