/*
 * Builds a lookup table from GeometryType ordinals to the codes 1 to 4 for POINT, MULTIPOINT,
 * POLYLINE and POLYGON, so that a switch can branch on a plain int; every other type keeps 0.
 */
package app.gis.ui;

import com.esri.arcgisruntime.geometry.GeometryType;

public abstract class GeometryTypeSwitchMap2 {
    public static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType;

    static {
        int[] iArr = new int[GeometryType.values().length];
        // Each entry sits in its own try, so a constant missing from the runtime enum raises
        // NoSuchFieldError for that entry only and the other entries are still filled.
        try {
            iArr[GeometryType.POINT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[GeometryType.MULTIPOINT.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[GeometryType.POLYLINE.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[GeometryType.POLYGON.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType = iArr;
    }
}
