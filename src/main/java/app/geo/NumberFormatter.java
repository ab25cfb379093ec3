package app.geo;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

import app.gis.ui.MeasureStatsTask;
import app.ui.OverlayLayerConfig;
import kotlin.jvm.internal.Ref;

/**
 * Rounds the measures the statistics show, and shows the statistics of a set of graphics (counts
 * by type, lengths and areas measured in wkid) in a dialog that MeasureStatsTask fills.
 */
public final class NumberFormatter {
    public final Context context;

    public NumberFormatter(Context context) {
        this.context = context;
    }

    /** value rounded half up to digits decimals, as plain text ("NaN"/"Infinity" as they are). */
    public String format(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Opens the statistics dialog titled title and measures graphics on a worker thread. mode 1
     * (a hand-made selection) also notes layers in another coordinate system than wkid and clears
     * graphics afterwards.
     */
    public void showStatistics(Map<String, OverlayLayerConfig> overlayMap, int wkid, List<Graphic> graphics, String title, int mode) {
        TextView textView = new TextView(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("统计中，请稍候……");
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(textView);
        new AlertDialog.Builder(context).setTitle(title).setView(scrollView).setPositiveButton("确定", null).show();
        MeasureStatsTask task = new MeasureStatsTask(graphics, new Ref.IntRef(), new Ref.IntRef(), new Ref.IntRef(),
                new Ref.IntRef(), mode, overlayMap, wkid, new Ref.BooleanRef(), new Ref.DoubleRef(), this,
                new Ref.DoubleRef(), new Ref.DoubleRef(), new Ref.IntRef(), new Ref.DoubleRef(), new Ref.DoubleRef(),
                new Ref.DoubleRef(), new Ref.IntRef(), textView);
        new Thread(task::invoke).start();
    }
}
