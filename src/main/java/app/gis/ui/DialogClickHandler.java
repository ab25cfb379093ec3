/*
 * Handles a choice in one of several dialogs, with the action picked by the constructor that built
 * the handler. Each constructor sets kind and fills the same seven Object slots with different
 * values, and onClick casts them back according to kind. Kinds 0 and 1 use the chosen index to
 * pick a label and a measure unit, show the label and an area or length text in two TextViews, and
 * store that text under "label" in the graphic's attributes. Kind 2 starts a thread that runs
 * LayerExportTask. Kind 3 shows a status text and a progress bar, then starts a KmlExportTask
 * thread and records it on the exporter.
 */
package app.gis.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.FileType;
import app.ui.KmlExportTask;
import app.ui.LayerExportTask;
import app.ui.MeasureUnit;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The slots are typed Object so that unrelated values can share them. A slot's meaning depends on
 * kind, so each constructor and its onClick case must agree on what type every slot holds, or the
 * cast throws ClassCastException.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    // Selects which dialog action onClick performs (0..3)
    public final int kind;
    public final Object firstView;
    public final Object secondView;
    public final Object items;
    public final Object graphic;
    public final Object owner;
    public final Object geometry;
    public final Object options;

    /**
     * Kind 0 is for a polygon area. strArr and measureUnits are parallel arrays indexed by the
     * dialog's choice, so entry n of one must match entry n of the other.
     */
    public DialogClickHandler(TextView textView, CharSequence[] strArr, MapGraphicHelper mapGraphicHelper, Polygon polygon, MeasureUnit[] measureUnits, TextView textView2, Graphic graphic) {
        this.kind = 0;
        this.firstView = textView;
        this.items = strArr;
        this.owner = mapGraphicHelper;
        this.geometry = polygon;
        this.options = measureUnits;
        this.secondView = textView2;
        this.graphic = graphic;
    }

    /**
     * Kind 2 is for copying graphics to a layer. The graphic slot gets a fixed title string, which
     * later goes to LayerExportTask as its title.
     */
    public DialogClickHandler(List list, Map map, Ref.ObjectRef copyFormLayer, CalloutController geoMenuHandler, Ref.ObjectRef graphicsOverlayRef, ProgressBar progressBar) {
        this.kind = 2;
        this.firstView = list;
        this.secondView = map;
        this.items = copyFormLayer;
        this.owner = geoMenuHandler;
        this.geometry = graphicsOverlayRef;
        this.options = progressBar;
        this.graphic = "\u590d\u5236\u56fe\u5f62\u5230";
    }

    /**
     * Kind 3 is for exporting one graphic to a file in dir. The type and the name typed in
     * editText are handed on to KmlExportTask.
     */
    public DialogClickHandler(TextView textView, ProgressBar progressBar, KmzExporter2 graphicExporter, Graphic graphic, File file, EditText editText, FileType fileType) {
        this.kind = 3;
        this.firstView = textView;
        this.secondView = progressBar;
        this.items = graphicExporter;
        this.graphic = graphic;
        this.owner = file;
        this.geometry = editText;
        this.options = fileType;
    }

    /**
     * Kind 1 is for a polyline length. It takes its arguments in a different order from kind 0,
     * but onClick reads the slots the same way.
     */
    public DialogClickHandler(TextView textView, CharSequence[] strArr, TextView textView2, MapGraphicHelper mapGraphicHelper, Polyline polyline, MeasureUnit[] measureUnits, Graphic graphic) {
        this.kind = 1;
        this.firstView = textView;
        this.items = strArr;
        this.secondView = textView2;
        this.owner = mapGraphicHelper;
        this.geometry = polyline;
        this.options = measureUnits;
        this.graphic = graphic;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // All fields are copied to locals before the switch, so each case only works with local
        // casts.
        int kind = this.kind;
        Object graphicObj = this.graphic;
        Object secondViewObj = this.secondView;
        Object optionsObj = this.options;
        Object geometryObj = this.geometry;
        Object ownerObj = this.owner;
        Object itemsObj = this.items;
        Object firstViewObj = this.firstView;
        switch (kind) {
            case 0:
                TextView textView = (TextView) firstViewObj;
                CharSequence[] strArr = (CharSequence[]) itemsObj;
                MapGraphicHelper mapGraphicHelper = (MapGraphicHelper) ownerObj;
                Polygon polygon = (Polygon) geometryObj;
                MeasureUnit[] measureUnits = (MeasureUnit[]) optionsObj;
                TextView textView2 = (TextView) secondViewObj;
                Graphic graphic = (Graphic) graphicObj;
                Intrinsics.checkNotNullParameter(strArr, "$items");
                Intrinsics.checkNotNullParameter(mapGraphicHelper, "this$0");
                Intrinsics.checkNotNullParameter(polygon, "$polygon");
                Intrinsics.checkNotNullParameter(measureUnits, "$enumid");
                Intrinsics.checkNotNullParameter(graphic, "$value");
                // i is the chosen item's index and indexes both arrays. For example, picking the
                // second item shows strArr[1] and formats the area with measureUnits[1]. An index
                // past either array throws ArrayIndexOutOfBoundsException.
                textView.setText(strArr[i]);
                String textBuilder = MapGraphicHelper.areaText(polygon, measureUnits[i]);
                textView2.setText(textBuilder);
                Map<String, Object> attributes = graphic.getAttributes();
                Intrinsics.checkNotNullExpressionValue(attributes, "getAttributes(...)");
                // The text shown in textView2 is also stored as the graphic's "label" attribute,
                // replacing any earlier label.
                attributes.put("label", textBuilder);
                break;
            case 1:
                TextView textView3 = (TextView) firstViewObj;
                CharSequence[] strArr2 = (CharSequence[]) itemsObj;
                TextView textView4 = (TextView) secondViewObj;
                MapGraphicHelper mapGraphicHelper2 = (MapGraphicHelper) ownerObj;
                Polyline polyline = (Polyline) geometryObj;
                MeasureUnit[] measureUnits2 = (MeasureUnit[]) optionsObj;
                Graphic graphic2 = (Graphic) graphicObj;
                Intrinsics.checkNotNullParameter(strArr2, "$items");
                Intrinsics.checkNotNullParameter(mapGraphicHelper2, "this$0");
                Intrinsics.checkNotNullParameter(polyline, "$polyline");
                Intrinsics.checkNotNullParameter(measureUnits2, "$enumid");
                Intrinsics.checkNotNullParameter(graphic2, "$value");
                textView3.setText(strArr2[i]);
                // The length text is computed once for the TextView and again for the attribute,
                // with the same polyline and unit both times.
                textView4.setText(MapGraphicHelper.lengthText(polyline, measureUnits2[i]));
                Map<String, Object> attributes2 = graphic2.getAttributes();
                Intrinsics.checkNotNullExpressionValue(attributes2, "getAttributes(...)");
                attributes2.put("label", MapGraphicHelper.lengthText(polyline, measureUnits2[i]));
                break;
            case 2:
                List list = (List) firstViewObj;
                Map map = (Map) secondViewObj;
                Ref.ObjectRef copyFormLayer = (Ref.ObjectRef) itemsObj;
                CalloutController geoMenuHandler = (CalloutController) ownerObj;
                Ref.ObjectRef graphicsOverlayRef = (Ref.ObjectRef) geometryObj;
                ProgressBar progressBar = (ProgressBar) optionsObj;
                String str = (String) graphicObj;
                Intrinsics.checkNotNullParameter(list, "$selList");
                Intrinsics.checkNotNullParameter(map, "$overlayMap");
                Intrinsics.checkNotNullParameter(copyFormLayer, "$copyFormLayer");
                Intrinsics.checkNotNullParameter(geoMenuHandler, "this$0");
                Intrinsics.checkNotNullParameter(graphicsOverlayRef, "$mGraphicsOverlay");
                Intrinsics.checkNotNullParameter(progressBar, "$progressBar");
                Intrinsics.checkNotNullParameter(str, "$title");
                // 创建线程
                Ref.ObjectRef firstRef = new Ref.ObjectRef();
                // New holders that start as empty strings are made on every click, so two clicks
                // never share them with each other's task.
                firstRef.element = "";
                Ref.ObjectRef secondRef = new Ref.ObjectRef();
                secondRef.element = "";
                LayerExportTask layerExportTask = new LayerExportTask(list, firstRef, secondRef, map, copyFormLayer, geoMenuHandler, graphicsOverlayRef, progressBar, str);
                // The export runs off the dialog's thread. No reference to the thread is kept, so
                // nothing here can join or interrupt it.
                new Thread(layerExportTask::invoke).start();
                break;
            case 3:
                TextView textView5 = (TextView) firstViewObj;
                // The progress bar is held as a View because only setVisibility is called on it.
                View view = (ProgressBar) secondViewObj;
                KmzExporter2 graphicExporter = (KmzExporter2) itemsObj;
                Graphic graphic3 = (Graphic) graphicObj;
                File file = (File) ownerObj;
                EditText editText = (EditText) geometryObj;
                FileType fileType = (FileType) optionsObj;
                Intrinsics.checkNotNullParameter(textView5, "$mstatePromptInfo");
                Intrinsics.checkNotNullParameter(view, "$progressBar");
                Intrinsics.checkNotNullParameter(graphicExporter, "this$0");
                Intrinsics.checkNotNullParameter(graphic3, "$graphicKmz");
                Intrinsics.checkNotNullParameter(file, "$dir");
                Intrinsics.checkNotNullParameter(editText, "$mfileName");
                Intrinsics.checkNotNullParameter(fileType, "$fileType");
                // The status text and the visible progress bar are set on the click thread before
                // the worker starts.
                textView5.setText("  正在导出图形.......  ");
                view.setVisibility(android.view.View.VISIBLE);
                // 创建线程
                KmlExportTask kmlExportTask = new KmlExportTask(graphicExporter, graphic3, view, textView5, file, editText, fileType, 1);
                Thread thread = new Thread(kmlExportTask::invoke);
                thread.start();
                // saveThread is set after start(), so it names the running export. A second click
                // overwrites it with the newer thread.
                graphicExporter.saveThread = thread;
                break;
        }
    }
}
