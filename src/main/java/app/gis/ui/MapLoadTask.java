/*
 * Finishes loading geometries into a map on behalf of a KmlContext. It hides the progress bar and,
 * if the owner's overlayMap holds any overlays, shows the layer button, adds each overlay to the
 * map view, merges the new graphics into the owner's graphicMap and zooms to the extent of the
 * last overlay. If nothing was loaded, or any step throws, the source file is deleted. Mode 0 also
 * hides the state hint after two seconds; every other mode clears the hint text at once instead.
 */
package app.gis.ui;

import android.view.View;
import app.support.AppHelper;
import app.ui.OverlayLayerConfig;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GeoView;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MapLoadTask implements Runnable {
    public final int mode;

    /**
     * The owner supplies the views and the shared overlayMap and graphicMap that this task reads
     * and fills.
     */
    public final KmlContext owner;
    /**
     * Graphics produced by the load, keyed as the producer chose; they are copied into the owner's
     * graphicMap only on success.
     */
    public final Map graphicMap;
    /**
     * The file the data came from, deleted when the load yields no overlays or fails.
     */
    public final File file;

    public MapLoadTask(final KmlContext kmlContext, final LinkedHashMap graphicMap, final File file, final int mode) {
        this.mode = mode;
        this.owner = kmlContext;
        this.graphicMap = graphicMap;
        this.file = file;
    }

    @Override
    public final void run() {
        try {
        switch(mode) {
            case 0: {
                final KmlContext instance = this.owner;
                final Map overlayMap = instance.overlayMap;
                final Map graphicMap = this.graphicMap;
                final File file = this.file;
                instance.progressBar.setVisibility(View.GONE);
                try {
                    // An empty overlay map means the file produced nothing usable, so it is
                    // removed instead of being shown.
                    if (!overlayMap.isEmpty()) {
                        instance.mgeometryLayer.setVisibility(View.VISIBLE);
                        final Iterator<OverlayLayerConfig> iterator = overlayMap.values().iterator();
                        final GeoView mapView = instance.mapView;
                        while (iterator.hasNext()) {
                            final OverlayLayerConfig element = iterator.next();
                            // Overlays are added in the iteration order of overlayMap; with a
                            // LinkedHashMap that is the order they were inserted.
                            mapView.getGraphicsOverlays().add(element.overlay);
                        }
                        // The count includes overlays already on the map, so size - 1 is the last
                        // one added. For example, 2 existing plus 3 new gives 5, and index 4 is
                        // the third new overlay.
                        final int size = mapView.getGraphicsOverlays().size();
                        // Graphics are merged only after their overlays are on the map, so an
                        // exception while adding overlays leaves the owner's graphicMap unchanged.
                        instance.graphicMap.putAll(graphicMap);
                        mapView.setViewpointAsync(new Viewpoint(((GraphicsOverlay)mapView.getGraphicsOverlays().get(size - 1)).getExtent()));
                    }
                    else {
                        AppHelper.deleteSingleFile(file.getAbsolutePath());
                    }
                }
                catch (Exception ex) {
                    // A failure is only printed; the file is then deleted, and a second failure
                    // during deletion is printed and swallowed, so run never throws from this
                    // block.
                    final String string = "" + ex;
                    System.out.println(string);
                    try {
                        AppHelper.deleteSingleFile(file.getAbsolutePath());
                    }
                    catch (Exception ex2) {
                        System.out.println(ex2);
                    }
                }
                // Posting on the hint view runs HintHideRunnable on the UI thread 2000 ms later,
                // whether the load succeeded or not.
                instance.mstatePromptInfo.postDelayed(new HintHideRunnable(instance, 1), 2000L);
                return;
            }
            default: {
                final KmlContext instance = owner;
                final Map overlayMap = instance.overlayMap;
                final Map graphicMap = this.graphicMap;
                final File file = this.file;
                final View progressBar = instance.progressBar;
                progressBar.setVisibility(View.GONE);
                try {
                    if (!overlayMap.isEmpty()) {
                        instance.mgeometryLayer.setVisibility(View.VISIBLE);
                        // This branch clears the hint text at once and only on success, rather
                        // than posting a delayed hide.
                        instance.mstatePromptInfo.setText("");
                        progressBar.setVisibility(View.GONE);
                        final Iterator<OverlayLayerConfig> iterator2 = overlayMap.values().iterator();
                        final GeoView mapView = instance.mapView;
                        while (iterator2.hasNext()) {
                            final OverlayLayerConfig element = iterator2.next();
                            mapView.getGraphicsOverlays().add(element.overlay);
                        }
                        final int size = mapView.getGraphicsOverlays().size();
                        instance.graphicMap.putAll(graphicMap);
                        mapView.setViewpointAsync(new Viewpoint(((GraphicsOverlay)mapView.getGraphicsOverlays().get(size - 1)).getExtent()));
                    }
                    else {
                        AppHelper.deleteSingleFile(file.getAbsolutePath());
                    }
                }
                catch (Exception ex) {
                    final String string = "" + ex;
                    System.out.println(string);
                    try {
                        AppHelper.deleteSingleFile(file.getAbsolutePath());
                    }
                    catch (Exception ex2) {
                        System.out.println(ex2);
                    }
                }
                return;
            }
        }
        }
        catch (Throwable throwable) {
            // Any Throwable that escapes the switch is rethrown unchanged, not wrapped.
            throw rethrow(throwable);
        }
    }

    // Passes checked exceptions through without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original exception, checked or
        // not, propagates without being declared.
        throw (T) thrown;
    }
}
