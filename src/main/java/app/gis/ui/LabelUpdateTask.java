/*
 * Restyles a list of map graphics as centered text labels, then hands a progress-bar update to the
 * UI thread. For each graphic, invoke builds a new TextSymbol from the shared size and color plus
 * the halo values stored on the template graphic. It then writes those style values back into the
 * graphic's attributes. The progress-bar task is posted only after the loop finishes, so an
 * exception part way through skips it.
 */
package app.gis.ui;

import android.widget.ProgressBar;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.luck.picture.lib.thread.PictureThreadUtils;

import kotlin.jvm.internal.Intrinsics;
import app.ui.ProgressBarVisibilityTask;
import app.util.AttributeUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class LabelUpdateTask extends Lambda implements Function0 {
    public final List graphics;
    public final float size;
    public final int color;
    public final Graphic template;
    public final ProgressBar progressBar;


    public LabelUpdateTask(float size, int color, ProgressBar progressBar, Graphic template, List graphics) {
        super(0);
        this.graphics = graphics;
        this.size = size;
        this.color = color;
        this.template = template;
        this.progressBar = progressBar;
    }

    @Override
    public final Object invoke() {
        Iterable iterable = this.graphics;
        float textSize = this.size;
        int textColor = this.color;
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            Graphic graphic = (Graphic) iterator.next();
            // Each graphic's label text comes from its own "text" attribute, so one task can
            // restyle many labels that have different text.
            TextSymbol textSymbol = new TextSymbol(textSize, AttributeUtils.getStringAttribute(graphic, "text"), textColor, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
            Graphic template = this.template;
            // Halo values are read from the template's attributes through String.valueOf. A
            // missing key therefore becomes "null", and parseInt or parseFloat throws
            // NumberFormatException.
            textSymbol.setHaloColor(Integer.parseInt(String.valueOf(template.getAttributes().get("haloColor"))));
            textSymbol.setHaloWidth(Float.parseFloat(String.valueOf(template.getAttributes().get("haloSize"))));
            graphic.setSymbol(textSymbol);
            Map<String, Object> sizeAttributes = graphic.getAttributes();
            Intrinsics.checkNotNullExpressionValue(sizeAttributes, "getAttributes(...)");
            // Size and color are stored back as strings, while the halo entries below are stored
            // as Integer and Float. Code that reads these attributes must expect those types.
            sizeAttributes.put("textSize", String.valueOf(textSize));
            Map<String, Object> colorAttributes = graphic.getAttributes();
            Intrinsics.checkNotNullExpressionValue(colorAttributes, "getAttributes(...)");
            colorAttributes.put("textColor", String.valueOf(textColor));
            Map<String, Object> haloColorAttributes = graphic.getAttributes();
            Intrinsics.checkNotNullExpressionValue(haloColorAttributes, "getAttributes(...)");
            haloColorAttributes.put("haloColor", Integer.parseInt(String.valueOf(template.getAttributes().get("haloColor"))));
            Map<String, Object> haloSizeAttributes = graphic.getAttributes();
            Intrinsics.checkNotNullExpressionValue(haloSizeAttributes, "getAttributes(...)");
            haloSizeAttributes.put("haloSize", Float.parseFloat(String.valueOf(template.getAttributes().get("haloSize"))));
        }
        PictureThreadUtils.runOnUiThread(new ProgressBarVisibilityTask(this.progressBar, 14));
        // Function0 must return a value, so Unit.INSTANCE is returned in place of a result.
        return Unit.INSTANCE;
    }
}
