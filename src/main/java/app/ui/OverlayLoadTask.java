/*
 * Runs one of five jobs against the map activity, chosen by mode. Mode 0 removes an overlay layer
 * with its graphics and open-file entry. Mode 1 converts one overlay's graphics to JSON for a
 * dialog. Mode 2 loads a file into a graphics overlay and registers it as a layer. Mode 3 and any
 * other mode convert selected graphics to JSON for a user list. Each constructor fixes the mode
 * except the list-based one, which takes it as an argument, and the six Object fields hold
 * different types in each mode. Results go back through runnables posted with runOnUiThread, and
 * several paths sleep between status updates, so invoke blocks its calling thread for up to three
 * seconds.
 */
package app.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.geo.MapConfig;
import app.gis.ui.EventSyncTask;
import app.gis.ui.CalloutController;
import app.handler.DispatchRunnable;
import app.kml.KmlParser;
import app.support.AppHelper;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.util.ListenableList;
import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.MainActivity;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

public final class OverlayLoadTask extends Lambda implements Function0 {
    /**
     * Selects the branch in runTask. The other five fields are cast to types that depend on it, so
     * each field must hold the type its mode expects or a ClassCastException is thrown.
     */
    public final int mode;
    public final Object data;
    public final Object activity;
    public final Object argument;
    public final Object overlay;
    public final Object view;

    /**
     * Mode 2: data is the file type, argument the file path, and view the progress bar handed to
     * the result runnables.
     */
    public OverlayLoadTask(FileType fileType, MainActivity mainActivity, GraphicsOverlay graphicsOverlay, String str, ProgressBar progressBar) {
        // The 0 given to Lambda is its arity, matching the no-argument invoke of Function0.
        super(0);
        this.mode = 2;
        this.data = fileType;
        this.activity = mainActivity;
        this.overlay = graphicsOverlay;
        this.argument = str;
        this.view = progressBar;
    }

    /**
     * Used for mode 3 and any other mode. Overlay is the list of graphics to convert, data maps
     * layer keys to their configs, and activity is the list that receives JSON. Argument must be a
     * CalloutController for mode 3 or an EventSyncTask otherwise.
     */
    public OverlayLoadTask(ArrayList arrayList, Map map, ArrayList arrayList2, Object obj, ProgressBar progressBar, int i) {
        super(0);
        this.mode = i;
        this.overlay = arrayList;
        this.data = map;
        this.activity = arrayList2;
        this.argument = obj;
        this.view = progressBar;
    }

    /**
     * Mode 1: data is a list of key-to-config pairs searched for the overlay, argument holds the
     * graphics to convert, and view is the list the JSON strings are appended to.
     */
    public OverlayLoadTask(List list, GraphicsOverlay graphicsOverlay, ListenableList listenableList, ArrayList list2, MainActivity mainActivity) {
        super(0);
        this.mode = 1;
        this.data = list;
        this.overlay = graphicsOverlay;
        this.argument = listenableList;
        this.view = list2;
        this.activity = mainActivity;
    }

