/*
 * Renders the stored shp symbol styles as preview images and connects the style radio group and
 * each preview to listeners. onCreate first checks the radio button at the stored style index,
 * then reads one JSON style string and draws twelve previews through
 * MapConfig.Companion.createSymbolBitmap: three slots each for point, polyline, lineout and
 * polygon. Every preview gets a ShpStyleClickListener, and all of them share one MapConfig
 * instance and one activity-result launcher. The two static JSON readers parse the whole string on
 * every call and look up slot, then category, then field.
 */
package com.raldetro.app;

import kotlin.LazyKt;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.Lazy;

import com.esri.arcgisruntime.internal.security.ViewClickListener;

import compat.permission.DispatchHandler;

import app.contract.StartActivityForResultContract;

import databinding.ShpStyleBinding;

import app.geo.MapConfig;

import app.handler.Holder;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import app.ui.ShpStyleCheckListener;
import app.ui.ShpStyleClickListener;
import app.ui.ShpStyleLambda;

public final class SettingShpStyle extends Holder {
    /** Read by the screen's listeners as Kotlin companion constants; their values are not used. */
    public static int ZERO;
    public static int styleMarker;
    /**
     * Each Lazy is built by ShpStyleLambda with its own code, so nothing is resolved until the
     * first getValue. binding is resolved first, by setContentView in onCreate, and every view
     * field is read only after that.
     */
    public final Lazy binding = LazyKt.lazy(new ShpStyleLambda(this, 0));
    public final Lazy backButton = LazyKt.lazy(new ShpStyleLambda(this, 14));
    public final Lazy pointView0 = LazyKt.lazy(new ShpStyleLambda(this, 5));
    public final Lazy pointView1 = LazyKt.lazy(new ShpStyleLambda(this, 6));
    public final Lazy pointView2 = LazyKt.lazy(new ShpStyleLambda(this, 7));
    public final Lazy polylineView0 = LazyKt.lazy(new ShpStyleLambda(this, 2));
    public final Lazy polylineView1 = LazyKt.lazy(new ShpStyleLambda(this, 3));
    public final Lazy polylineView2 = LazyKt.lazy(new ShpStyleLambda(this, 4));
    public final Lazy lineoutView0 = LazyKt.lazy(new ShpStyleLambda(this, 11));
    public final Lazy lineoutView1 = LazyKt.lazy(new ShpStyleLambda(this, 12));
    public final Lazy lineoutView2 = LazyKt.lazy(new ShpStyleLambda(this, 13));
    public final Lazy polygonView0 = LazyKt.lazy(new ShpStyleLambda(this, 8));
    public final Lazy polygonView1 = LazyKt.lazy(new ShpStyleLambda(this, 9));
    public final Lazy polygonView2 = LazyKt.lazy(new ShpStyleLambda(this, 10));
    public final Lazy radioGroup = LazyKt.lazy(new ShpStyleLambda(this, 1));
    /**
     * These three type codes go in the sixth argument of createSymbolBitmap. Point previews pass 0
     * there instead.
     */
    public final int polygonType = 3;
    public final int polylineType = 1;
    public final int lineoutType = 2;

    public final ShpStyleBinding getBinding() {
        return (ShpStyleBinding) this.binding.getValue();
    }

