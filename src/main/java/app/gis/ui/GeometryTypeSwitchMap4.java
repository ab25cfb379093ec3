/*
 * Lookup table from each GeometryType ordinal to a case number, from POINT 1 through UNKNOWN 6,
 * for switching on geometry types by int. Each store sits in its own try, so a constant missing
 * from the runtime enum is skipped; its slot then stays 0, like any constant not listed here.
 */
package app.gis.ui;

import com.esri.arcgisruntime.geometry.GeometryType;

public abstract class GeometryTypeSwitchMap4 {
    public static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType;

    static {
        int[] iArr = new int[GeometryType.values().length];
        try {
            iArr[GeometryType.POINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[GeometryType.ENVELOPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[GeometryType.POLYLINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[GeometryType.POLYGON.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[GeometryType.MULTIPOINT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[GeometryType.UNKNOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType = iArr;
    }
}
