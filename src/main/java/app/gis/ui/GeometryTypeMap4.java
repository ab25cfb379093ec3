/*
 * Builds a lookup from each GeometryType ordinal to a case number: POINT 1, ENVELOPE 2, POLYLINE
 * 3, POLYGON 4, MULTIPOINT 5 and UNKNOWN 6. Any other constant is left at 0.
 */
package app.gis.ui;

import com.esri.arcgisruntime.geometry.GeometryType;

public abstract class GeometryTypeMap4 {
    public static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType;

    static {
        int[] nArray = new int[GeometryType.values().length];
        // Each entry is guarded on its own, so if the loaded enum lacks a constant, only that
        // entry stays 0 and the class still initialises.
        try {
            nArray[GeometryType.POINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            nArray[GeometryType.ENVELOPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            nArray[GeometryType.POLYLINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            nArray[GeometryType.POLYGON.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            nArray[GeometryType.MULTIPOINT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            nArray[GeometryType.UNKNOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType = nArray;
    }
}
