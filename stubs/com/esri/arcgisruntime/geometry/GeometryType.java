// Stand-in for com.esri.arcgisruntime.geometry.GeometryType (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

/** The kinds of geometry, in the order of the real enum (callers use the ordinals). */
public enum GeometryType {
    POINT,
    ENVELOPE,
    POLYLINE,
    POLYGON,
    MULTIPOINT,
    UNKNOWN
}
