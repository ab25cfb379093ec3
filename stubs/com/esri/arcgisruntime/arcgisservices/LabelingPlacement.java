// Stand-in for com.esri.arcgisruntime.arcgisservices.LabelingPlacement (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.arcgisservices;

/** Where a label goes relative to its graphic. */
public enum LabelingPlacement {
    AUTOMATIC,
    LINE_ABOVE_ALONG,
    LINE_ABOVE_END,
    LINE_ABOVE_START,
    LINE_BELOW_ALONG,
    LINE_BELOW_END,
    LINE_BELOW_START,
    LINE_CENTER_ALONG,
    LINE_CENTER_END,
    LINE_CENTER_START,
    POINT_ABOVE_CENTER,
    POINT_ABOVE_LEFT,
    POINT_ABOVE_RIGHT,
    POINT_BELOW_CENTER,
    POINT_BELOW_LEFT,
    POINT_BELOW_RIGHT,
    POINT_CENTER_CENTER,
    POINT_CENTER_LEFT,
    POINT_CENTER_RIGHT,
    POLYGON_ALWAYS_HORIZONTAL
}
