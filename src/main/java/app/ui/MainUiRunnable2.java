package app.ui;

import android.view.View;
import android.widget.Toast;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.MainActivity;

import app.badge.MessageBadge;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

import org.json.JSONObject;

/**
 * Runnable built around a JSON payload. Mode 0 announces a new message and resets the badge. Any
 * other mode hides the progress bar and moves the map to an area.
 */
public final class MainUiRunnable2 implements Runnable {
    public final MainActivity activity;
    public final JSONObject json;
    public final int mode;

    public MainUiRunnable2(MainActivity activity, JSONObject json, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            int i = this.mode;
            JSONObject jSONObject = this.json;
            MainActivity mainActivity = this.activity;
            switch (i) {

                case 0: {
                    Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                    Intrinsics.checkNotNullParameter(jSONObject, "$obj");
                    // A duration of 1 is Toast.LENGTH_LONG. A missing "AppInfoAbstract" key throws
                    // JSONException, which is rethrown unchecked below.
                    Toast.makeText(mainActivity, "新消息:\n    " + jSONObject.getString("AppInfoAbstract"), 1).show();
                    // The same -1 count is written both to the application and to the new badge, so the
                    // two agree.
                    DidianMainApplication.getInstance().unreadCount = -1;
                    MessageBadge badge = new MessageBadge(mainActivity);
                    badge.attachTo(mainActivity.getMessageButton());
                    badge.setCount(-1);
                    mainActivity.messageBadge = badge;
                    break;
                }
                default: {
                    Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                    Intrinsics.checkNotNullParameter(jSONObject, "$obj");
                    View view = mainActivity.progressBar;
                    if (view != null) {
                        // 8 is View.GONE.
                        view.setVisibility(8);
                    }
                    String string = jSONObject.getJSONObject("area").getString("lonlat");
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    // "lonlat" must be "lon,lat", for example "116.4,39.9" gives x=116.4 and
                    // y=39.9. Fewer than two parts throws IndexOutOfBoundsException, and
                    // non-numeric text throws NumberFormatException.
                    List split = StringsKt.split(string, new String[]{","}, false, 0);
                    // 4326 is the WGS 84 geographic reference. The viewpoint uses the extent of
                    // the projected point.
                    Geometry project = GeometryEngine.project(new Point(Double.parseDouble((String) split.get(0)), Double.parseDouble((String) split.get(1))), SpatialReference.create(4326));
                    mainActivity.getMapView().setViewpointAsync(new Viewpoint(project.getExtent()));
                }
            }
        } catch (Throwable undeclared) {
            // run() cannot declare checked exceptions, so JSONException and any other failure
            // escape unchecked.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
