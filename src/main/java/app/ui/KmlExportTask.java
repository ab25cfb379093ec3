/*
 * Exports map graphics to KMZ files as a Kotlin Function0, so invoke runs the export on whatever
 * thread calls it. For type 0 it looks up the overlay's file type in the activity's overlayMap. It
 * then gives each graphic a file name and writes it through a new KmzExporter2, sharing a name
 * holder and a counter with the creator. After the batch it posts ExportStatusRunnable steps 6 and
 * 7 to the UI thread, two seconds apart. Any Throwable from either branch leaves invoke unchanged
 * through sneakyThrow.
 */
package app.ui;

import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.MainActivity;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import app.gis.ui.KmzExporter2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import com.google.gson.Gson;
import app.util.AttributeUtils;

/*
 * Type 0 exports every graphic of an overlay to KMZ files; any other type
 * writes a single graphic with a user-entered file name.
 */
public final class KmlExportTask extends Lambda implements Function0 {
    public final int type;
    /**
     * The six Object fields change meaning by type. For 0 they are the MainActivity,
     * GraphicsOverlay, key Ref.ObjectRef, name Ref.ObjectRef, counter Ref.IntRef and Map.
     * Otherwise they are the KmzExporter2, Graphic, ProgressBar, TextView, EditText and FileType.
     * Wrong kinds fail with ClassCastException when invoke runs.
     */
    public final Object target;
    public final Object source;
    public final Object keyOrProgress;
    public final Object nameOrPrompt;
    public final File directory;
    public final Object counterOrInput;
    public final Object mapOrType;

    public KmlExportTask(Object target, Object source, Object keyOrProgress, Object nameOrPrompt, File directory, Object counterOrInput, Object mapOrType, int i10) {
        super(0);
        this.type = i10;
        this.target = target;
        this.source = source;
        this.keyOrProgress = keyOrProgress;
        this.nameOrPrompt = nameOrPrompt;
        this.directory = directory;
        this.counterOrInput = counterOrInput;
        this.mapOrType = mapOrType;
    }

    public final void exportGraphics() {
        try {
            switch (this.type) {
                case 0: {
                    // Stays NONE when no entry in overlayMap holds this overlay; the first match
                    // ends the search.
                    FileType fileType = FileType.NONE;
                    MainActivity mainActivity = (MainActivity) this.target;
                    GraphicsOverlay overlay = (GraphicsOverlay) this.source;
                    for (Map.Entry entry : mainActivity.overlayMap.entrySet()) {
                        if (Objects.equals(((OverlayLayerConfig) entry.getValue()).overlay, overlay)) {
                            fileType = ((OverlayLayerConfig) entry.getValue()).fileType;
                            break;
                        }
                    }
                    Iterable graphics = overlay.getGraphics();
                    Ref.ObjectRef keyRef = (Ref.ObjectRef) this.keyOrProgress;
                    Ref.ObjectRef nameRef = (Ref.ObjectRef) this.nameOrPrompt;
                    File directory = this.directory;
                    Ref.IntRef counter = (Ref.IntRef) this.counterOrInput;
                    Map map = (Map) this.mapOrType;
                    Iterator it = graphics.iterator();
                    while (it.hasNext()) {
                        Graphic graphic = (Graphic) it.next();
                        String name;
                        if (((CharSequence) keyRef.element).length() > 0) {
                            JSONObject jSONObject = new JSONObject();
                            Gson jsonParser = new Gson();
                            try {
                                // Gson parses first as a check. If either parse throws, jSONObject
                                // stays empty, and the key lookup below then throws JSONException,
                                // which ends the whole batch.
                                jsonParser.fromJson(String.valueOf(graphic.getAttributes().get("fieldToJson")), Object.class);
                                jSONObject = new JSONObject(String.valueOf(graphic.getAttributes().get("fieldToJson")));
                            } catch (Exception e10) {
                                System.out.println((Object) AttributeUtils.formatError("-----123----", e10));
                            }
                            name = jSONObject.getString((String) keyRef.element);
                        } else if (String.valueOf(graphic.getAttributes().get("name")).length() > 0) {
                            name = AttributeUtils.getAttribute(graphic, "name");
                        } else {
                            name = "kml_";
                        }
                        nameRef.element = name;
                        // Append the running counter when a file with this name already exists
                        String baseName = (String) nameRef.element;
                        // The check strips dots just as the write below does, so "v1.2" is tested
                        // as v12.kmz.
                        while (new File(directory, StringsKt.replace((String) nameRef.element, ".", "", false) + ".kmz").exists()) {
                            // The counter rises for every graphic, not only on collisions, and
                            // again while the suffixed name is taken. For example, counter 3 and an
                            // existing road.kmz give road3.
                            if (!((String) nameRef.element).equals(baseName)) {
                                counter.element++;
                            }
                            nameRef.element = baseName + counter.element;
                        }
                        // A fresh exporter is built for each graphic, from the activity's map
                        // view, the given map and the activity's exportThread.
                        KmzExporter2 graphicExporter = new KmzExporter2(mainActivity, mainActivity.getMapView(), map, mainActivity.exportThread);
                        Objects.requireNonNull(graphic);
                        ProgressBar progressBar = mainActivity.progressBar;
                        Objects.requireNonNull(progressBar);
                        graphicExporter.writeKmzFromGraphic(graphic, progressBar, mainActivity.getInfoTextView(), directory, StringsKt.replace((String) nameRef.element, ".", "", false), fileType, true);
                        // counter is the creator's IntRef, so the creator can see its final value
                        // after the loop.
                        counter.element++;
                    }
                    mainActivity.runOnUiThread(new ExportStatusRunnable(mainActivity, 6));
                    // Blocks the running thread for two seconds between status steps 6 and 7; an
                    // InterruptedException from the sleep is rethrown by sneakyThrow.
                    Thread.sleep(2000L);
                    mainActivity.runOnUiThread(new ExportStatusRunnable(mainActivity, 7));
                    return;
                }
                default:
                    ((KmzExporter2) this.target).writeKmzFromGraphic((Graphic) this.source, (ProgressBar) this.keyOrProgress, (TextView) this.nameOrPrompt, this.directory, ((EditText) this.counterOrInput).getText().toString(), (FileType) this.mapOrType, false);
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as InterruptedException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final Object invoke() {
        exportGraphics();
        return Unit.INSTANCE;
    }
}
