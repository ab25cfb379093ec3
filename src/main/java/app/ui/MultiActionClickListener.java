/*
 * Handles clicks for many different map and settings dialogs through one listener class: kind
 * picks a branch in onClick, and first, second and third carry that branch's inputs, cast to
 * whatever types the branch needs. Branches read dialog widgets and validate their text, then
 * write to a MainActivity, SettingsActivity, ShpStyle, ShpStyleDialog or WatermarkImage, start
 * background work or send a sync message through MyMqttService. The caller must put objects of the
 * types the chosen kind casts to in the right slots, or onClick throws ClassCastException. Any
 * exception raised inside a branch is rethrown unchanged rather than caught.
 */
package app.ui;

import org.jsoup.nodes.Document;
import org.jsoup.Jsoup;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.util.ListenableList;
import com.raldetro.app.MainActivity;
import com.raldetro.app.SettingsActivity;
import com.raldetro.app.ShpStyle;
import com.raldetro.app.gis_tools.MyMqttService;
import com.raldetro.app.gis_tools.WatermarkImage;

import app.geo.MapConfig;
import app.gis.ui.KmzExporter2;
import app.gis.ui.ShpStyleDialog;
import app.handler.DispatchRunnable;
import app.util.AttributeUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// Dialog click listener shared by several dialogs; kind selects the action.
public final class MultiActionClickListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Branch selector for onClick: kinds 0 to 13 have their own cases, and every other value runs
     * the watermark text branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the three values as given; their meaning depends entirely on kind.
     */
    public MultiActionClickListener(Object firstValue, Object secondValue, Object thirdValue, int kind) {
        this.kind = kind;
        this.first = firstValue;
        this.second = secondValue;
        this.third = thirdValue;
    }

    // Same as above, with the first two values swapped.
    public MultiActionClickListener(Object secondValue, Object firstValue, Object thirdValue, int kind, int unused) {
        this.kind = kind;
        this.second = secondValue;
        this.first = firstValue;
        this.third = thirdValue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Fields are copied to locals once; each branch then casts them to its own types.
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        // Any Throwable from a branch, such as NumberFormatException from parsing dialog text or
        // JSONException from the style or sync JSON, leaves through rethrow unchanged.
        try {
            switch (kind) {
                case 0:
                    EditText editText = (EditText) first;
                    final MainActivity mainActivity = (MainActivity) second;
                    Point point = (Point) third;
                    // Kind 0 places a text mark at point: text that is empty after trimming does
                    // nothing, otherwise the graphic is drawn with the untrimmed text.
                    if (!Intrinsics.areEqual(StringsKt.trim(editText.getText().toString()).toString(), "")) {
                        final Graphic textGraphic = mainActivity.createTextGraphic(point, editText.getText().toString(), 12.0f, -16776961, -16776961, 1.0f, 0, 0.0f, "MTEXT", 6080);
                        final GraphicsOverlay graphicsOverlay = mainActivity.graphicsOverlay;
                        List<Graphic> graphics = graphicsOverlay.getGraphics();
                        if (graphics != null) {
                            graphics.add(textGraphic);
                        }
                        // The mark is stored in graphicMap under this id and the same id is
                        // written into its own attributes, so the map key and the graphic's id
                        // attribute agree.
                        final String graphicId = "DD_T_" + mainActivity.generateId();
                        mainActivity.graphicMap.put(graphicId, textGraphic);
                        Map<String, Object> attributes = textGraphic.getAttributes();
                        attributes.put("id", graphicId);
                        // A fresh id is generated for each mark; it is registered as a layer key
                        // only when the overlay is not yet on the map, but the sync message below
                        // uses it as layerKey either way.
                        final String trackId = mainActivity.generateId();
                        // First mark only: when the shared overlay is not yet on the map view, it
                        // is registered in overlayMap under trackId, made the selected layer, and
                        // added to the map; later marks skip all of this.
                        if (!mainActivity.getMapView().getGraphicsOverlays().contains(graphicsOverlay)) {
                            int graphicType = MainActivity.getGraphicType(textGraphic);
                            String gcsDescription = MapConfig.getGcsDescription(mainActivity, graphicType);
                            FileType fileType = FileType.NONE;
                            GraphicsOverlay layerOverlay = mainActivity.graphicsOverlay;
                            // The layer config carries the GCS text looked up for the graphic's
                            // type and UTF-8 as its encoding.
                            OverlayLayerConfig overlayLayerConfig = new OverlayLayerConfig("null", "文字标记", 0, graphicType, fileType, 0, gcsDescription, null, "UTF-8", layerOverlay);
                            LinkedHashMap layerMap = mainActivity.overlayMap;
                            layerMap.put(trackId, overlayLayerConfig);
                            AppInstanceProvider.getApplication().setSelectedId(trackId);
                            // Visibility 0 is View.VISIBLE, so the layer button is shown if it was
                            // hidden or gone.
                            if (!(mainActivity.getLayerButton().getVisibility() == 0)) {
                                mainActivity.getLayerButton().setVisibility(0);
                            }
                            mainActivity.getMapView().getGraphicsOverlays().add(graphicsOverlay);
                        }
                        // Sync happens only when the application's enabled flag is set and token
                        // is non-empty; token holds the receiver as a JSON array.
                        if (AppInstanceProvider.getApplication().enabled) {
                            MapConfig mapConfig = new MapConfig(mainActivity, 11);
                            String userId = MapConfig.userId;
                            String nickName = mapConfig.getCurrentNickName();
                            final String notes = AppInstanceProvider.getApplication().phone;
                            if (!Intrinsics.areEqual(AppInstanceProvider.getApplication().token, "")) {
                                String receiverJson = AppInstanceProvider.getApplication().token;
                                // Receiver entry: [0] receiver id, [2] "0" when the receiver is offline
                                JSONArray receiver = new JSONArray(receiverJson);
                                // An offline receiver only triggers a warning toast; sending still
                                // goes ahead.
                                if (Intrinsics.areEqual(receiver.get(2), "0")) {
                                    Toast.makeText(mainActivity, "对方不在线,数据可能无法收到", 0).show();
                                }
                                // Nothing is sent when the receiver is the current user.
                                if (!Intrinsics.areEqual(receiver.get(0), userId)) {
                                    JSONObject data = new JSONObject();
                                    data.put("geometryType", "POINT");
                                    data.put("layerKey", trackId);
                                    data.put("layerName", "mark");
                                    data.put("id", graphicId);
                                    data.put("name", editText.getText().toString());
                                    data.put("text", editText.getText().toString());
                                    // The mark is text only, so the point colour has zero alpha
                                    // and the point size is zero.
                                    data.put("pointColor", Color.argb(0, 0, 0, 0));
                                    data.put("pointSize", 0);
                                    data.put("textSize", Float.valueOf(12.0f));
                                    data.put("textColor", Integer.valueOf(Color.BLUE));
                                    data.put("angle", Float.valueOf(0.0f));
                                    data.put("haloSize", Float.valueOf(1.0f));
                                    data.put("haloColor", -1);
                                    data.put("xOff", Float.valueOf(0.0f));
                                    data.put("yOff", Float.valueOf(0.0f));
                                    data.put("pointStyle", "0");
                                    data.put("type", "MTEXT");
                                    data.put("wkid", textGraphic.getGeometry().getSpatialReference().getWkid());
                                    // Coordinates are sent as "x,y" in the graphic's spatial
                                    // reference, whose wkid is sent alongside.
                                    data.put("coordinate", point.getX() + "," + point.getY());
                                    // The envelope is assembled by hand: the three string fields
                                    // go through JSONObject.quote for escaping and data is
                                    // embedded as its JSON text, giving for example
                                    // {"msgType":"SYNCHRONOUS","ID":"u1",...,"data":{...},"dataNotes":""}.
                                    final String message = "{\"msgType\":\"SYNCHRONOUS\",\"ID\":" + JSONObject.quote(userId) + ",\"nickName\":" + JSONObject.quote(nickName) + ",\"notes\":" + JSONObject.quote(notes) + ",\"data\":" + data + ",\"dataNotes\":\"\"}";
                                    if (Intrinsics.areEqual(receiver.get(0), "")) {
                                        Toast.makeText(mainActivity, "无选择接收者", 0).show();
                                    } else {
                                        // The message is encoded by MessageCodec before
                                        // MyMqttService.sendToUser sends it to the receiver id.
                                        MyMqttService.sendToUser(codec.MessageCodec.encode(message), receiver.get(0).toString());
                                    }
                                }
                            }
                        }
                    }
                    return;
                case 1:
                    Graphic graphic = (Graphic) second;
                    EditText htmlInput = (EditText) first;
                    TextView textView = (TextView) third;
                    Map<String, Object> graphicAttributes = graphic.getAttributes();
                    // Kind 1 stores the raw dialog text, which may contain HTML, as the graphic's
                    // text attribute, then shows only the body text that Jsoup extracts, so markup
                    // such as <b>hi</b> appears as hi.
                    graphicAttributes.put("text", htmlInput.getText().toString());
                    Document document = Jsoup.parse(String.valueOf(graphic.getAttributes().get("text")));
                    String bodyText = document.select("body").text();
                    textView.setText(new SpannableStringBuilder(bodyText));
                    return;
                case 2:
                    EditText arcInput = (EditText) first;
                    MainActivity arcActivity = (MainActivity) second;
                    EditText circleInput = (EditText) third;
                    // Kind 2 stores the arc and circle point counts only when the arc count parses
                    // to a positive integer, e.g. "24" and "36"; "0" shows an invalid-input toast
                    // and stores neither. Text that is not an integer makes parseInt throw, which
                    // leaves through rethrow.
                    if (Integer.parseInt(arcInput.getText().toString()) > 0) {
                        arcActivity.setDwgArcPointNum(Integer.parseInt(arcInput.getText().toString()));
                        arcActivity.setDwgCirclePointNum(Integer.parseInt(circleInput.getText().toString()));
                    } else {
                        Toast.makeText(arcActivity, "输入数值无效！", 0).show();
                    }
                    return;
                case 3:
                    MapConfig myInfo = (MapConfig) first;
                    MainActivity menuActivity = (MainActivity) second;
                    MenuItem menuItem = (MenuItem) third;
                    // Kind 3 takes one from the static loginGold count before the UI-thread
                    // runnable for menuItem is posted.
                    MapConfig.setLoginGold(MapConfig.loginGold - 1);
                    menuActivity.runOnUiThread(new DispatchRunnable(15, menuItem, menuActivity));
                    return;
                case 4:
                    MainActivity saveActivity = (MainActivity) second;
                    // Kind 4: overlayKeys and shpTypes are parallel lists indexed by which, the
                    // position clicked in the dialog's list, so both must share one order and hold
                    // at least which+1 entries.
                    List<String> overlayKeys = (List) first;
                    List shpTypes = (List) third;
                    saveActivity.showProgress(Color.argb(220, 255, 255, 255), 1, false);
                    KmzExporter2 graphicExporter = new KmzExporter2(saveActivity, saveActivity.getMapView(), saveActivity.overlayMap, saveActivity.exportThread);
                    BottomSheetDialog bottomSheet = saveActivity.bottomDialog;
                    // bottomDialog and progressBar must already exist on the activity;
                    // checkNotNull throws otherwise.
                    Intrinsics.checkNotNull(bottomSheet);
                    TextView progressText = saveActivity.getProgressText();
                    ProgressBar saveProgress = saveActivity.progressBar;
                    Intrinsics.checkNotNull(saveProgress);
                    // The chosen layer key and its shapefile type go to the exporter's save dialog
                    // with file type SHP.
                    graphicExporter.showSaveLayerDialog(bottomSheet, progressText, overlayKeys.get(which), (String) shpTypes.get(which), 100, FileType.SHP, saveProgress, false);
                    return;
                case 5:
                    MainActivity cadActivity = (MainActivity) second;
                    Ref.IntRef selCadPcs = (Ref.IntRef) first;
                    String cadName = (String) third;
                    // Kind 5 records which CAD entry was selected before getDwgLayers runs; layers
                    // are loaded only if cadFilePath is non-empty afterwards.
                    cadActivity.selectedCadPcs = selCadPcs.element;
                    cadActivity.getDwgLayers();
                    if (cadActivity.cadFilePath.length() > 0) {
                        Intrinsics.checkNotNull(cadName);
                        // The layer name is the part of cadName before its first dot when there is
                        // one, e.g. "site.dwg" gives "site" and "a.b.dwg" gives "a"; a name
                        // without a dot is used whole.
                        cadActivity.cadLayerName = StringsKt.split(cadName, new String[]{"."}, false, 0).size() > 1 ? (String) StringsKt.split(cadName, new String[]{"."}, false, 0).get(0) : cadName;
                        cadActivity.loadCadLayers(cadActivity.cadFilePath, cadActivity.cadLayerName);
                        cadActivity.refreshLayerView();
                    }
                    return;
                case 6:
                    EditText opacityInput = (EditText) first;
                    MainActivity opacityActivity = (MainActivity) second;
                    GraphicsOverlay opacityOverlay = (GraphicsOverlay) third;
                    // Kind 6 sets overlay opacity from the typed text; empty text does nothing.
                    String opacityText = opacityInput.getText().toString();
                    if (!Intrinsics.areEqual(opacityText, "")) {
                        int dotCount = 0;
                        // Counting dots rules out text such as "0.5.1" before parsing; a lone "."
                        // is ruled out separately below.
                        for (int index = 0; index < opacityText.length(); index++) {
                            if (opacityText.charAt(index) == '.') {
                                dotCount++;
                            }
                        }
                        String opacityError = "输入有误";
                        // Worked cases: "0.4" sets opacity 0.4, "1" sets full opacity, "1.5" shows
                        // the too-large toast, and "1..2" or "." shows the general error toast.
                        // Other non-numeric text such as "-" makes parseFloat throw.
                        if (dotCount <= 1 && !Intrinsics.areEqual(opacityText, ".")) {
                            float opacity = Float.parseFloat(opacityText);
                            if (opacity <= 1.0f) {
                                opacityOverlay.setOpacity(opacity);
                                return;
                            }
                            opacityError = "不能大于1.0";
                        }
                        Toast.makeText(opacityActivity, opacityError, 0).show();
                    }
                    return;
                case 7:
                    Ref.ObjectRef fieldStr = (Ref.ObjectRef) first;
                    MainActivity labelActivity = (MainActivity) second;
                    GraphicsOverlay labelOverlay = (GraphicsOverlay) third;
                    // An empty fieldStr.element turns labels off. Otherwise labels are refreshed before
                    // the background MapTask starts.
                    if (!Intrinsics.areEqual(fieldStr.element, "")) {
                        labelActivity.showProgress();
                        // The task is built with the numbers 2 and 0 and runs on a plain new
                        // Thread, off the UI thread, with the fieldStr holder itself passed in.
                        new Thread(new MapTask(labelOverlay, labelActivity, fieldStr, 2, 0)::invoke).start();
                    } else {
                        labelOverlay.setLabelsEnabled(false);
                    }
                    return;
                case 8:
                    RadioGroup radioGroup = (RadioGroup) first;
                    MapConfig charsetSetupInfo = (MapConfig) second;
                    SettingsActivity settingsActivity = (SettingsActivity) third;
                    // Kind 8 saves the tag of the checked radio button as the shapefile charset
                    // preference and shows it in the settings screen's path text. Every child of
                    // the group must be a RadioButton or the cast throws, and with none checked
                    // nothing changes.
                    Intrinsics.checkNotNull(radioGroup);
                    int childCount = radioGroup.getChildCount();
                    for (int childIndex = 0; childIndex < childCount; childIndex++) {
                        View childAt = radioGroup.getChildAt(childIndex);
                        RadioButton radioButton = (RadioButton) childAt;
                        if (radioButton.isChecked()) {
                            String charset = radioButton.getTag().toString();
                            AttributeUtils.putString(MapConfig.settingPrefs, "setting_shpcharset", charset);
                            ((TextView) settingsActivity.pathText.getValue()).setText(charset);
                        }
                    }
                    return;
                case 9:
                    MapConfig setupInfo = (MapConfig) second;
                    EditText infoInput = (EditText) first;
                    TextView infoView = (TextView) third;
                    String info = infoInput.getText().toString();
                    // Kind 9 persists the text under setting_ctmoreninfo with apply, which writes
                    // asynchronously, then mirrors it in infoView.
                    MapConfig.settingPrefs.edit().putString("setting_ctmoreninfo", info).apply();
                    infoView.setText(infoInput.getText().toString());
                    return;
                case 10:
                    EditText sizeInput = (EditText) first;
                    ShpStyle shpStyle = (ShpStyle) second;
                    TextView sizeView = (TextView) third;
                    String sizeText = sizeInput.getText().toString();
                    // Kind 10 validates a size the same way as kind 6 but only copies the text
                    // into sizeView; the ShpStyle activity is used just for toasts. Values below
                    // 31 pass, so "30.5" is accepted while "31" or "40" shows the limit toast.
                    if (!Intrinsics.areEqual(sizeText, "")) {
                        int sizeDotCount = 0;
                        for (int sizeIndex = 0; sizeIndex < sizeText.length(); sizeIndex++) {
                            if (sizeText.charAt(sizeIndex) == '.') {
                                sizeDotCount++;
                            }
                        }
                        String sizeError = "输入有误";
                        if (sizeDotCount <= 1 && !Intrinsics.areEqual(sizeText, ".")) {
                            if (Float.parseFloat(sizeText) < 31.0f) {
                                sizeView.setText(sizeInput.getText().toString());
                                return;
                            }
                            sizeError = "不能大于30";
                        }
                        Toast.makeText(shpStyle, sizeError, 0).show();
                    }
                    return;
                case 11:
                    ShpStyleDialog shpStyleDialog = (ShpStyleDialog) first;
                    List graphicList = (List) second;
                    ProgressBar progressBar = (ProgressBar) third;
                    // Kind 11 builds symbols from the style whose key is the checked button's tag
                    // and restyles graphicList with them. styleJson is parsed anew per checked
                    // button; each style needs point, polyline, lineout and polygon objects, each
                    // with an int color and a numeric size string.
                    ViewGroup styleGroup = shpStyleDialog.styleGroup;
                    Intrinsics.checkNotNull(styleGroup);
                    int styleCount = styleGroup.getChildCount();
                    for (int styleIndex = 0; styleIndex < styleCount; styleIndex++) {
                        View styleChild = styleGroup.getChildAt(styleIndex);
                        RadioButton styleButton = (RadioButton) styleChild;
                        if (styleButton.isChecked()) {
                            JSONObject styleJson = new JSONObject(shpStyleDialog.styleJson).getJSONObject(styleButton.getTag().toString());
                            JSONObject pointJson = styleJson.getJSONObject("point");
                            SimpleMarkerSymbol.Style markerStyle = SimpleMarkerSymbol.Style.CIRCLE;
                            int pointColor = pointJson.getInt("color");
                            String pointSize = pointJson.getString("size");
                            SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol(markerStyle, pointColor, Float.parseFloat(pointSize));
                            JSONObject polylineJson = styleJson.getJSONObject("polyline");
                            SimpleLineSymbol.Style lineStyle = LineStyle.L_SOLID.style;
                            int lineColor = polylineJson.getInt("color");
                            String lineSize = polylineJson.getString("size");
                            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(lineStyle, lineColor, Float.parseFloat(lineSize));
                            // The lineout entry becomes the outline of the polygon fill rather
                            // than a symbol of its own.
                            JSONObject lineoutJson = styleJson.getJSONObject("lineout");
                            int outlineColor = lineoutJson.getInt("color");
                            String outlineSize = lineoutJson.getString("size");
                            float outlineWidth = Float.parseFloat(outlineSize);
                            SimpleLineSymbol.Style outlineStyle = LineStyle.L_SOLID.style;
                            SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(outlineStyle, outlineColor, outlineWidth);
                            JSONObject polygonJson = styleJson.getJSONObject("polygon");
                            // The built symbols and their source JSON objects both go to
                            // startStyleTask, together with the progress bar.
                            ShpStyleDialog.startStyleTask(progressBar, new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, polygonJson.getInt("color"), outlineSymbol), lineSymbol, markerSymbol, graphicList, pointJson, polylineJson, lineoutJson, polygonJson);
                        }
                    }
                    return;
                case 12:
                    ShpStyleDialog overlayStyleDialog = (ShpStyleDialog) first;
                    GraphicsOverlay styledOverlay = (GraphicsOverlay) second;
                    ProgressBar overlayProgress = (ProgressBar) third;
                    // Kind 12 repeats kind 11 step for step but styles every graphic of
                    // styledOverlay instead of a given list.
                    ViewGroup overlayStyleGroup = overlayStyleDialog.styleGroup;
                    Intrinsics.checkNotNull(overlayStyleGroup);
                    int overlayStyleCount = overlayStyleGroup.getChildCount();
                    for (int overlayStyleIndex = 0; overlayStyleIndex < overlayStyleCount; overlayStyleIndex++) {
                        View overlayStyleChild = overlayStyleGroup.getChildAt(overlayStyleIndex);
                        RadioButton overlayStyleButton = (RadioButton) overlayStyleChild;
                        if (overlayStyleButton.isChecked()) {
                            JSONObject overlayStyleJson = new JSONObject(overlayStyleDialog.styleJson).getJSONObject(overlayStyleButton.getTag().toString());
                            JSONObject overlayPointJson = overlayStyleJson.getJSONObject("point");
                            SimpleMarkerSymbol.Style overlayMarkerStyle = SimpleMarkerSymbol.Style.CIRCLE;
                            int overlayPointColor = overlayPointJson.getInt("color");
                            String overlayPointSize = overlayPointJson.getString("size");
                            SimpleMarkerSymbol overlayMarkerSymbol = new SimpleMarkerSymbol(overlayMarkerStyle, overlayPointColor, Float.parseFloat(overlayPointSize));
                            JSONObject overlayPolylineJson = overlayStyleJson.getJSONObject("polyline");
                            SimpleLineSymbol.Style overlayLineStyle = LineStyle.L_SOLID.style;
                            int overlayLineColor = overlayPolylineJson.getInt("color");
                            String overlayLineSize = overlayPolylineJson.getString("size");
                            SimpleLineSymbol overlayLineSymbol = new SimpleLineSymbol(overlayLineStyle, overlayLineColor, Float.parseFloat(overlayLineSize));
                            JSONObject overlayLineoutJson = overlayStyleJson.getJSONObject("lineout");
                            int overlayOutlineColor = overlayLineoutJson.getInt("color");
                            String overlayOutlineSize = overlayLineoutJson.getString("size");
                            float overlayOutlineWidth = Float.parseFloat(overlayOutlineSize);
                            SimpleLineSymbol.Style overlayOutlineStyle = LineStyle.L_SOLID.style;
                            SimpleLineSymbol overlayOutlineSymbol = new SimpleLineSymbol(overlayOutlineStyle, overlayOutlineColor, overlayOutlineWidth);
                            JSONObject overlayPolygonJson = overlayStyleJson.getJSONObject("polygon");
                            SimpleFillSymbol.Style fillStyle = SimpleFillSymbol.Style.SOLID;
                            SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(fillStyle, overlayPolygonJson.getInt("color"), overlayOutlineSymbol);
                            ListenableList<Graphic> overlayGraphics = styledOverlay.getGraphics();
                            ShpStyleDialog.startStyleTask(overlayProgress, simpleFillSymbol, overlayLineSymbol, overlayMarkerSymbol, overlayGraphics, overlayPointJson, overlayPolylineJson, overlayLineoutJson, overlayPolygonJson);
                        }
                    }
                    return;
                case 13:
                    WatermarkImage watermarkImage = (WatermarkImage) second;
                    EditText widthInput = (EditText) first;
                    EditText heightInput = (EditText) third;
                    // Kind 13 stores the width and height percentages, shows the spinner, clears
                    // Glide's memory cache and, when a cached image file exists, saves a new
                    // watermarked copy. A field that is not an integer makes parseInt throw, and a
                    // width parsed before a failing height stays stored.
                    watermarkImage.widthPercent = Integer.parseInt(widthInput.getText().toString());
                    watermarkImage.heightPercent = Integer.parseInt(heightInput.getText().toString());
                    WatermarkImage.showSpinner(watermarkImage, true, 3);
                    com.bumptech.glide.Glide.get(watermarkImage).clearMemory();
                    File imageFile = watermarkImage.cachedFile;
                    // With no cached file, the new percentages are kept but no image is saved.
                    if (imageFile != null) {
                        watermarkImage.saveWatermarkedImage(imageFile);
                    }
                    return;
                default:
                    EditText watermarkInput = (EditText) first;
                    String tag = (String) second;
                    WatermarkImage textWatermarkImage = (WatermarkImage) third;
                    // Default kind: non-empty text replaces the title when tag is "title" or the
                    // notes when tag is "notes"; any other tag changes no text yet still redraws
                    // and saves like kind 13, and empty text does nothing at all.
                    if (!Intrinsics.areEqual(watermarkInput.getText().toString(), "")) {
                        if (Intrinsics.areEqual(tag, "title")) {
                            textWatermarkImage.titleText = watermarkInput.getText().toString();
                        }
                        if (Intrinsics.areEqual(tag, "notes")) {
                            textWatermarkImage.notesText = watermarkInput.getText().toString();
                        }
                        WatermarkImage.showSpinner(textWatermarkImage, true, 3);
                        com.bumptech.glide.Glide.get(textWatermarkImage).clearMemory();
                        File textImageFile = textWatermarkImage.cachedFile;
                        if (textImageFile != null) {
                            textWatermarkImage.saveWatermarkedImage(textImageFile);
                        }
                    }
                    return;
            }
        } catch (Throwable th) {
            // rethrow never returns; the throw only lets the compiler see that onClick ends here.
            throw rethrow(th);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is,
        // keeping its own type and stack trace.
        throw (T) thrown;
    }
}
