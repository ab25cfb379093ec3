/*
 * Bundles one of five background jobs as a no-argument Kotlin function. Each constructor stores a
 * mode and up to six loosely typed arguments, and invoke runs execute, which switches on the mode
 * and casts the fields back to the types that constructor supplied. Mode 0 copies graphics into a
 * graphics overlay and tags them with id, type and layer attributes. Mode 1 reads the first lines
 * of a comma-separated file, mode 2 finds pairs of graphics in a named spatial relation, mode 3
 * drops graphics from a controller's map, and any other mode writes a geometry's text to a file.
 * Each job ends by posting a runnable to the UI thread, with results shared through the lists and
 * Ref holders passed in.
 */
package app.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.util.ListenableList;
import com.raldetro.app.MainActivity;
import app.geo.MapConfig;
import app.gis.ui.CalloutController;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class GraphicTask extends Lambda implements Function0 {
    /**
     * Set by the constructor and read only by execute; modes 0, 1 and 2 each have their own
     * constructor, and other values come through the last one.
     */
    public final int mode;
    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it, so it can hold the
     * MainActivity of modes 0 to 2 or the button or text view of the other modes.
     */
    public final KeyEvent.Callback host;
    /**
     * The meaning of items, source, target, overlay and extra depends on mode; execute casts each
     * one, so a value of the wrong type fails with ClassCastException when the job runs, not when
     * it is built.
     */
    public final Object items;
    public final Object source;
    public final Object target;
    public final Object overlay;
    public final Object extra;

    /**
     * Mode 1 constructor: rows receives every line read, split at commas, and lineCount counts
     * them; targetList and extraList are only handed on to the UI runnable.
     */
    public GraphicTask(File file, MainActivity activity, ArrayList rows, Ref.IntRef lineCount, ArrayList targetList, List extraList) {
        // Arity 0 matches Function0, as invoke takes no arguments.
        super(0);
        this.mode = 1;
        this.source = file;
        this.host = activity;
        this.items = rows;
        this.target = lineCount;
        this.overlay = targetList;
        this.extra = extraList;
    }

    /**
     * Copies the fields into locals and runs the case for mode; each case returns after posting
     * its UI runnable, and its casts assume the types of the constructor that set that mode.
     */
    public final void execute() {
        int mode = this.mode;
        Object target = this.target;
        Object source = this.source;
        Object extra = this.extra;
        KeyEvent.Callback host = this.host;
        Object items = this.items;
        Object overlay = this.overlay;
        switch (mode) {
            case 0: {
                // Copies each graphic into a layer; its entity type and id prefix follow the geometry type
                List list = (List) items;
                // Size is read once, so the loop walks the graphics present at the start; the list
                // is cleared only after the loop.
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    int typeIndex;
                    try {
                        GeometryType geometryType = ((Graphic) ((List) items).get(i)).getGeometry().getGeometryType();
                        // Maps the geometry type to 1 to 4; any other type gives -1 and the
                        // graphic is skipped in the next block. A graphic without a geometry
                        // throws here and is skipped.
                        typeIndex = geometryType == GeometryType.POINT ? 1
                                : geometryType == GeometryType.POLYLINE ? 2
                                : geometryType == GeometryType.POLYGON ? 3
                                : geometryType == GeometryType.MULTIPOINT ? 4
                                : -1;
                    } catch (Exception e) {
                        continue;
                    }
                    try {
                        // Sets the shared type name and id prefix. For a point, the "type"
                        // attribute picks them, e.g. "MTEXT" and "TEXT" both give prefix DD_T_; a
                        // point with another type value leaves both refs as they were, from the
                        // previous graphic or the caller.
                        if (typeIndex == 1) {
                            Object type = ((Graphic) ((List) items).get(i)).getAttributes().get("type");
                            if (Intrinsics.areEqual(type, "POINT")) {
                                ((Ref.ObjectRef) source).element = "POINT";
                                ((Ref.ObjectRef) target).element = "DD_P_";
                            } else if (Intrinsics.areEqual(type, "MTEXT")) {
                                ((Ref.ObjectRef) source).element = "MTEXT";
                                ((Ref.ObjectRef) target).element = "DD_T_";
                            } else if (Intrinsics.areEqual(type, "TEXT")) {
                                ((Ref.ObjectRef) source).element = "TEXT";
                                ((Ref.ObjectRef) target).element = "DD_T_";
                            } else if (Intrinsics.areEqual(type, "ICON")) {
                                ((Ref.ObjectRef) source).element = "ICON";
                                ((Ref.ObjectRef) target).element = "DD_I_";
                            } else if (Intrinsics.areEqual(type, "BITMAP")) {
                                ((Ref.ObjectRef) source).element = "BITMAP";
                                ((Ref.ObjectRef) target).element = "DD_B_";
                            }
                        } else if (typeIndex == 2) {
                            ((Ref.ObjectRef) source).element = "LWPOLYLINE";
                            ((Ref.ObjectRef) target).element = "DD_L_";
                        } else if (typeIndex == 3) {
                            ((Ref.ObjectRef) source).element = "HATCH";
                            ((Ref.ObjectRef) target).element = "DD_G_";
                        } else if (typeIndex == 4) {
                            ((Ref.ObjectRef) source).element = "POINT";
                            ((Ref.ObjectRef) target).element = "DD_M_";
                        } else {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    Graphic graphic2;
                    boolean hasLayer;
                    try {
                        // A new Graphic with the same geometry, attributes and symbol is made, so
                        // the original stays in its own overlay; the attribute writes below go
                        // through the new graphic's getAttributes.
                        graphic2 = new Graphic(((Graphic) ((List) items).get(i)).getGeometry(),
                                ((Graphic) ((List) items).get(i)).getAttributes(),
                                ((Graphic) ((List) items).get(i)).getSymbol());
                        // Whether the layer key held in the overlay ref already names a layer
                        // config decides between adding to that layer and building a new one.
                        hasLayer = ((MainActivity) host).overlayMap
                                .containsKey(((Ref.ObjectRef) overlay).element);
                    } catch (Exception e) {
                        continue;
                    }
                    try {
                        if (!hasLayer) {
                            ((MainActivity) host).newOverlay = new GraphicsOverlay();
                            List graphics = ((MainActivity) host).newOverlay.getGraphics();
                            if (graphics != null) {
                                graphics.add(graphic2);
                            }
                            ((MainActivity) host).newOverlay.getRenderer();
                            // The new layer config takes the EPSG code and coordinate-system
                            // description of this graphic.
                            int graphicEpsg = ((MainActivity) host).getGraphicEpsg(graphic2);
                            String gcsDescription = MapConfig.getGcsDescription((MainActivity) host, graphicEpsg);
                            OverlayLayerConfig overlayLayerConfig = new OverlayLayerConfig("null", "新建图形层", 0, graphicEpsg, FileType.NONE, 0, gcsDescription, null, "UTF-8", ((MainActivity) host).newOverlay);
                            List graphicsOverlays = ((MainActivity) host).getMapView().getGraphicsOverlays();
                            MainActivity mainActivity = (MainActivity) host;
                            graphicsOverlays.add(mainActivity.newOverlay);
                            String id = mainActivity.generateId();
                            // graphicCount is raised before use, so ids carry the new count: with
                            // prefix DD_L_, a generated id X and a count going from 4 to 5, the id
                            // is DD_L_X5, and the same string keys the graphic in graphicMap.
                            mainActivity.graphicCount = mainActivity.graphicCount + 1;
                            Map<String, Object> attributes = graphic2.getAttributes();
                            StringBuilder sb = new StringBuilder();
                            attributes.put("id", sb.append((String) ((Ref.ObjectRef) target).element).append(id).append(mainActivity.graphicCount).toString());
                            Map<String, Object> attributes2 = graphic2.getAttributes();
                            attributes2.put("layerName", StringsKt.replace("图形层", " ", "", false));
                            Map<String, Object> attributes3 = graphic2.getAttributes();
                            attributes3.put("type", ((Ref.ObjectRef) source).element);
                            mainActivity.graphicMap.put((String) ((Ref.ObjectRef) target).element + id + mainActivity.graphicCount, graphic2);
                            // A second generateId call gives the layer key, separate from the one
                            // used in the graphic's id.
                            String layerId = ((MainActivity) host).generateId();
                            AppInstanceProvider.getApplication().setSelectedId(layerId);
                            ((MainActivity) host).overlayMap.put(layerId, overlayLayerConfig);
                        } else {
                            OverlayLayerConfig overlayLayerConfig2 = (OverlayLayerConfig) ((MainActivity) host).overlayMap.get(((Ref.ObjectRef) overlay).element);
                            // checkNotNull throws if the key maps to null; the catch below then
                            // skips this graphic.
                            Intrinsics.checkNotNull(overlayLayerConfig2);
                            overlayLayerConfig2.overlay.getGraphics().add(graphic2);
                            String id = ((MainActivity) host).generateId();
                            MainActivity mainActivity2 = (MainActivity) host;
                            mainActivity2.graphicCount = mainActivity2.graphicCount + 1;
                            Map<String, Object> attributes4 = graphic2.getAttributes();
                            StringBuilder sb2 = new StringBuilder();
                            // Same id scheme as the new-layer branch; the graphicMap key below
                            // puts "+" between the prefix and the generated id.
                            attributes4.put("id", sb2.append((String) ((Ref.ObjectRef) target).element).append(id).append(((MainActivity) host).graphicCount).toString());
                            Map<String, Object> attributes5 = graphic2.getAttributes();
                            attributes5.put("type", ((Ref.ObjectRef) source).element);
                            Map<String, Object> attributes6 = graphic2.getAttributes();
                            String name = overlayLayerConfig2.name;
                            // The layer name comes from the existing config, with spaces removed.
                            attributes6.put("layerName", StringsKt.replace(name, " ", "", false));
                            ((MainActivity) host).graphicMap.put((String) ((Ref.ObjectRef) target).element + "+" + id + ((MainActivity) host).graphicCount, graphic2);
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    try {
                        // The original graphic is deselected only once its copy has been placed; a
                        // failure here does not stop the loop.
                        if (((Graphic) ((List) items).get(i)).isSelected()) {
                            ((Graphic) ((List) items).get(i)).setSelected(false);
                        }
                    } catch (Exception e) {
                    }
                }
                MainActivity mainActivity3 = (MainActivity) host;
                String message = (String) extra;
                // The message goes to the UI thread with code 1, and the input list is then
                // emptied, so the caller's list is empty after this job.
                mainActivity3.runOnUiThread(new MainUiRunnable(1, mainActivity3, message));
                list.clear();
                return;
            }
            case 1: {
                // Splits the leading lines of the file at commas; the fields of the first line are collected apart
                ArrayList arrayList = new ArrayList<>();
                // Any read failure is printed and ends reading; the fields gathered so far are
                // still checked below.
                try {
                    BufferedReader bufferedReader = new BufferedReader(new FileReader((File) source));
                    List rows = (List) items;
                    Ref.IntRef lineCount = (Ref.IntRef) target;
                    try {
                        // constrainOnce makes the line sequence usable for a single pass over the
                        // open reader.
                        for (Iterator iterator = SequencesKt.constrainOnce(TextStreamsKt.lineSequence(bufferedReader)).iterator(); iterator.hasNext(); ) {
                            String str = (String) iterator.next();
                            rows.add(StringsKt.split(str, new String[]{","}, false, 0));
                            // lineCount is the caller's Ref, and the first-line test below needs
                            // it to start at 0. The line is added to rows before the limit check,
                            // so up to 11 lines land in rows: the 11th pushes the count to 11 and
                            // stops the loop.
                            int count = lineCount.element + 1;
                            lineCount.element = count;
                            if (count > 10) {
                                break;
                            }
                            // Only a first line with more than two fields is kept as the header:
                            // "x,y,z" gives three fields and passes, while "x,y" is skipped and
                            // leaves arrayList empty.
                            if (count == 1 && StringsKt.split(str, new String[]{","}, false, 0).size() > 2) {
                                arrayList.addAll(StringsKt.split(str, new String[]{","}, false, 0));
                            }
                        }
                    } catch (Throwable t) {
                        // Closes the reader with the failure attached and rethrows, so the outer
                        // catch prints it.
                        CloseableKt.closeFinally(bufferedReader, t);
                        throw t;
                    }
                    CloseableKt.closeFinally(bufferedReader, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int size2 = arrayList.size();
                MainActivity mainActivity4 = (MainActivity) host;
                // Fewer than two header fields, which includes an empty or unreadable file, shows
                // an error toast instead of starting the UI task.
                if (size2 < 2) {
                    ToastUtils.showToast(mainActivity4, "导入数据不正确！");
                } else {
                    ArrayList targetList = (ArrayList) overlay;
                    List extraList = (List) extra;
                    mainActivity4.runOnUiThread(new UiTaskRunnable(mainActivity4, arrayList, targetList, extraList, 0));
                }
                return;
            }
            case 2: {
                // Collects the pairs of graphics that stand in the chosen spatial relation
                List listenableList = (ListenableList) source;
                System.out.println("-----Size：" + listenableList.size());
                int size3 = listenableList.size();
                // Every ordered pair (i, j) is visited, so each unordered pair is met twice; the
                // check before adding keeps only one order.
                for (int i = 0; i < size3; i++) {
                    // Reading the spatial reference of graphic i throws if it is missing, and the
                    // whole row i is then skipped.
                    try {
                        System.out.print("-------type:" + ((Graphic) ((ListenableList) source).get(i)).getGeometry().getGeometryType());
                        System.out.println("       graphics[" + i + "]WKID:" + ((Graphic) ((ListenableList) source).get(i)).getGeometry().getSpatialReference().getWkid() + " ");
                    } catch (Exception e) {
                        System.out.println("---------------continue---------");
                        continue;
                    }
                    int size4 = listenableList.size();
                    for (int j = 0; j < size4; j++) {
                        // This read is outside any try, so an exception here leaves execute
                        // without posting the UI task.
                        GeometryType geometryType = ((Graphic) listenableList.get(j)).getGeometry().getGeometryType();
                        // Only non-point graphics take the second place in a pair; point graphics
                        // can still be first.
                        if (geometryType != GeometryType.POINT) {
                            try {
                                System.out.print("-------type:" + ((Graphic) ((ListenableList) source).get(j)).getGeometry().getGeometryType());
                                System.out.println("       graphics[" + j + "]WKID:" + ((Graphic) ((ListenableList) source).get(j)).getGeometry().getSpatialReference().getWkid() + " ");
                            } catch (Exception e) {
                                System.out.println("---------------continue---------");
                                continue;
                            }
                            // The second geometry is projected into the first one's spatial reference when they differ
                            Geometry project;
                            if (((Graphic) listenableList.get(i)).getGeometry().getSpatialReference().getWkid()
                                    != ((Graphic) listenableList.get(j)).getGeometry().getSpatialReference().getWkid()) {
                                // Only the WKID is compared and recreated, so two references with
                                // the same WKID count as the same.
                                project = GeometryEngine.project(((Graphic) listenableList.get(j)).getGeometry(),
                                        SpatialReference.create(((Graphic) listenableList.get(i)).getGeometry().getSpatialReference().getWkid()));
                            } else {
                                project = ((Graphic) listenableList.get(j)).getGeometry();
                            }
                            Intrinsics.checkNotNull(project);
                            String relation = (String) extra;
                            boolean related;
                            // The relation is tested with graphic i's geometry first, so for
                            // CONTAINS the pair [A, B] means A contains B. A relation name not
                            // listed skips every pair, leaving the results empty.
                            switch (relation) {
                                case "WITHIN":
                                    related = GeometryEngine.within(((Graphic) listenableList.get(i)).getGeometry(), project);
                                    break;
                                case "INTERSECTS":
                                    related = GeometryEngine.intersects(((Graphic) listenableList.get(i)).getGeometry(), project);
                                    break;
                                case "TOUCHES":
                                    related = GeometryEngine.touches(((Graphic) listenableList.get(i)).getGeometry(), project);
                                    break;
                                case "CONTAINS":
                                    related = GeometryEngine.contains(((Graphic) listenableList.get(i)).getGeometry(), project);
                                    break;
                                case "OVERLAPS":
                                    related = GeometryEngine.overlaps(((Graphic) listenableList.get(i)).getGeometry(), project);
                                    break;
                                case "EQUALS":
                                    related = GeometryEngine.equals(((Graphic) listenableList.get(i)).getGeometry(), project);
                                    break;
                                default:
                                    continue;
                            }
                            // Pairs whose geometries are equal, including each graphic with
                            // itself, are dropped.
                            if (!related || Intrinsics.areEqual(((Graphic) listenableList.get(i)).getGeometry(), ((Graphic) listenableList.get(j)).getGeometry())) {
                                continue;
                            }
                            List pairs = (List) items;
                            // A pair already found in the other order is not added again
                            if (!pairs.contains(CollectionsKt.listOf(new Graphic[]{(Graphic) listenableList.get(j), (Graphic) listenableList.get(i)}))) {
                                pairs.add(CollectionsKt.listOf(new Graphic[]{(Graphic) listenableList.get(i), (Graphic) listenableList.get(j)}));
                            }
                        }
                    }
                }
                List list2 = (List) items;
                int found = list2.size();
                String label = (String) target;
                System.out.println("------------------拓扑了 " + found + " 处" + label);
                Activity activity = (MainActivity) host;
                GraphicsOverlay graphicsOverlay = (GraphicsOverlay) overlay;
                // The result list, label and overlay go to UI task code 4.
                activity.runOnUiThread(new UiTaskRunnable(activity, list2, label, graphicsOverlay, 4));
                return;
            }
            case 3: {
                CalloutController geoMenuHandler = (CalloutController) source;
                // Each graphic whose id attribute is a key of the controller's graphic map is
                // removed from it; graphics whose id is not a key are left alone.
                for (Graphic graphic : (List<Graphic>) items) {
                    if (geoMenuHandler.getGraphicMap().containsKey(graphic.getAttributes().get("id"))) {
                        Object id = graphic.getAttributes().get("id");
                        Map graphicMap = geoMenuHandler.getGraphicMap();
                        graphicMap.remove(id);
                    }
                }
                ProgressBar progressBar = (ProgressBar) target;
                GraphicsOverlay graphicsOverlay = (GraphicsOverlay) overlay;
                ImageButton imageButton = (ImageButton) host;
                Callout callout = (Callout) extra;
                // Progress bar, overlay, controller, button and callout go to UI task code 2.
                PictureThreadUtils.runOnUiThread(new MultiTaskRunnable(progressBar, graphicsOverlay, geoMenuHandler, imageButton, callout, 2));
                return;
            }
            default: {
                CalloutController geoMenuHandler2 = (CalloutController) items;
                Geometry geometry = (Geometry) source;
                // geometryToText runs outside the try, so only the saving step is guarded.
                StringBuilder geometryToText = geoMenuHandler2.geometryToText(geometry, true, ((Ref.IntRef) target).element);
                try {
                    // The file is named after the text typed into the field
                    String fileName = ((EditText) overlay).getText() + ".dat";
                    CalloutController geoMenuHandler3 = (CalloutController) items;
                    String text = geometryToText.toString();
                    // The text view is passed on to saveCoordinateFile with the text and file
                    // name.
                    geoMenuHandler3.saveCoordinateFile(text, fileName, (TextView) host);
                } catch (Exception e) {
                    String message = "-------" + e;
                    System.out.println(message);
                }
                // The progress bar task with code 19 is posted whether saving failed or not.
                PictureThreadUtils.runOnUiThread(new ProgressBarVisibilityTask((ProgressBar) extra, 19));
                return;
            }
        }
    }

    /**
     * Mode 2 constructor: graphics are compared pairwise under the relation name, matches go into
     * results, and label and overlay go to the UI task.
     */
    public GraphicTask(ListenableList graphics, String relation, ArrayList results, String label, MainActivity mainActivity, GraphicsOverlay graphicsOverlay) {
        super(0);
        this.mode = 2;
        this.source = graphics;
        this.extra = relation;
        this.items = results;
        this.target = label;
        this.host = mainActivity;
        this.overlay = graphicsOverlay;
    }

    /**
     * Every branch runs the same execute, which branches on mode itself; the result is always
     * Unit.
     */
    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                execute();
                return unit;
            case 1:
                execute();
                return unit;
            case 2:
                execute();
                return unit;
            case 3:
                execute();
                return unit;
            default:
                execute();
                return unit;
        }
    }

    /**
     * Mode 0 constructor: the three ObjectRef holders are shared with the caller, so the type name
     * and id prefix last written stay visible to it after the job.
     */
    public GraphicTask(List graphics, Ref.ObjectRef typeName, Ref.ObjectRef idPrefix, MainActivity mainActivity, Ref.ObjectRef layerKey, String message) {
        super(0);
        this.mode = 0;
        this.items = graphics;
        this.source = typeName;
        this.target = idPrefix;
        this.host = mainActivity;
        this.overlay = layerKey;
        this.extra = message;
    }

    /**
     * Mode 3 and every mode other than 0 to 2 come only through this constructor. Mode 3 expects
     * items to be a List of Graphic, source a GeoMenuHandler, target a ProgressBar, overlay a
     * GraphicsOverlay, view an ImageButton and extra a Callout. Any other value expects items to
     * be a GeoMenuHandler, source a Geometry, target an Ref.IntRef, overlay an EditText, view a
     * TextView and extra a ProgressBar.
     */
    public GraphicTask(int mode, View view, Object items, Object source, Object target, Object overlay, Object extra) {
        super(0);
        // A mode of 0, 1 or 2 here also reaches those cases, which cast the fields to the types
        // their own constructors supply.
        this.mode = mode;
        this.items = items;
        this.source = source;
        this.target = target;
        this.overlay = overlay;
        this.host = view;
        this.extra = extra;
    }
}
