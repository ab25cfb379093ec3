/*
 * Builds lookup tables once, at class initialization, that turn enum ordinals into small case
 * numbers starting at 1, so a switch can send a GeometryType, SketchCreationMode or load status to
 * a fixed branch. Each table is sized to the enum's value count at run time, and a slot left unset
 * stays 0, which no case uses. Every assignment sits in its own try block that swallows
 * NoSuchFieldError, so a constant absent from the runtime library leaves its slot at 0 while the
 * remaining entries are still filled.
 */
package app.ui;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.SketchCreationMode;

import app.gis.ui.DrawMode;

public abstract class GeometrySwitchMaps {
    public static final int[] $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType;
    public static final int[] $SwitchMap$com$esri$arcgisruntime$mapping$view$SketchCreationMode;
    public static final int[] $SwitchMap$l4$DrawMode;

    static {
        int[] geometryTypes = new int[GeometryType.values().length];
        try {
            geometryTypes[GeometryType.POINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            geometryTypes[GeometryType.POLYLINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            geometryTypes[GeometryType.POLYGON.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            geometryTypes[GeometryType.ENVELOPE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            geometryTypes[GeometryType.MULTIPOINT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        // For example, the slot at GeometryType.POLYGON's ordinal holds 3 and ENVELOPE's holds 4;
        // any other geometry type reads 0.
        $SwitchMap$com$esri$arcgisruntime$geometry$GeometryType = geometryTypes;
        int[] sketchModes = new int[SketchCreationMode.values().length];
        try {
            sketchModes[SketchCreationMode.RECTANGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            sketchModes[SketchCreationMode.POINT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            sketchModes[SketchCreationMode.MULTIPOINT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            sketchModes[SketchCreationMode.POLYLINE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            sketchModes[SketchCreationMode.POLYGON.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            sketchModes[SketchCreationMode.FREEHAND_LINE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            sketchModes[SketchCreationMode.FREEHAND_POLYGON.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        // RECTANGLE maps to 1 and FREEHAND_POLYGON to 7; any other SketchCreationMode reads 0.
        $SwitchMap$com$esri$arcgisruntime$mapping$view$SketchCreationMode = sketchModes;
        // Draw-mode table is filled by ordinal but not stored in any field
        int[] drawModes = new int[DrawMode.values().length];
        // Slots here are set by fixed index rather than by a constant's ordinal, so this layout
        // depends on the declared order of DrawMode.
        try {
            drawModes[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            drawModes[10] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            drawModes[7] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            drawModes[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            drawModes[9] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            drawModes[8] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            drawModes[3] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            drawModes[5] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            drawModes[4] = 9;
        } catch (NoSuchFieldError e) {
        }
        // LOADED maps to 1, LOADING to 2 and NOT_LOADED to 3; any other status reads 0.
        int[] loadStatuses = new int[LoadStatus.values().length];
        try {
            loadStatuses[LoadStatus.LOADED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            loadStatuses[LoadStatus.LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            loadStatuses[LoadStatus.NOT_LOADED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        // The field named for DrawMode receives this load-status table, so lookups through it must
        // index by LoadStatus ordinal.
        $SwitchMap$l4$DrawMode = loadStatuses;
    }
}
