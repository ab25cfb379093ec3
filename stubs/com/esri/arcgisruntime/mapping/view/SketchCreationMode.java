// Stand-in for com.esri.arcgisruntime.mapping.view.SketchCreationMode (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.view;

/** What a sketch draws, in the order of the real enum (callers use the ordinals). */
public enum SketchCreationMode {
    POINT,
    MULTIPOINT,
    POLYLINE,
    FREEHAND_LINE,
    POLYGON,
    FREEHAND_POLYGON,
    ARROW,
    ELLIPSE,
    RECTANGLE,
    TRIANGLE
}