    /**
     * Mode 0: data maps layer keys to configs, and argument and view are the status text and layer
     * list handed to the refresh runnable after removal.
     */
    public OverlayLoadTask(Map map, GraphicsOverlay graphicsOverlay, MainActivity mainActivity, TextView textView, RecyclerView recyclerView) {
        super(0);
        this.mode = 0;
        this.data = map;
        this.overlay = graphicsOverlay;
        this.activity = mainActivity;
        this.argument = textView;
        this.view = recyclerView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every mode runs runTask, and the result is always Unit.INSTANCE.
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                runTask();
                return unit;
            case 1:
                runTask();
                return unit;
            case 2:
                runTask();
                return unit;
            case 3:
                runTask();
                return unit;
            default:
                runTask();
                return unit;
        }
    }

    public final void runTask() {
        // The whole body sits in one try so that checked exceptions, such as InterruptedException
        // from Thread.sleep, leave through sneakyThrow instead of needing a throws clause.
        try {
            // DXF is the only file type compared against below, in the open-file bookkeeping of
            // mode 0.
            FileType fileType = FileType.DXF;
            switch (this.mode) {
                case 0:
                    // Only the first layer whose config points at this overlay is handled. The
                    // branch returns after it, so the iteration never continues past a removal.
                    for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.data).entrySet()) {
                        if (Intrinsics.areEqual(((OverlayLayerConfig) entry.getValue()).overlay, (GraphicsOverlay) this.overlay)) {
                            MainActivity mainActivity = (MainActivity) this.activity;
                            // Iterating a snapshot of graphicMap lets entries be removed from the
                            // real map inside the loop, and keeps each index i pointing at the
                            // same pair.
                            List list = MapsKt.toList(mainActivity.graphicMap);
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                if (((GraphicsOverlay) this.overlay).getGraphics().contains(((Pair) list.get(i)).getSecond())) {
                                    // The dialog task is posted for every graphic of the overlay,
                                    // with the snapshot and index, before that graphic is removed.
                                    mainActivity.runOnUiThread(new DialogShowTask(list, i, mainActivity));
                                    try {
                                        Graphic graphic = (Graphic) ((Pair) list.get(i)).getSecond();
                                        // Only graphics tagged as a local bitmap have an icon
                                        // file, at externalCacheDir/tempicons/<markUrl>, which is
                                        // deleted if it exists. checkNotNull throws if the
                                        // external cache directory is unavailable.
                                        if (Intrinsics.areEqual(graphic.getAttributes().get("type"), "BITMAP") && Intrinsics.areEqual(graphic.getAttributes().get("source"), "LOCAL")) {
                                            File externalCacheDir = ((MainActivity) this.activity).getExternalCacheDir();
                                            Intrinsics.checkNotNull(externalCacheDir);
                                            if (new File(externalCacheDir.getAbsolutePath() + "/tempicons/" + graphic.getAttributes().get("markUrl")).exists()) {
                                                File externalCacheDir2 = ((MainActivity) this.activity).getExternalCacheDir();
                                                Intrinsics.checkNotNull(externalCacheDir2);
                                                AppHelper.deleteSingleFile(externalCacheDir2.getAbsolutePath() + "/tempicons/" + graphic.getAttributes().get("markUrl"));
                                            }
                                        }
                                        ((MainActivity) this.activity).graphicMap.remove(((Pair) list.get(i)).getFirst());
                                        ((GraphicsOverlay) this.overlay).getGraphics().remove(graphic);
                                    } catch (Exception e2) {
                                        // A failure on one graphic is printed and the loop moves
                                        // on, so the remaining graphics are still removed.
                                        System.out.println(e2);
                                    }
                                }
                            }
                            // Name and file type are read from overlayMap rather than from the
                            // entry itself, and both are null when the key is missing there.
                            OverlayLayerConfig overlayLayerConfig = (OverlayLayerConfig) mainActivity.overlayMap.get(entry.getKey());
                            String str = overlayLayerConfig != null ? overlayLayerConfig.name : null;
                            OverlayLayerConfig overlayLayerConfig2 = (OverlayLayerConfig) mainActivity.overlayMap.get(entry.getKey());
                            FileType fileType2 = overlayLayerConfig2 != null ? overlayLayerConfig2.fileType : null;
                            // Counts the DXF layers that share this name, including the one being
                            // removed, for the rule below.
                            Iterator it = mainActivity.overlayMap.entrySet().iterator();
                            int i10 = 0;
                            while (it.hasNext()) {
                                Map.Entry entry2 = (Map.Entry) it.next();
                                if (((OverlayLayerConfig) entry2.getValue()).fileType == fileType && Intrinsics.areEqual(str, ((OverlayLayerConfig) entry2.getValue()).name)) {
                                    i10++;
                                }
                            }
                            // A DXF file stays in the open-file list while another overlay still uses it.
                            List list2 = CollectionsKt.toList((Iterable) mainActivity.appOpenFile);
                            // Only the first occurrence of the name is considered. Example: a DXF
                            // layer named site alongside another DXF layer named site gives a
                            // count of 2, so the loop breaks and site stays. With a count of 1, or
                            // for any non-DXF type, the matching entry is removed. If the name is
                            // absent, nothing is removed.
                            int size2 = list2.size();
                            int i11 = 0;
                            while (i11 < size2) {
                                if (Intrinsics.areEqual(list2.get(i11), str) && fileType2 == fileType) {
                                    if (i10 != 1) {
                                        break;
                                    }
                                } else if (!Intrinsics.areEqual(list2.get(i11), str)) {
                                    i11++;
                                    continue;
                                }
                                mainActivity.appOpenFile.remove(i11);
                                break;
                            }
                            // getClass() throws NullPointerException if config is null and
                            // otherwise has no effect.
                            DidianMainApplication.config.getClass();
                            // If the removed layer was the selected one, the selection is reset to
                            // "0" and a status update is posted.
                            if (Intrinsics.areEqual(AppInstanceProvider.getApplication().selectedId, entry.getKey())) {
                                AppInstanceProvider.getApplication().selectedId = "0";
                                mainActivity.runOnUiThread(new ExportStatusRunnable(mainActivity, 22));
                            }
                            // The layer is dropped from overlayMap only after its graphics and
                            // file bookkeeping are gone. The refresh runnable then gets the status
                            // text and list view.
                            mainActivity.overlayMap.remove(entry.getKey());
                            mainActivity.runOnUiThread(new UiTaskRunnable(mainActivity, (GraphicsOverlay) this.overlay, (TextView) this.argument, (RecyclerView) this.view, 1));
                            // The three-second pause separates the refresh from the final status
                            // update and blocks the calling thread meanwhile.
                            Thread.sleep(3000L);
                            mainActivity.runOnUiThread(new ExportStatusRunnable(mainActivity, 23));
                            return;
                        }
                    }
                    // No layer matched the overlay, so nothing is changed.
                    return;
                case 1: {
                    // A mutable holder, so the label found here can be handed to the dialog
                    // runnable; it stays empty if no layer matches.
                    Ref.ObjectRef valueHolder = new Ref.ObjectRef();
                    valueHolder.element = "";
                    Iterator it = ((List) this.data).iterator();
                    String str2;
                    while (true) {
                        if (!it.hasNext()) {
                            str2 = null;
                            break;
                        }
                        Pair layerEntry = (Pair) it.next();
                        // The first pair whose config holds this overlay gives the layer key and
                        // label used for every graphic.
                        if (Intrinsics.areEqual(((OverlayLayerConfig) layerEntry.getSecond()).overlay, (GraphicsOverlay) this.overlay)) {
                            str2 = (String) layerEntry.getFirst();
                            valueHolder.element = ((OverlayLayerConfig) layerEntry.getSecond()).label;
                            break;
                        }
                    }
                    List graphics = (ListenableList) this.argument;
                    int size = graphics.size();
                    for (int i = 0; i < size; i++) {
                        Graphic graphic = (Graphic) graphics.get(i);
                        // With no matching layer, str2 is null and this throws on the first
                        // graphic. An empty graphics list passes without any check.
                        Intrinsics.checkNotNull(str2);
                        Object label = valueHolder.element;
                        Intrinsics.checkNotNull(label);
                        ((List) this.view).add(MapConfig.graphicToJson(graphic, str2, (String) label));
                    }
                    MainActivity mainActivity = (MainActivity) this.activity;
                    MapView mapView = mainActivity.getMapView();
                    Map map = mainActivity.graphicMap;
                    int i11 = mainActivity.graphicIndex;
                    Thread thread = mainActivity.syncThread;
                    // Builds a sync task from the activity's map view, graphic map, graphic index
                    // and sync thread, and loads the list shown alongside the graphics.
                    ArrayList arrayList = new EventSyncTask(mainActivity, mapView, map, i11, thread).loadFriends();
                    Ref.ObjectRef valueHolder2 = new Ref.ObjectRef();
                    valueHolder2.element = "";
                    Ref.IntRef stateHolder = new Ref.IntRef();
                    // The dialog receives the loaded list, the JSON strings and the label holder,
                    // plus a fresh string holder set to empty and an int holder at 0.
                    mainActivity.runOnUiThread(new MapReadyOrUserDialogTask(mainActivity, arrayList, valueHolder2, stateHolder, (List) this.view, valueHolder));
                    return;
                }
                case 2:
                    try {
                        // Only ordinals 5 and 6 load anything. Both build a KmlParser bound to the
                        // activity's status text, map view, this overlay, graphic index and
                        // graphic map, and differ only in where the XML comes from.
                        int ordinal = ((FileType) this.data).ordinal();
                        if (ordinal == 5) {
                            ((MainActivity) this.activity).runOnUiThread(new ExportStatusRunnable((MainActivity) this.activity, 26));
                            MainActivity mainActivity2 = (MainActivity) this.activity;
                            GraphicsOverlay overlay = (GraphicsOverlay) this.overlay;
                            TextView textView = ((MainActivity) this.activity).getStatusText();
                            MapView mapView2 = ((MainActivity) this.activity).getMapView();
                            int i12 = ((MainActivity) this.activity).graphicIndex;
                            Map map2 = ((MainActivity) this.activity).graphicMap;
                            KmlParser kmlParser = new KmlParser(mainActivity2, textView, mapView2, overlay, i12, map2);
                            File file = new File((String) this.argument);
                            SAXReader sAXReader = new SAXReader();
                            // External entities and DTDs are resolved to nothing.
                            sAXReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                            try {
                                // Ordinal 5 reads the file at the path directly. parseElement
                                // walks the tree from the root, and any entryStream the parser
                                // opened is closed afterwards.
                                Document read = sAXReader.read(new FileInputStream(file));
                                Element rootElement = read.getRootElement();
                                rootElement.getName();
                                kmlParser.parseElement(rootElement);
                                InputStream inputStream = kmlParser.entryStream;
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (DocumentException e3) {
                                // A malformed document is reported on the UI thread and printed,
                                // but execution continues to the status update and the graphics
                                // check below.
                                PictureThreadUtils.runOnUiThread(new DispatchRunnable(25, kmlParser, e3));
                                e3.printStackTrace();
                            }
                        } else if (ordinal != 6) {
                            // Any other file type returns at once, without a status update and
                            // without setting showLabels.
                            return;
                        } else {
                            ((MainActivity) this.activity).runOnUiThread(new ExportStatusRunnable((MainActivity) this.activity, 27));
                            MainActivity mainActivity3 = (MainActivity) this.activity;
                            GraphicsOverlay overlay2 = (GraphicsOverlay) this.overlay;
                            TextView textView2 = ((MainActivity) this.activity).getStatusText();
                            MapView mapView3 = ((MainActivity) this.activity).getMapView();
                            int i13 = ((MainActivity) this.activity).graphicIndex;
                            Map map3 = ((MainActivity) this.activity).graphicMap;
                            KmlParser kmlParser2 = new KmlParser(mainActivity3, textView2, mapView3, overlay2, i13, map3);
                            // Ordinal 6 takes its XML from the stream extractKmz returns for the
                            // file, and the parser's entryStream is closed after parsing.
                            InputStream extractKmz = kmlParser2.extractKmz(new File((String) this.argument));
                            SAXReader sAXReader2 = new SAXReader();
                            // External entities and DTDs are resolved to nothing.
                            sAXReader2.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                            try {
                                Document read2 = sAXReader2.read(extractKmz);
                                Element rootElement2 = read2.getRootElement();
                                rootElement2.getName();
                                kmlParser2.parseElement(rootElement2);
                                InputStream inputStream2 = kmlParser2.entryStream;
                                if (inputStream2 != null) {
                                    inputStream2.close();
                                }
                            } catch (DocumentException e5) {
                                PictureThreadUtils.runOnUiThread(new DispatchRunnable(25, kmlParser2, e5));
                                e5.printStackTrace();
                            }
                        }
                        ((MainActivity) this.activity).runOnUiThread(new ExportStatusRunnable((MainActivity) this.activity, 28));
                        // Whether the file is registered as a layer depends only on whether the
                        // overlay holds any graphics after parsing.
                        if (((GraphicsOverlay) this.overlay).getGraphics().size() > 0) {
                            String name = new File((String) this.argument).getName();
                            String gcsDescription = MapConfig.getGcsDescription((MainActivity) this.activity, 4326);
                            Intrinsics.checkNotNull(name);
                            // The layer name is the file name up to its first dot, with spaces and
                            // colons removed; the second split on the same separator changes
                            // nothing. Example: My Site:A.v2.kml becomes My Site:A and then
                            // MySiteA.
                            String layerName = StringsKt.replace(StringsKt.replace((String) StringsKt.split((CharSequence) StringsKt.split(name, new String[]{"."}, false, 0).get(0), new String[]{"."}, false, 0).get(0), " ", "", false), ":", "", false);
                            // The new layer is recorded with its path, cleaned name, WKID 4326
                            // (WGS 84), its file type, that system's description and UTF-8, and it
                            // is bound to this overlay.
                            OverlayLayerConfig overlayLayerConfig3 = new OverlayLayerConfig((String) this.argument, layerName, 0, 4326, (FileType) this.data, 0, gcsDescription, null, "UTF-8", (GraphicsOverlay) this.overlay);
                            ((MainActivity) this.activity).overlayMap.put(((MainActivity) this.activity).createLayerKey(), overlayLayerConfig3);
                            ((MainActivity) this.activity).runOnUiThread(new MultiTaskRunnable((MainActivity) this.activity, name, (ProgressBar) this.view, (String) this.argument, (GraphicsOverlay) this.overlay));
                            // This pause, like the ones in the two branches below, holds the
                            // calling thread between the progress runnable and the final status
                            // update.
                            Thread.sleep(1500L);
                            ((MainActivity) this.activity).runOnUiThread(new ExportStatusRunnable((MainActivity) this.activity, 29));
                        } else {
                            ((MainActivity) this.activity).runOnUiThread(new UiTaskRunnable((MainActivity) this.activity, (GraphicsOverlay) this.overlay, (String) this.argument, (ProgressBar) this.view, 3));
                            // With no graphics, nothing is registered: a message is printed and
                            // the main task runnable is posted with argument 0.
                            System.out.println((Object) "-----加载文件中无元素");
                            Thread.sleep(1500L);
                            ((MainActivity) this.activity).runOnUiThread(new MainTaskRunnable((MainActivity) this.activity, 0));
                        }
                    } catch (Exception e6) {
                        ((MainActivity) this.activity).runOnUiThread(new FileLoadRunnable((MainActivity) this.activity, (String) this.argument, (ProgressBar) this.view, 7));
                        // Any exception while loading reports the path on the UI thread and ends
                        // with argument 1. The branch returns before showLabels is set.
                        System.out.println((Object) ("-----加载文件出错:" + e6));
                        Thread.sleep(1500L);
                        ((MainActivity) this.activity).runOnUiThread(new MainTaskRunnable((MainActivity) this.activity, 1));
                        return;
                    }
                    // Labels are switched on only after a load that reached this point without an
                    // exception, whether or not graphics were added.
                    DidianMainApplication.config.getClass();
                    AppInstanceProvider.getApplication().showLabels = true;
                    return;
                // Mode 3 and the default differ only in the loader held in argument and the kind
                // number passed to MultiTaskRunnable.
                case 3: {
                    Ref.ObjectRef valueHolder3 = new Ref.ObjectRef();
                    valueHolder3.element = "";
                    String str3 = null;
                    // valueHolder3 ends with the label of the last graphic that matched a layer.
                    // Graphics found in no layer are skipped and add nothing.
                    for (Graphic graphic2 : (List<Graphic>) this.overlay) {
                        // Each graphic is looked up in every layer and sent once, under its own
                        // layer's key and label.
                        Iterator it3 = ((Map) this.data).entrySet().iterator();
                        while (it3.hasNext()) {
                            Map.Entry entry3 = (Map.Entry) it3.next();
                            str3 = null;
                            if (((OverlayLayerConfig) entry3.getValue()).overlay.getGraphics().contains(graphic2)) {
                                str3 = (String) entry3.getKey();
                            }
                            String str4 = ((OverlayLayerConfig) entry3.getValue()).label;
                            if (str3 != null) {
                                valueHolder3.element = str4;
                                Intrinsics.checkNotNull(str4);
                                ((List) this.activity).add(MapConfig.graphicToJson(graphic2, str3, str4));
                                break;
                            }
                        }
                    }
                    // The users loaded here are posted on the UI thread with the progress bar, the
                    // JSON list and the label holder.
                    ArrayList arrayList2 = ((CalloutController) this.argument).loadMqttUsers();
                    PictureThreadUtils.runOnUiThread(new MultiTaskRunnable((ProgressBar) this.view, (CalloutController) this.argument, arrayList2, (List) this.activity, valueHolder3, 3));
                    return;
                }
                default: {
                    Ref.ObjectRef valueHolder4 = new Ref.ObjectRef();
                    valueHolder4.element = "";
                    String str5 = null;
                    for (Graphic graphic3 : (List<Graphic>) this.overlay) {
                        // Each graphic is looked up in every layer and sent once, under its own
                        // layer's key and label.
                        Iterator it4 = ((Map) this.data).entrySet().iterator();
                        while (it4.hasNext()) {
                            Map.Entry entry4 = (Map.Entry) it4.next();
                            str5 = null;
                            if (((OverlayLayerConfig) entry4.getValue()).overlay.getGraphics().contains(graphic3)) {
                                str5 = (String) entry4.getKey();
                            }
                            String str6 = ((OverlayLayerConfig) entry4.getValue()).label;
                            if (str5 != null) {
                                valueHolder4.element = str6;
                                Intrinsics.checkNotNull(str6);
                                ((List) this.activity).add(MapConfig.graphicToJson(graphic3, str5, str6));
                                break;
                            }
                        }
                    }
                    // Same as mode 3, except that the list comes from loadFriends on an
                    // EventSyncTask and the runnable gets kind 5.
                    ArrayList arrayList3 = ((EventSyncTask) this.argument).loadFriends();
                    PictureThreadUtils.runOnUiThread(new MultiTaskRunnable((ProgressBar) this.view, (EventSyncTask) this.argument, arrayList3, (List) this.activity, valueHolder4, 5));
                    return;
                }
            }
        } catch (Throwable th) {
            // sneakyThrow itself throws, so this throw statement is never reached; it only ends
            // the block for Java's reachability rules.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception such as InterruptedException without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no cast happens at run time and the original
        // Throwable is thrown as is.
        throw (T) thrown;
    }
}
