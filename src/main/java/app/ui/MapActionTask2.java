package app.ui;

import kotlin.collections.MapsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import android.widget.ProgressBar;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.raldetro.app.ConsumptionActivity;
import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.MainActivity;
import com.raldetro.app.gis_tools.DidianWebPhotoView;
import com.raldetro.app.gis_tools.MyMqttService;
import com.raldetro.app.wxapi.WXEntryActivity;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.gis.ui.PhotoDownloadCallback;
import app.support.AppHelper;

/**
 * Runs one of several map actions chosen by kind; first and second carry that action's arguments,
 * and their types depend on kind.
 */
public final class MapActionTask2 extends Lambda implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public MapActionTask2(int i, Object obj, Object obj2) {
        super(0);
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Same as the general constructor called with (4, fileId, activity), because case 4 reads the
     * activity from second and the file id from first.
     */
    public MapActionTask2(MainActivity activity, String fileId) {
        super(0);
        this.kind = 4;
        this.second = activity;
        this.first = fileId;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                executeAction();
                return unit;
            case 1:
                executeAction();
                return unit;
            case 2:
                executeAction();
                return unit;
            case 3:
                executeAction();
                return unit;
            case 4:
                executeAction();
                return unit;
            case 5:
                executeAction();
                return unit;
            default:
                executeAction();
                return unit;
        }
    }

    /**
     * If first or second has the wrong type for the kind, its cast throws ClassCastException. Any
     * exception, including a checked JSONException, is rethrown unchanged through sneakyThrow.
     */
    public final void executeAction() {
        try {
            Object obj2 = this.second;
            Object obj3 = this.first;
            switch (this.kind) {
                case 0:
                    // Kind 0: first is the user ID, appended to the query as is. second must be a
                    // ConsumptionActivity, which receives the response.
                    String str = "https://www.mapservice.example/page/commodity_info.php?userID=" + ((String) this.first);

                    OkHttpClient client = new OkHttpClient();
                    Request.Builder builder = new Request.Builder();
                    builder.url(str);
                    Request request = builder.build();

                    Call clearHandler;
                    clearHandler = client.newCall(request);
                    clearHandler.enqueue(new ActivityResponseCallback((ConsumptionActivity) obj2, 1));
                    break;

                case 1:
                    // Kind 1: first is the MainActivity and second is the File whose graphic data
                    // is read.
                    MainActivity mainActivity = (MainActivity) obj3;
                    String absolutePath = ((File) obj2).getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                    String graphicData = a2.f_2.A(mainActivity.getGraphicData(absolutePath));
                    Intrinsics.checkNotNull(graphicData);
                    // An empty result loads nothing. Otherwise the text must be a JSON object
                    // whose "data" field is a JSON array string, or a JSONException propagates.
                    if ((graphicData.length() > 0 ? 1 : 0) != 0) {
                        JSONArray jSONArray = new JSONArray(new JSONObject(graphicData).getString("data"));
                        ProgressBar progressBar = mainActivity.progressBar;
                        Intrinsics.checkNotNull(progressBar);
                        mainActivity.loadGraphicMsg(progressBar, jSONArray);
                        break;
                    }
                    break;

                case 2:
                    // Kind 2: second is a Collection of graphics to discard. Every graphic in
                    // activity.graphics is detached from its overlay, but only those also in the
                    // collection get cache cleanup and are removed from it.
                    MainActivity mainActivity2 = (MainActivity) obj3;
                    Iterator it = mainActivity2.graphics.iterator();
                    while (it.hasNext()) {
                        Graphic graphic = (Graphic) it.next();
                        GraphicsOverlay graphicsOverlay = graphic.getGraphicsOverlay();
                        graphicsOverlay.getGraphics().remove(graphic);
                        if (((Collection) obj2).contains(graphic)) {
                            try {
                                Object obj4 = graphic.getAttributes().get("type");
                                // Only locally sourced bitmap graphics have a cached icon under
                                // externalCacheDir/tempicons/, named by markUrl. That file is
                                // deleted if it exists.
                                if (Intrinsics.areEqual(obj4, "BITMAP")) {
                                    Object obj5 = graphic.getAttributes().get("source");
                                    if (Intrinsics.areEqual(obj5, "LOCAL")) {
                                        File externalCacheDir = mainActivity2.getExternalCacheDir();
                                        Intrinsics.checkNotNull(externalCacheDir);
                                        String str2 = externalCacheDir.getAbsolutePath() + "/tempicons/" + graphic.getAttributes().get("markUrl");
                                        if (new File(str2).exists()) {
                                            File externalCacheDir2 = mainActivity2.getExternalCacheDir();
                                            Intrinsics.checkNotNull(externalCacheDir2);
                                            AppHelper.deleteSingleFile(externalCacheDir2.getAbsolutePath() + "/tempicons/" + graphic.getAttributes().get("markUrl"));
                                        }
                                    }
                                }
                                ((Collection) obj2).remove(graphic);
                            } catch (Exception e) {
                                // A failure cleaning up one graphic is printed and skipped, so the
                                // remaining graphics are still processed.
                                System.out.println(e);
                            }
                        }
                        // Once an overlay has no graphics left, its first matching entry is
                        // dropped from the overlay map.
                        if (graphicsOverlay.getGraphics().isEmpty()) {
                            Iterator it2 = MapsKt.toMap(mainActivity2.overlayMap).entrySet().iterator();
                            while (it2.hasNext()) {
                                Map.Entry entry = (Map.Entry) it2.next();
                                if (Intrinsics.areEqual(((OverlayLayerConfig) entry.getValue()).overlay, graphicsOverlay)) {
                                    DidianMainApplication.config.getClass();
                                    Object value = entry.getKey();
                                    // If the emptied layer was the selected one, the selection is
                                    // reset to "0" before the layer is removed.
                                    if (Intrinsics.areEqual(AppInstanceProvider.getApplication().selectedId, value)) {
                                        AppInstanceProvider.getApplication().selectedId = "0";
                                        mainActivity2.runOnUiThread(new MainActivityRunnable(mainActivity2, 22));
                                    }
                                    mainActivity2.overlayMap.remove(entry.getKey());
                                    mainActivity2.runOnUiThread(new ShowOverlayTask(0, graphicsOverlay, mainActivity2));
                                    break;
                                }
                            }
                        }
                    }
                    // Every graphic was detached above, so the list is emptied in one step after
                    // the loop.
                    mainActivity2.graphics.clear();
                    mainActivity2.runOnUiThread(new MainActivityRunnable(mainActivity2, 23));
                    break;

                case 3:
                    // Kind 3: second is the JSONArray to load. MyMqttService.lastId is then reset
                    // to "".
                    MainActivity mainActivity3 = (MainActivity) obj3;
                    ProgressBar progressBar2 = mainActivity3.progressBar;
                    Intrinsics.checkNotNull(progressBar2);
                    mainActivity3.loadGraphicMsg(progressBar2, (JSONArray) obj2);
                    new MyMqttService();
                    MyMqttService.lastId = "";
                    break;

                case 4:
                    // Kind 4: DWG files go through getLayerEntity and any other type through
                    // laodDxfEntity. Both calls pass -1, 7, 0 and the current layerIndex.
                    MainActivity mainActivity4 = (MainActivity) obj2;
                    if (Intrinsics.areEqual(mainActivity4.fileType, "DWG")) {
                        mainActivity4.getLayerEntity(-1, 7, (String) this.first, 0, mainActivity4.layerIndex);
                        break;
                    } else {
                        mainActivity4.laodDxfEntity(-1, 7, (String) obj3, 0, mainActivity4.layerIndex);
                        break;
                    }

                case 5:
                    // Kind 5: first is the full URL itself, and the result goes to the
                    // DidianWebPhotoView in second.
                    OkHttpClient client2 = new OkHttpClient();
                    Request.Builder builder2 = new Request.Builder();
                    builder2.url((String) this.first);
                    Request request2 = builder2.build();
                    Call clearHandler2 = client2.newCall(request2);
                    clearHandler2.enqueue(new PhotoDownloadCallback((DidianWebPhotoView) obj2, 1));
                    break;
                default:
                    // Any other kind: first is a code sent to the access-token endpoint, and
                    // second must be a WXEntryActivity.
                    String str3 = "https://www.mapservice.example/login_access_token/app_access_token.php?code=" + ((String) this.first);

                    OkHttpClient client3 = new OkHttpClient();
                    Request.Builder builder3 = new Request.Builder();
                    builder3.url(str3);
                    Request request3 = builder3.build();

                    Call clearHandler3;
                    clearHandler3 = client3.newCall(request3);
                    clearHandler3.enqueue(new ActivityResponseCallback((WXEntryActivity) obj2, 4));
                    break;
            }
        } catch (Throwable thrown) {
            throw MapActionTask2.<RuntimeException>sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is. The
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
