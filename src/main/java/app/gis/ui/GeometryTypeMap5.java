/*
 * Builds, once at class load, a table from GeometryType ordinal to a case number, running from 1
 * for POINT to 6 for UNKNOWN.
 */
package app.gis.ui;

import com.esri.arcgisruntime.geometry.GeometryType;

// Maps GeometryType constants to switch case indices.
public abstract class GeometryTypeMap5 {
    public static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType;

    static {
        // The table is sized to the runtime enum, so any ordinal is a valid index. A type not
        // listed below keeps the default 0.
        int[] iArr = new int[GeometryType.values().length];
        // If the runtime enum lacks a constant, its NoSuchFieldError is swallowed and the other
        // entries are still filled.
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
