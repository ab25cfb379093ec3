/*
 * Builds a lookup table from each GeometryType ordinal to a branch number for switching on
 * geometry type: POINT 1, ENVELOPE 2, POLYLINE 3, POLYGON 4, MULTIPOINT 5, UNKNOWN 6, and 0 for
 * any other type.
 */
package app.gis.ui;

import com.esri.arcgisruntime.geometry.GeometryType;

public abstract class GeometryTypeSwitchMapFull {
    public static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType;

    static {
        // Sized from values(), so every ordinal has a slot; ordinals not set below keep 0.
        int[] switchMap = new int[GeometryType.values().length];
        // A NoSuchFieldError for a constant missing at runtime skips only that entry instead of
        // failing class initialization.
        try {
            switchMap[GeometryType.POINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[GeometryType.ENVELOPE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            switchMap[GeometryType.POLYLINE.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            switchMap[GeometryType.POLYGON.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            switchMap[GeometryType.MULTIPOINT.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            switchMap[GeometryType.UNKNOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType = switchMap;
    }
}
