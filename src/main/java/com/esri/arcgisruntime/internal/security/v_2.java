/*
 * Runs the action for one dialog button or list choice, picked by the action number fixed at
 * construction, on two captured objects whose types depend on that number. Some actions change app
 * settings, map graphics, attributes or views at once. Cases 2 and 4 show progress and hand the
 * slow part to a background thread through a task object. Case 3 keeps four stores in step: the
 * graphic's overlay, the activity's graphic map and overlay map, and the map view's overlay list,
 * and it deletes saved files once they empty. Any exception from an action leaves onClick
 * unwrapped through rethrow.
 */
package com.esri.arcgisruntime.internal.security;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.AboutDidian;
import com.raldetro.app.MainActivity;
import com.raldetro.app.gis_tools.MyMqttService;
import com.raldetro.app.gis_tools.WatermarkImage;

import app.ui.AppInstanceProvider;
import app.ui.LineStyle;
import app.ui.MapActionTask2;
import app.ui.MapTask;
import app.ui.OverlayLayerConfig;

import app.geo.MapConfig;
import app.support.AppHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import okhttp3.Call;
import kotlin.jvm.internal.Ref;
import com.bumptech.glide.Glide;
import codec.MessageCodec;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import app.util.CommonUtils;

/**
 * Dialog button listener that runs one of several actions, chosen by {@code a_3},
 * on the two captured objects {@code b} and {@code c}.
 */
