/*
 * Restyles every graphic in a list as a filled shape with a coloured, patterned outline, then
 * records the width and colours on each graphic as string attributes. The outline pattern is read
 * from the outLineStyle attribute of the separate graphic field, not from each list item, so every
 * graphic in the list gets that one graphic's pattern. When the loop ends, a
 * ProgressBarVisibilityTask with code 11 is posted to the UI thread through PictureThreadUtils.
 */
package app.gis.ui;

import android.widget.ProgressBar;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.util.List;
import java.util.Map;

import app.ui.LineStyle;
import app.ui.ProgressBarVisibilityTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.util.AttributeUtils;

public final class ApplyLineSymbolTask extends Lambda implements Function0 {
    public final List graphics;
    public final Graphic graphic;
    public final int color;
    public final float width;
    public final int fillColor;

    public final ProgressBar progressBar;

    public ApplyLineSymbolTask(List graphics, Graphic graphic, int color, float width, int fillColor, ProgressBar progressBar) {
        super(0);
        this.graphics = graphics;
        this.graphic = graphic;
        this.color = color;
        this.width = width;
        this.fillColor = fillColor;
        this.progressBar = progressBar;
    }

    @Override
    public final Object invoke() {
        for (Graphic c : (List<Graphic>) graphics) {
            LineStyle ls = LineStyle.L_SOLID;
            // outLineStyle 0, 1 and 2 pick solid, long dash and dot; any other value keeps the
            // solid default set just above.
            int key = AttributeUtils.getIntAttribute(graphic, "outLineStyle");
            switch (key) {
                case 0:
                    ls = LineStyle.L_SOLID;
                    break;
                case 1:
                    ls = LineStyle.L_LONG_DASH;
                    break;
                case 2:
                    ls = LineStyle.L_DOT;
                    break;
            }
            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(ls.style, color, width);
            // The fill symbol wraps the line symbol, so the outline is drawn as the border of the
            // filled shape.
            SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, fillColor, lineSymbol);
            c.setSymbol(sfs);

            Map<String, Object> attr = c.getAttributes();
            // Values are stored as text, e.g. a width of 2.5f becomes "2.5" and a colour int
            // becomes its signed decimal form such as "-65536".
            attr.put("outLineWidth", String.valueOf(width));

            Map<String, Object> attr1 = c.getAttributes();
            attr1.put("outLineColor", String.valueOf(color));

            Map<String, Object> attr2 = c.getAttributes();
            attr2.put("fillColor", String.valueOf(fillColor));
        }

        PictureThreadUtils.runOnUiThread(new ProgressBarVisibilityTask(progressBar, 11));
        return Unit.INSTANCE;
    }
}
