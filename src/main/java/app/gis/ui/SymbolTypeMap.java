package app.gis.ui;

import com.esri.arcgisruntime.geometry.GeometryType;

/**
 * Lookup table from a GeometryType ordinal to a case number from 1 to 4. ENVELOPE and UNKNOWN stay
 * 0, so a switch on this table sends them to its default case.
 */
public abstract class SymbolTypeMap {
    public static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType;

    static {
        int[] nArray = new int[GeometryType.values().length];
        // Each entry is guarded on its own, so a constant the runtime lacks leaves only that slot
        // at 0.
        try {
            nArray[GeometryType.POINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            nArray[GeometryType.POLYLINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            nArray[GeometryType.POLYGON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            nArray[GeometryType.MULTIPOINT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType = nArray;
        int[] toolTypeMap = new int[DrawMode.values().length];
        try {
            toolTypeMap[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            toolTypeMap[8] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
