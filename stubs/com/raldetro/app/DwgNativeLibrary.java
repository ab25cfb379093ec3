// Stand-in for the app's native DWG reader library (a JNI .so that is not rebuilt). Its entry
// points are the native members MainActivity declares: getDwg(path) -> entity count, freeDwg(),
// getDwgLayers() and getLayerEntity(layerId, color, layerName, start, count). MainActivity's
// members hand on here. Reading DWG is not available: getDwg reports 0 entities, which the callers
// (CadLoadTask) show as a file that can't be loaded; the other entry points have nothing loaded to
// free or report, so they leave the layer list empty.
package com.raldetro.app;

public final class DwgNativeLibrary {
    private DwgNativeLibrary() {
    }

    /** Number of entities read from the DWG file at path: always 0, DWG reading is not available. */
    public static int getDwg(String path) {
        System.err.println("DWG reader: reading DWG files is not available (" + path + ")");
        return 0;
    }

    /** Frees what getDwg loaded: nothing is ever loaded. */
    public static void freeDwg() {
    }

    /** Reports the loaded drawing's layers: there are none, so the caller's layer JSON stays empty. */
    public static void getDwgLayers() {
    }

    /** Reports a page of one layer's entities: there are none. */
    public static void getLayerEntity(int layerId, int color, String layerName, int start, int count) {
    }
}
