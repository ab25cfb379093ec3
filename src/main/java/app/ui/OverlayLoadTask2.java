/*
 * Adds a finished GraphicsOverlay to a map as a new layer and records an OverlayLayerConfig for
 * it, in one of three ways chosen by `kind`. Kind 0 completes a file import for MainActivity, kind
 * 1 builds the GPX overlay from loaded graphics, and every other kind adds a connection-line
 * overlay for an EventSyncTask. The five Object fields carry different types per kind, and run()
 * casts them back, so the constructor used and the kind must agree. Views are changed here, so
 * Android requires the task to run on the main thread.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class OverlayLoadTask2 implements java.lang.Runnable {
    public final int kind;
    /**
     * MainActivity for kinds 0 and 1, EventSyncTask for any other kind.
     */
    public final java.lang.Object target;
    /**
     * Ref.IntRef line counter for kind 0, list of Graphic for kind 1, ProgressBar for other kinds.
     */
    public final java.lang.Object data;
    /**
     * Coordinate-system index in every branch; it is stored in the layer config and, for kinds
     * other than 1, used to look up the system's description.
     */
    public final int level;
    /**
     * File name for kind 0, projection text for kind 1, the layer map that receives the new config
     * for other kinds.
     */
    public final java.lang.Object overlayMap;
    /**
     * GraphicsOverlay for kinds 0 and other, Boolean label flag for kind 1.
     */
    public final java.lang.Object overlay;

    /**
     * Always yields kind 1, so the GPX arguments always meet the kind-1 casts.
     */
    public OverlayLoadTask2(com.raldetro.app.MainActivity activity, java.util.ArrayList gpxGraphics, int level, java.lang.String prjContent, java.lang.Boolean labelsEnabled) {
        this.kind = 1;
        this.target = activity;
        this.data = gpxGraphics;
        this.level = level;
        this.overlayMap = prjContent;
        this.overlay = labelsEnabled;
    }

    /**
     * Intended for kind 0 or the connection-line kind; with kind 1, run() would cast these fields
     * to the GPX types and fail with a ClassCastException unless they happen to match.
     */
    public OverlayLoadTask2(java.lang.Object data, java.lang.Object target, com.esri.arcgisruntime.mapping.view.GraphicsOverlay graphicsOverlay, int level, java.lang.Object overlayMap, int kind) {
        this.kind = kind;
        this.data = data;
        this.target = target;
        this.overlay = graphicsOverlay;
        this.level = level;
        this.overlayMap = overlayMap;
    }

    // kind 0: finish a file import, 1: add a loaded GPX layer, other: add a connection line layer
    @Override
    public final void run() {
        FileType noneType = FileType.NONE;
        int kind = this.kind;
        java.lang.Object overlayMapObj = this.overlayMap;
        java.lang.Object overlayObj = this.overlay;
        java.lang.Object targetObj = this.target;
        java.lang.Object dataObj = this.data;
        switch (kind) {
            case 0: {
                Ref.IntRef lineIndex = (Ref.IntRef) dataObj;
                com.raldetro.app.MainActivity mainActivity = (com.raldetro.app.MainActivity) targetObj;
                com.esri.arcgisruntime.mapping.view.GraphicsOverlay graphicsOverlay = (com.esri.arcgisruntime.mapping.view.GraphicsOverlay) overlayObj;
                int gcsIndex = this.level;
                java.lang.String fileName = (java.lang.String) overlayMapObj;
                // Each check throws a NullPointerException naming the captured variable before any
                // view or map is touched.
                Intrinsics.checkNotNullParameter(lineIndex, "$lineindex");
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(graphicsOverlay, "$importOverlay");
                Intrinsics.checkNotNullParameter(fileName, "$fileName");
                // The status text shows the counter's current value followed by a completion
                // message.
                java.lang.String message = new java.lang.StringBuilder("   ").append(lineIndex.element).append(" 导入完成    ").toString();
                mainActivity.getStatusText().setText(message);
                // An import that produced no graphics still updates the status text but adds no
                // layer and no config entry.
                if (graphicsOverlay.getGraphics().size() > 0) {
                    mainActivity.getLayerButton().setVisibility(0);
                    java.lang.String gcsDescription = app.geo.MapConfig.getGcsDescription(mainActivity, gcsIndex);
                    OverlayLayerConfig layerConfig = new OverlayLayerConfig("null", fileName, 0, gcsIndex, noneType, 0, gcsDescription, null, "UTF-8", graphicsOverlay);
                    // Adding the overlay to the map view is what makes it visible; the config
                    // below only records it.
                    mainActivity.getMapView().getGraphicsOverlays().add(graphicsOverlay);
                    // The same generated id becomes both the application's selected id and the key
                    // in overlayMap, so the selection points at this layer.
                    java.lang.String activeOverlayId = mainActivity.generateId();
                    com.raldetro.app.DidianMainApplication.config.getClass();
                    com.raldetro.app.DidianMainApplication application1 = AppInstanceProvider.getApplication();
                    application1.setSelectedId(activeOverlayId);
                    mainActivity.overlayMap.put(activeOverlayId, layerConfig);
                    try {
                        // The extent comes from the imported coordinates; if building the
                        // viewpoint throws, the status text asks the user to check the
                        // coordinate-system setting instead of the task failing.
                        mainActivity.getMapView().setViewpointAsync(new com.esri.arcgisruntime.mapping.Viewpoint(graphicsOverlay.getExtent()));
                    } catch (java.lang.Exception unused) {
                        mainActivity.getStatusText().setText("   请检查坐标系设置是否正确!   ");
                    }
                }
                break;
            }
            case 1: {
                com.raldetro.app.MainActivity runActivity = (com.raldetro.app.MainActivity) targetObj;
                java.util.List<com.esri.arcgisruntime.mapping.view.Graphic> gpxGraphics = (java.util.List) dataObj;
                int gcsIndex = this.level;
                java.lang.String prjcontent = (java.lang.String) overlayMapObj;
                java.lang.Boolean included = (java.lang.Boolean) overlayObj;
                Intrinsics.checkNotNullParameter(runActivity, "$this_run");
                Intrinsics.checkNotNullParameter(gpxGraphics, "$gpxGraphics");
                Intrinsics.checkNotNullParameter(prjcontent, "$prjcontent");
                // Replaces the activity's gpxOverlay field with a fresh overlay on every run; this
                // method does not remove an earlier one from the map.
                runActivity.gpxOverlay = new com.esri.arcgisruntime.mapping.view.GraphicsOverlay();
                java.util.List<com.esri.arcgisruntime.mapping.view.Graphic> graphicsList = runActivity.gpxOverlay.getGraphics();
                if (graphicsList != null) {
                    graphicsList.addAll(gpxGraphics);
                }
                runActivity.gpxOverlay.getRenderer();
                OverlayLayerConfig layerConfig2 = new OverlayLayerConfig("null", "GPX层", 0, gcsIndex, FileType.GPX, 0, prjcontent, null, "UTF-8", runActivity.gpxOverlay);
                java.lang.String activeOverlayId2 = runActivity.generateId();
                // Added to the map before labels are set and before zooming, so the map view
                // already holds it when its extent is used.
                runActivity.getMapView().getGraphicsOverlays().add(runActivity.gpxOverlay);
                runActivity.gpxOverlay.setLabelsEnabled(included);
                com.raldetro.app.DidianMainApplication.config.getClass();
                com.raldetro.app.DidianMainApplication application2 = AppInstanceProvider.getApplication();
                application2.setSelectedId(activeOverlayId2);
                runActivity.overlayMap.put(activeOverlayId2, layerConfig2);
                // Unlike kind 0, this zoom is not guarded by a try, so a failure here escapes
                // run().
                runActivity.getMapView().setViewpointAsync(new com.esri.arcgisruntime.mapping.Viewpoint(runActivity.gpxOverlay.getExtent()));
                runActivity.getLayerButton().setVisibility(0);
                runActivity.getStatusText().setText("   gpx文件加载完成");
                android.view.View view = runActivity.loadingView;
                if (view != null) {
                    // 8 is View.GONE, hiding the loading indicator; a null loadingView is skipped.
                    // 0 above is View.VISIBLE.
                    view.setVisibility(8);
                    break;
                }
                break;
            }
            default: {
                android.widget.ProgressBar progressBar = (android.widget.ProgressBar) dataObj;
                app.gis.ui.EventSyncTask eventSyncTask1 = (app.gis.ui.EventSyncTask) targetObj;
                com.esri.arcgisruntime.mapping.view.GraphicsOverlay graphicsOverlay2 = (com.esri.arcgisruntime.mapping.view.GraphicsOverlay) overlayObj;
                int gcsIndex = this.level;
                java.util.Map map = (java.util.Map) overlayMapObj;
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Intrinsics.checkNotNullParameter(eventSyncTask1, "this$0");
                Intrinsics.checkNotNullParameter(graphicsOverlay2, "$graphicsOverlay");
                Intrinsics.checkNotNullParameter(map, "$overlayMap");
                // Hides the progress bar first, then adds the connection-line overlay to the
                // task's map view.
                progressBar.setVisibility(8);
                ((com.esri.arcgisruntime.mapping.view.MapView) eventSyncTask1.mapView).getGraphicsOverlays().add(graphicsOverlay2);
                java.lang.String gcsDescription2 = app.geo.MapConfig.getGcsDescription((android.content.Context) eventSyncTask1.context, gcsIndex);
                OverlayLayerConfig layerConfig3 = new OverlayLayerConfig("null", "连接线", 0, gcsIndex, noneType, 0, gcsDescription2, null, "UTF-8", graphicsOverlay2);
                // Keyed by currentTimeKey() rather than generateId(); Map.put replaces any earlier
                // entry stored under the same key.
                java.lang.String timeKey = app.gis.ui.EventSyncTask.currentTimeKey();
                map.put(timeKey, layerConfig3);
                break;
            }
        }
    }
}
