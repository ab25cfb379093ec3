/*
 * Holds a static table from each GeometryType ordinal to a small case number: POINT 1, POLYLINE 2,
 * POLYGON 3, MULTIPOINT 4, and 0 for any other type. Each entry sits in its own try, so a missing
 * enum constant skips only that entry.
 */
package app.ui;

import com.esri.arcgisruntime.geometry.GeometryType;

public abstract class GeometryTypeSwitchMap {
    public static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType;

    static {
        int[] mapping = new int[GeometryType.values().length];
        try {
            mapping[GeometryType.POINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[GeometryType.POLYLINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[GeometryType.POLYGON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[GeometryType.MULTIPOINT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType = mapping;
    }
}
