/*
 * Restyles a list of point graphics as simple markers in one pass. The marker shape comes from the
 * pointStyle attribute of a single reference graphic, and one colour and size are applied to every
 * graphic. Each graphic also gets pointSize and pointColor attributes, stored as Strings, matching
 * what was drawn. When the loop ends, a ProgressBarVisibilityTask is posted to the UI thread, so
 * invoke can run from a worker thread.
 */
package app.gis.ui;

import android.widget.ProgressBar;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.luck.picture.lib.thread.PictureThreadUtils;

import app.ui.ProgressBarVisibilityTask;
import app.util.AttributeUtils;

import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class PointStyleUpdater extends Lambda implements Function0 {
    public final int color;
    public final List<Graphic> graphics;
    public final Graphic pointGraphic;
    public final ProgressBar progressBar;
    public final float size;

    public PointStyleUpdater(float size, int color, ProgressBar progressBar, Graphic pointGraphic, List<Graphic> graphics) {
        super(0);
        this.graphics = graphics;
        this.pointGraphic = pointGraphic;
        this.color = color;
        this.size = size;
        this.progressBar = progressBar;
    }

    @Override
    public final Object invoke() {
        SimpleMarkerSymbol.Style style;
        for (Graphic graphic : this.graphics) {
            // the marker style is taken from the reference point graphic
            int pointStyle = AttributeUtils.getIntAttribute(this.pointGraphic, "pointStyle");
            // Codes 0 to 4 select circle, cross, diamond, triangle and square; any other value
            // falls back to circle.
            if (pointStyle == 0) {
                style = SimpleMarkerSymbol.Style.CIRCLE;
            } else if (pointStyle == 1) {
                style = SimpleMarkerSymbol.Style.CROSS;
            } else if (pointStyle == 2) {
                style = SimpleMarkerSymbol.Style.DIAMOND;
            } else if (pointStyle == 3) {
                style = SimpleMarkerSymbol.Style.TRIANGLE;
            } else if (pointStyle != 4) {
                style = SimpleMarkerSymbol.Style.CIRCLE;
            } else {
                style = SimpleMarkerSymbol.Style.SQUARE;
            }
            // Each graphic gets a new symbol that replaces whatever symbol it had.
            graphic.setSymbol(new SimpleMarkerSymbol(style, this.color, this.size));
            Map<String, Object> attributes3 = graphic.getAttributes();
            attributes3.put("pointSize", String.valueOf(this.size));
            Map<String, Object> attributes4 = graphic.getAttributes();
            attributes4.put("pointColor", String.valueOf(this.color));
        }
        // Runs after every graphic is restyled, and also when the list is empty.
        PictureThreadUtils.runOnUiThread(new ProgressBarVisibilityTask(this.progressBar, 13));
        return Unit.INSTANCE;
    }
}