public final class v_2 implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction, and each value needs a matching pair of types in b and c: 3 takes a
     * MainActivity and a Graphic, and 9 takes a Ref.IntRef and a TextView.
     */
    public final int a_3;
    public final Object b;
    public final Object c;

    /**
     * The action picks the case in onClick, and first and second must have the types that case
     * casts them to, or the click fails with a ClassCastException. Action values outside 1 to 9
     * all take the default case.
     */
    public v_2(int action, Object first, Object second) {
        this.a_3 = action;
        this.b = first;
        this.c = second;
    }

    /**
     * which is the index of the clicked button or list item; only case 9 reads it, as the chosen
     * line style.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The catch sends every Throwable, including the checked JSONException that case 5 can
        // raise, through rethrow, so onClick needs no throws clause.
        try {
            int action = this.a_3;
            Object second = this.c;
            Object first = this.b;
            switch (action) {
                case 1: {
                    AboutDidian aboutDidian = (AboutDidian) second;
                    // Access token, refresh token and sign type become the text "null", not a null
                    // reference; the other fields go back to empty, 0, 3 or false.
                    MapConfig.setAccessToken("null");
                    MapConfig.userPrefs.edit().putString("refresh_token", "null").apply();
                    MapConfig.setUserId("");
                    MapConfig.setSex(0);
                    MapConfig.setNickName("");
                    MapConfig.setUserHeadUrl("");
                    MapConfig.setGrade(3);
                    MapConfig.setOnOff(Boolean.FALSE);
                    MapConfig.setSignType("null");
                    // Duration 1 is Toast.LENGTH_LONG, and the AboutDidian activity serves as the
                    // toast's context.
                    Toast.makeText(aboutDidian, "已清除你在应用中的个人信息", 1).show();
                    return;
                }
                case 2: {
                    MainActivity activity = (MainActivity) first;
                    Callout callout = (Callout) second;
                    // Progress is shown before the thread starts, and the task is handed the
                    // values view backed by graphicMap, together with the number 2 as given.
                    activity.showProgress();
                    if (callout.isShowing()) {
                        callout.dismiss();
                    }
                    Collection graphics = activity.graphicMap.values();
                    new Thread(new MapActionTask2(2, activity, graphics)::invoke).start();
                    return;
                }
                case 3: {
                    MainActivity activity = (MainActivity) first;
                    Graphic graphic = (Graphic) second;
                    LinkedHashMap graphicsMap = activity.graphicMap;
                    Collection graphics = graphicsMap.values();
                    GraphicsOverlay overlay = graphic.getGraphicsOverlay();
                    // The graphic leaves its overlay first, whether or not graphicMap holds it, so
                    // the emptiness check below sees the overlay after removal.
                    overlay.getGraphics().remove(graphic);
                    if (graphics.contains(graphic)) {
                        // For a graphic whose attributes mark it as a local bitmap, the icon file
                        // at <external cache>/tempicons/<markUrl> is deleted when it exists.
                        if (Intrinsics.areEqual(graphic.getAttributes().get("type"), "BITMAP")
                                && Intrinsics.areEqual(graphic.getAttributes().get("source"), "LOCAL")) {
                            File externalCacheDir = activity.getExternalCacheDir();
                            String iconPath = externalCacheDir.getAbsolutePath() + "/tempicons/"
                                    + graphic.getAttributes().get("markUrl");
                            if (new File(iconPath).exists()) {
                                File externalCacheDir2 = activity.getExternalCacheDir();
                                AppHelper.deleteSingleFile(externalCacheDir2.getAbsolutePath() + "/tempicons/"
                                        + graphic.getAttributes().get("markUrl"));
                            }
                        }
                        // Removing through the values view drops the first graphicMap entry mapped
                        // to this graphic, so its key is never needed.
                        graphics.remove(graphic);
                    }
                    boolean isEmpty = overlay.getGraphics().isEmpty();
                    LinkedHashMap overlayLayers = activity.overlayMap;
                    if (isEmpty) {
                        // Forget the layer entry that owned the now empty overlay
                        for (Map.Entry entry : (Set<Map.Entry>) MapsKt.toMap(overlayLayers).entrySet()) {
                            // The loop walks a copy made by toMap, so removing from overlayLayers
                            // does not disturb the iteration, and it stops at the first config
                            // holding this overlay.
                            if (!Intrinsics.areEqual(((OverlayLayerConfig) entry.getValue()).overlay, overlay)) {
                                continue;
                            }
                            // Removing the selected layer resets the selection to "0".
                            if (Intrinsics.areEqual(AppInstanceProvider.getApplication().selectedId, entry.getKey())) {
                                AppInstanceProvider.getApplication().selectedId = "0";
                            }
                            overlayLayers.remove(entry.getKey());
                            break;
                        }
                        activity.getMapView().getGraphicsOverlays().remove(overlay);
                    }
                    // The selection is cleared and the callout closed after every delete, even
                    // when the overlay still holds graphics.
                    activity.selectedItems.clear();
                    Callout callout = activity.callout;
                    if (callout.isShowing()) {
                        Callout currentCallout = activity.callout;
                        if (currentCallout != null) {
                            currentCallout.dismiss();
                        }
                    }
                    // With no overlays left on the map view, all bookkeeping is reset, the layer
                    // button is hidden (8 is View.GONE) and ddExitSave.cxd is removed.
                    if (activity.getMapView().getGraphicsOverlays().isEmpty()) {
                        graphicsMap.clear();
                        overlayLayers.clear();
                        AppInstanceProvider.getApplication().selectedId = "0";
                        activity.getLayerButton().setVisibility(8);
                        File filesDir = null;
                        File externalFilesDir = activity.getExternalFilesDir(null);
                        if (externalFilesDir != null) {
                            String absolutePath = externalFilesDir.getAbsolutePath();
                            if (absolutePath != null) {
                                filesDir = new File(absolutePath);
                            }
                        }
                        // If there is no external files dir, filesDir stays null and new
                        // File(null, name) resolves ddExitSave.cxd against the working directory.
                        File file = new File(filesDir, "ddExitSave.cxd");
                        if (file.exists()) {
                            AppHelper.deleteSingleFile(file.getAbsolutePath());
                        }
                    }
                    return;
                }
                case 4: {
                    EditText text = (EditText) first;
                    MainActivity activity = (MainActivity) second;
                    // An empty entry does nothing; otherwise the search runs on a background
                    // thread, given a fresh empty list and 0.
                    if (!Intrinsics.areEqual(text.getText().toString(), "")) {
                        String query = text.getText().toString();
                        activity.showProgress();
                        ArrayList results = new ArrayList<>();
                        new Thread(new MapTask(activity, query, results, 0)::invoke).start();
                    }
                    return;
                }
                case 5: {
                    List syncUsers = (List) first;
                    MainActivity activity = (MainActivity) second;
                    // Each entry gets one SYNCFOLLOW message and must be a JSON array string whose
                    // first element is the recipient. With user id 42, the message carries ID 42
                    // and syncID mySync42, and its notes hold the app's phone value.
                    if (!((Collection) syncUsers).isEmpty()) {
                        MapConfig mapConfig = new MapConfig(activity, 11);
                        String id = MapConfig.userId;
                        String nickName = mapConfig.getCurrentNickName();
                        String headUrl = MapConfig.userHeadUrl;
                        String notes = AppInstanceProvider.getApplication().phone;
                        for (String user : (List<String>) syncUsers) {
                            // A malformed entry throws the checked JSONException, which ends the
                            // loop and leaves the messages for earlier entries already sent.
                            JSONArray jSONArray = new JSONArray(user);
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("{\"msgType\":\"SYNCFOLLOW\",\"ID\":\"");
                            stringBuilder.append(id);
                            stringBuilder.append("\",\"statusCode\":1,\"syncID\":\"mySync");
                            stringBuilder.append(id);
                            stringBuilder.append("\",\"notes\":\"");
                            // Each text field passes through CommonUtils.jsonText before it goes
                            // between quotes.
                            stringBuilder.append(CommonUtils.jsonText(notes));
                            stringBuilder.append("\",\"userHeadUrl\":\"");
                            stringBuilder.append(CommonUtils.jsonText(headUrl));
                            stringBuilder.append("\",\"nickName\":\"");
                            stringBuilder.append(CommonUtils.jsonText(nickName));
                            stringBuilder.append("\"}");
                            // The JSON text is passed through MessageCodec.encode before sending.
                            MyMqttService.sendToUser(MessageCodec.encode(stringBuilder.toString()),
                                    jSONArray.get(0).toString());
                        }
                    }
                    return;
                }
                case 6: {
                    MainActivity activity = (MainActivity) first;
                    Dialog alertDialog = (AlertDialog) second;
                    // Cancels the download call when one is set, then closes the dialog either
                    // way.
                    Call clearListener = activity.downloadTask;
                    if (clearListener != null) {
                        clearListener.cancel();
                    }
                    alertDialog.dismiss();
                    return;
                }
                case 7: {
                    MainActivity activity = (MainActivity) first;
                    String fileName = (String) second;
                    // cadLayerData is checked only after getDwgLayers has run; when it is empty,
                    // nothing is loaded or refreshed.
                    activity.getDwgLayers();
                    if (activity.cadLayerData.length() > 0) {
                        // Use the part before the first dot as the layer name
                        activity.cadFileName = StringsKt.split(fileName, new String[]{"."}, false, 0).size() > 1
                                ? (String) StringsKt.split(fileName, new String[]{"."}, false, 0).get(0) : fileName;
                        // For example, site.plan.dwg splits into three parts and gives site, while
                        // a name with no dot is used whole.
                        activity.loadCadLayers(activity.cadLayerData, activity.cadFileName);
                        activity.refreshMap();
                    }
                    return;
                }
                case 8: {
                    Graphic graphic = (Graphic) first;
                    EditText editText = (EditText) second;
                    Map<String, Object> attributes = graphic.getAttributes();
                    // Overwrites any earlier text attribute with the field's current text, even an
                    // empty one.
                    attributes.put("text", editText.getText().toString());
                    return;
                }
                case 9: {
                    Ref.IntRef lineStyleRef = (Ref.IntRef) first;
                    TextView textView = (TextView) second;
                    // The raw index is stored in the shared ref before mapping: 0 is solid, 1 long
                    // dash, 2 dot, and any other index falls back to solid.
                    lineStyleRef.element = which;
                    LineStyle lineStyle;
                    if (which == 0) {
                        lineStyle = LineStyle.L_SOLID;
                    } else if (which == 1) {
                        lineStyle = LineStyle.L_LONG_DASH;
                    } else if (which != 2) {
                        lineStyle = LineStyle.L_SOLID;
                    } else {
                        lineStyle = LineStyle.L_DOT;
                    }
                    textView.setText(lineStyle.label);
                    return;
                }
                default: {
                    WatermarkImage image = (WatermarkImage) first;
                    EditText editText = (EditText) second;
                    // A non-numeric or empty entry is ignored, so nothing after it runs.
                    int titleSize;
                    try {
                        titleSize = Integer.parseInt(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // For example, an entry of 24 sets titleSize to 24; then the spinner shows,
                    // Glide's memory cache is cleared, and the image is saved again when
                    // cachedFile is set.
                    image.titleSize = titleSize;
                    WatermarkImage.showSpinner(image, true, 3);
                    Glide.get(image).clearMemory();
                    File file = image.cachedFile;
                    if (file != null) {
                        image.saveWatermarkedImage(file);
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword only tells the compiler that this path
            // ends.
            throw rethrow(thrown);
        }
    }

    // Escapes a value for use inside a JSON string literal
    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the Throwable is thrown as it is, checked or not, while
        // inference at the call site picks RuntimeException.
        throw (T) thrown;
    }
}
