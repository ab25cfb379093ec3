/*
 * Maps each ArcGIS GeometryType to a case number for switch statements. The array is indexed by
 * ordinal: POINT gives 1, POLYLINE 2, POLYGON 3, MULTIPOINT 4, and every other type 0.
 */
package app.gis.ui;

import com.esri.arcgisruntime.geometry.GeometryType;

public abstract class GeometryTypeSwitchMap {
    public static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType;

    static {
        int[] map = new int[GeometryType.values().length];
        try {
            // Each entry sits in its own try block, so a constant missing at run time
            // (NoSuchFieldError) skips only that entry.
            map[GeometryType.POINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[GeometryType.POLYLINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[GeometryType.POLYGON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[GeometryType.MULTIPOINT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType = map;
    }
}
