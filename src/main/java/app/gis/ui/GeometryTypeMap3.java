/*
 * Builds a lookup table from each GeometryType ordinal to a small case number (1 to 6), so that
 * code can switch on plain integers instead of on the enum. Slots for ordinals not assigned stay
 * 0, which matches no case.
 */
package app.gis.ui;

import com.esri.arcgisruntime.geometry.GeometryType;

public abstract class GeometryTypeMap3 {
    public static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType;

    static {
        int[] map = new int[GeometryType.values().length];
        // Each assignment is guarded on its own: if the runtime library lacks one of these
        // constants, only that slot stays 0 and class initialisation still succeeds.
        try {
            map[GeometryType.POINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[GeometryType.ENVELOPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[GeometryType.POLYLINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[GeometryType.POLYGON.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[GeometryType.MULTIPOINT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[GeometryType.UNKNOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType = map;
    }
}