    public final ImageView getLineoutView0() {
        return (ImageView) this.lineoutView0.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().root);
        // This one instance is shared by the radio-group listener and all twelve preview click
        // listeners.
        final MapConfig mapConfig = new MapConfig(this, 12);
        // AndroidX requires registration before the activity reaches STARTED, so this call must
        // stay in onCreate. Results are routed to DispatchHandler with code 10.
        ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new StartActivityForResultContract(), new DispatchHandler(10, this));
        Intrinsics.checkNotNullExpressionValue(resultLauncher, "registerForActivityResult(...)");
        ImageButton fngBakeBtn = (ImageButton) this.backButton.getValue();
        fngBakeBtn.setOnClickListener(new ViewClickListener(6, this));
        // Both values are read once per onCreate. Later changes to these static fields show up
        // only when the screen is created again.
        final String strShpStyle = MapConfig.shpStyleJson;
        final int shpStyle = MapConfig.shpStyle;
        // The stored style index picks a radio button by child position, so it must be below the
        // group's child count. The button is checked before the listener is attached, so restoring
        // it does not fire ShpStyleCheckListener.
        ViewGroup group = (RadioGroup) this.radioGroup.getValue();
        View childAt = group.getChildAt(shpStyle);
        // getChildAt returns null for an out-of-range index, which is turned into an explicit
        // exception. For example, shpStyle 5 in a group of 3 children throws "Index: 5, Size: 3".
        if (childAt == null) {
            throw new IndexOutOfBoundsException("Index: " + shpStyle + ", Size: " + group.getChildCount());
        }
        ((RadioButton) childAt).setChecked(true);
        ((RadioGroup) this.radioGroup.getValue()).setOnCheckedChangeListener(new ShpStyleCheckListener(mapConfig));
        // Throws NullPointerException when the JSON string is null, before any preview is drawn.
        // Point previews pass the JSON size as the first float and 8.0f as the second. Polyline
        // and lineout previews pass 12.0f first and the JSON size second. Polygon previews use
        // fixed 12.0f and 2.0f and read only color. That makes 21 full JSON parses per onCreate.
        Intrinsics.checkNotNull(strShpStyle);
        ((ImageView) this.pointView0.getValue()).setImageBitmap(MapConfig.Companion.createSymbolBitmap((ImageView) this.pointView0.getValue(), jl_get_size("point", 0, strShpStyle), 8.0f, jl_get("point", 0, strShpStyle), 0, 0, Paint.Style.FILL));
        ((ImageView) this.pointView1.getValue()).setImageBitmap(MapConfig.Companion.createSymbolBitmap((ImageView) this.pointView1.getValue(), jl_get_size("point", 1, strShpStyle), 8.0f, jl_get("point", 1, strShpStyle), 0, 0, Paint.Style.FILL));
        ((ImageView) this.pointView2.getValue()).setImageBitmap(MapConfig.Companion.createSymbolBitmap((ImageView) this.pointView2.getValue(), jl_get_size("point", 2, strShpStyle), 8.0f, jl_get("point", 2, strShpStyle), 0, 0, Paint.Style.FILL));
        ((ImageView) this.polylineView0.getValue()).setImageBitmap(MapConfig.Companion.createSymbolBitmap((ImageView) this.polylineView0.getValue(), 12.0f, jl_get_size("polyline", 0, strShpStyle), jl_get("polyline", 0, strShpStyle), 0, this.polylineType, Paint.Style.FILL));
        ((ImageView) this.polylineView1.getValue()).setImageBitmap(MapConfig.Companion.createSymbolBitmap((ImageView) this.polylineView1.getValue(), 12.0f, jl_get_size("polyline", 1, strShpStyle), jl_get("polyline", 1, strShpStyle), 0, this.polylineType, Paint.Style.FILL));
        ((ImageView) this.polylineView2.getValue()).setImageBitmap(MapConfig.Companion.createSymbolBitmap((ImageView) this.polylineView2.getValue(), 12.0f, jl_get_size("polyline", 2, strShpStyle), jl_get("polyline", 2, strShpStyle), 0, this.polylineType, Paint.Style.FILL));
        getLineoutView0().setImageBitmap(MapConfig.Companion.createSymbolBitmap(getLineoutView0(), 12.0f, jl_get_size("lineout", 0, strShpStyle), jl_get("lineout", 0, strShpStyle), 0, this.lineoutType, Paint.Style.FILL));
        ((ImageView) this.lineoutView1.getValue()).setImageBitmap(MapConfig.Companion.createSymbolBitmap((ImageView) this.lineoutView1.getValue(), 12.0f, jl_get_size("lineout", 1, strShpStyle), jl_get("lineout", 1, strShpStyle), 0, this.lineoutType, Paint.Style.FILL));
        ((ImageView) this.lineoutView2.getValue()).setImageBitmap(MapConfig.Companion.createSymbolBitmap((ImageView) this.lineoutView2.getValue(), 12.0f, jl_get_size("lineout", 2, strShpStyle), jl_get("lineout", 2, strShpStyle), 0, this.lineoutType, Paint.Style.FILL));
        ((ImageView) this.polygonView0.getValue()).setImageBitmap(MapConfig.Companion.createSymbolBitmap((ImageView) this.polygonView0.getValue(), 12.0f, 2.0f, jl_get("polygon", 0, strShpStyle), 0, this.polygonType, Paint.Style.FILL));
        ((ImageView) this.polygonView1.getValue()).setImageBitmap(MapConfig.Companion.createSymbolBitmap((ImageView) this.polygonView1.getValue(), 12.0f, 2.0f, jl_get("polygon", 1, strShpStyle), 0, this.polygonType, Paint.Style.FILL));
        ((ImageView) this.polygonView2.getValue()).setImageBitmap(MapConfig.Companion.createSymbolBitmap((ImageView) this.polygonView2.getValue(), 12.0f, 2.0f, jl_get("polygon", 2, strShpStyle), 0, this.polygonType, Paint.Style.FILL));
        ((ImageView) this.pointView0.getValue()).setOnClickListener(new ShpStyleClickListener(this, mapConfig, resultLauncher, 5));
        ((ImageView) this.pointView1.getValue()).setOnClickListener(new ShpStyleClickListener(this, mapConfig, resultLauncher, 6));
        ((ImageView) this.pointView2.getValue()).setOnClickListener(new ShpStyleClickListener(this, mapConfig, resultLauncher, 7));
        ((ImageView) this.polylineView0.getValue()).setOnClickListener(new ShpStyleClickListener(this, mapConfig, resultLauncher, 8));
        ((ImageView) this.polylineView1.getValue()).setOnClickListener(new ShpStyleClickListener(this, mapConfig, resultLauncher, 9));
        ((ImageView) this.polylineView2.getValue()).setOnClickListener(new ShpStyleClickListener(this, mapConfig, resultLauncher, 10));
        // The listener codes do not follow view order. Points use 5 to 7, polylines 8 to 10,
        // lineouts 11, 0 and 1, and polygons 2 to 4. Each of the codes 0 to 11 is used exactly
        // once, so any new view needs a code that is not taken.
        getLineoutView0().setOnClickListener(new ShpStyleClickListener(this, mapConfig, resultLauncher, 11));
        ((ImageView) this.lineoutView1.getValue()).setOnClickListener(new ShpStyleClickListener(this, mapConfig, resultLauncher, 0));
        ((ImageView) this.lineoutView2.getValue()).setOnClickListener(new ShpStyleClickListener(this, mapConfig, resultLauncher, 1));
        ((ImageView) this.polygonView0.getValue()).setOnClickListener(new ShpStyleClickListener(this, mapConfig, resultLauncher, 2));
        ((ImageView) this.polygonView1.getValue()).setOnClickListener(new ShpStyleClickListener(this, mapConfig, resultLauncher, 3));
        ((ImageView) this.polygonView2.getValue()).setOnClickListener(new ShpStyleClickListener(this, mapConfig, resultLauncher, 4));
    }

    /**
     * Parses str2 from scratch and returns the int at [String.valueOf(i)][str]["color"]. For
     * example, i = 1 with str = "polyline" reads key "1", then "polyline", then "color". A missing
     * key or a non-int value throws JSONException.
     */
    public static int jl_get(String str, int i, String str2) {
        try {
            Intrinsics.checkNotNullParameter(str2, "str");
            JSONObject strObject = new JSONObject(str2);
            return strObject.getJSONObject(String.valueOf(i)).getJSONObject(str).getInt("color");
        } catch (Throwable thrown) {
            // sneakyThrow never returns. Writing throw in front of it lets the compiler accept
            // that the method exits here without a return value.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the "size" field of the same path as a string and parses it with Float.parseFloat. For
     * example, "2.5" gives 2.5f, while non-numeric text throws NumberFormatException.
     */
    public static float jl_get_size(String str, int i, String str2) {
        try {
            Intrinsics.checkNotNullParameter(str2, "str");
            JSONObject strObject = new JSONObject(str2);
            return Float.parseFloat(strObject.getJSONObject(String.valueOf(i)).getJSONObject(str).getString("size").toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails and the original throwable itself
        // is thrown.
        throw (T) thrown;
    }
}
