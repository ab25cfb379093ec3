// Stand-in for com.esri.arcgisruntime.geometry.SpatialReferences (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

/** The common spatial references. */
public final class SpatialReferences {
    private SpatialReferences() {
    }

    public static SpatialReference getWgs84() {
        return SpatialReference.create(4326);
    }

    public static SpatialReference getWebMercator() {
        return SpatialReference.create(3857);
    }
}
