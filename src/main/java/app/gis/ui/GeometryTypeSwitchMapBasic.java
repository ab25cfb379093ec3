/*
 * Builds a lookup table from each GeometryType ordinal to a branch number, so a switch on geometry
 * type can run as a switch on an int: POINT 1, MULTIPOINT 2, POLYLINE 3, POLYGON 4, and every
 * other type 0.
 */
package app.gis.ui;

import com.esri.arcgisruntime.geometry.GeometryType;

public abstract class GeometryTypeSwitchMapBasic {
    public static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType;

    static {
        int[] switchMap = new int[GeometryType.values().length];
        // Each entry sits in its own try, so a constant absent from the runtime library is skipped
        // rather than failing class initialization.
        try {
            switchMap[GeometryType.POINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[GeometryType.MULTIPOINT.ordinal()] = 2;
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
        $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType = switchMap;
    }
}
