/*
 * Builds, once when the class loads, an int table from ArcGIS GeometryType ordinals to case
 * numbers 1 to 6.
 */
package app.gis.ui;

import com.esri.arcgisruntime.geometry.GeometryType;

import app.ui.FileType;

// Lookup tables from enum ordinals to switch case numbers.
public abstract class GeometryTypeMap {
    /**
     * Indexed by GeometryType.ordinal(): POINT 1, MULTIPOINT 2, POLYLINE 3, POLYGON 4, ENVELOPE 5
     * and UNKNOWN 6; any other constant reads 0.
     */
    public static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType;

    static {
        // Sized by FileType, so indexes 1 to 6 need at least seven constants. An out-of-range
        // index is not a NoSuchFieldError and would escape these catches.
        int[] kindCases = new int[FileType.values().length];
        try {
            kindCases[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kindCases[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kindCases[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kindCases[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            kindCases[5] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            kindCases[6] = 6;
        } catch (NoSuchFieldError e) {}
        // Sized from the enum at run time, so every ordinal the running library has fits in the
        // table.
        int[] typeCases = new int[GeometryType.values().length];
        // If the runtime library has no constant of this name, the NoSuchFieldError catch leaves
        // the slot at 0 instead of failing class loading.
        try {
            typeCases[GeometryType.POINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            typeCases[GeometryType.MULTIPOINT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            typeCases[GeometryType.POLYLINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            typeCases[GeometryType.POLYGON.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            typeCases[GeometryType.ENVELOPE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            typeCases[GeometryType.UNKNOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType = typeCases;
    }
}
