/*
 * Applies one line symbol to a list of map graphics. It also records the chosen width, color and
 * style in each graphic's attributes, so they can be read back later. It runs as a no-argument
 * Kotlin function, so callers can run it off the UI thread. At the end it posts a progress-bar
 * task to the UI thread.
 */
package app.gis.ui;

import android.widget.ProgressBar;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.util.List;
import java.util.Map;

import app.ui.LineStyle;
import app.ui.ProgressBarVisibilityTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class LineSymbolUpdater extends Lambda implements Function0 {
    public final List<Graphic> graphics;
    public final Ref.IntRef style;
    public final int lineColor;
    public final float lineWidth;
    public final ProgressBar progressBar;

    /**
     * The style is passed as a shared IntRef and read on each loop pass, so its value at invoke
     * time is the one used.
     */
    public LineSymbolUpdater(List<Graphic> graphics, Ref.IntRef style, int lineColor, float lineWidth, ProgressBar progressBar) {
        super(0);
        this.graphics = graphics;
        this.style = style;
        this.lineColor = lineColor;
        this.lineWidth = lineWidth;
        this.progressBar = progressBar;
    }

    @Override
    public final Object invoke() {
        for (Graphic graphic : graphics) {
            LineStyle lineStyle = style.element != 0 ? (style.element != 1 ? (style.element != 2 ? LineStyle.L_SOLID : LineStyle.L_DOT) : LineStyle.L_LONG_DASH) : LineStyle.L_SOLID;
            SimpleLineSymbol.Style symbolStyle = lineStyle.style;
            int lineColor = this.lineColor;
            float lineWidth = this.lineWidth;
            SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(symbolStyle, lineColor, lineWidth);
            graphic.setSymbol(simpleLineSymbol);
            Map<String, Object> attributes = graphic.getAttributes();
            Intrinsics.checkNotNullExpressionValue(attributes, "getAttributes(...)");
            // Width and color are stored as strings, for example "2.5" and "-65536". The style
            // code is stored as a boxed Integer, so readers must parse the first two and not the
            // third.
            attributes.put("lineWidth", String.valueOf(lineWidth));
            Map<String, Object> attributes2 = graphic.getAttributes();
            Intrinsics.checkNotNullExpressionValue(attributes2, "getAttributes(...)");
            attributes2.put("lineColor", String.valueOf(lineColor));
            Map<String, Object> attributes3 = graphic.getAttributes();
            Intrinsics.checkNotNullExpressionValue(attributes3, "getAttributes(...)");
            attributes3.put("lineStyle", style.element);
        }
        // The progress-bar task runs once after all graphics are updated. If any graphic fails
        // part way, the loop stops and the task is never posted.
        PictureThreadUtils.runOnUiThread(new ProgressBarVisibilityTask(progressBar, 10));
        return Unit.INSTANCE;
    }
}
