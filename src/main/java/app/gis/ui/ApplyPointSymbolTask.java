/*
 * Gives every graphic in a list the same simple marker symbol, built from one shape, colour and
 * size, and stores the size and colour on each graphic as string attributes. The shape comes from
 * the pointStyle attribute of the separate graphic field, read on each loop pass, so the list
 * items' own attributes do not affect it. After the loop, a ProgressBarVisibilityTask with code 12
 * is posted to the UI thread.
 */
package app.gis.ui;

import android.widget.ProgressBar;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.util.List;
import java.util.Map;

import app.ui.ProgressBarVisibilityTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.util.AttributeUtils;

public final class ApplyPointSymbolTask extends Lambda implements Function0 {
    public final List graphics;
    public final Graphic graphic;
    public final int color;
    public final float size;

    public final ProgressBar progressBar;

    /**
     * Arguments come in a different order from the fields: size and color first, the list last.
     */
    public ApplyPointSymbolTask(float size, int color, ProgressBar progressBar, Graphic graphic, List graphics) {
        super(0);
        this.graphics = graphics;
        this.graphic = graphic;
        this.color = color;
        this.size = size;
        this.progressBar = progressBar;
    }

    @Override
    public final Object invoke() {
        for (Graphic c : (List<Graphic>) graphics) {
            SimpleMarkerSymbol.Style ps = SimpleMarkerSymbol.Style.CIRCLE;
            // pointStyle 0 to 4 pick circle, cross, diamond, triangle and square; any other value
            // keeps the circle default.
            int key = AttributeUtils.getIntAttribute(graphic, "pointStyle");
            switch(key) {
                case 0:
                    ps = SimpleMarkerSymbol.Style.CIRCLE;
                    break;
                case 1:
                    ps = SimpleMarkerSymbol.Style.CROSS;
                    break;
                case 2:
                    ps = SimpleMarkerSymbol.Style.DIAMOND;
                    break;
                case 3:
                    ps = SimpleMarkerSymbol.Style.TRIANGLE;
                    break;
                case 4:
                    ps = SimpleMarkerSymbol.Style.SQUARE;
                    break;
            }
            SimpleMarkerSymbol ml = new SimpleMarkerSymbol(ps, color, size);
            c.setSymbol(ml);

            Map<String, Object> attr = c.getAttributes();
            // Stored as text, so a size of 12f is kept as "12.0" and the colour as its signed
            // decimal int.
            attr.put("pointSize", String.valueOf(size));

            Map<String, Object> attr1 = c.getAttributes();
            attr1.put("pointColor", String.valueOf(color));
        }

        ProgressBar progressBar1 = progressBar;
        PictureThreadUtils.runOnUiThread(new ProgressBarVisibilityTask(progressBar1, 12));
        return Unit.INSTANCE;
    }
}
