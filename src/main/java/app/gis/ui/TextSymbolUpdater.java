/*
 * Sets a text symbol on each graphic in a list, using a shared size and color, each graphic's own
 * "text" attribute, and the halo settings read from one source graphic. It writes the applied
 * values back into each graphic's attributes. It runs as a no-argument Kotlin function, and at the
 * end it posts a progress-bar task to the UI thread.
 */
package app.gis.ui;

import android.widget.ProgressBar;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.luck.picture.lib.thread.PictureThreadUtils;

import java.util.List;
import java.util.Map;

import app.ui.ProgressBarVisibilityTask;
import app.util.AttributeUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TextSymbolUpdater extends Lambda implements Function0 {
    public final List<Graphic> graphics;
    public final float textSize;
    public final int textColor;
    public final Graphic sourceGraphic;
    public final ProgressBar progressBar;

    /**
     * The argument order is (size, color, progress bar, source graphic, list).
     */
    public TextSymbolUpdater(float textSize, int textColor, ProgressBar progressBar, Graphic graphic, List<Graphic> graphics) {
        super(0);
        this.graphics = graphics;
        this.textSize = textSize;
        this.textColor = textColor;
        this.sourceGraphic = graphic;
        this.progressBar = progressBar;
    }

    @Override
    public final Object invoke() {
        for (Graphic graphic : graphics) {
            // The label text comes from each target graphic, while the halo comes from
            // sourceGraphic, so every graphic gets the same halo.
            TextSymbol textSymbol = new TextSymbol(textSize, AttributeUtils.getString(graphic, "text"), textColor, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
            // The halo values go through String.valueOf and then a parse. A missing key becomes
            // "null", and parsing it throws NumberFormatException. That stops the loop and skips
            // the progress task.
            textSymbol.setHaloColor(Integer.parseInt(String.valueOf(sourceGraphic.getAttributes().get("haloColor"))));
            textSymbol.setHaloWidth(Float.parseFloat(String.valueOf(sourceGraphic.getAttributes().get("haloSize"))));
            graphic.setSymbol(textSymbol);
            Map<String, Object> attributes = graphic.getAttributes();
            Intrinsics.checkNotNullExpressionValue(attributes, "getAttributes(...)");
            // Size and color are stored as strings, for example "14.0" and "-16777216". The halo
            // color is stored as an Integer and the halo size as a Float, for example "1.5"
            // becomes 1.5f.
            attributes.put("textSize", String.valueOf(textSize));
            Map<String, Object> attributes2 = graphic.getAttributes();
            Intrinsics.checkNotNullExpressionValue(attributes2, "getAttributes(...)");
            attributes2.put("textColor", String.valueOf(textColor));
            Map<String, Object> attributes3 = graphic.getAttributes();
            Intrinsics.checkNotNullExpressionValue(attributes3, "getAttributes(...)");
            attributes3.put("haloColor", Integer.parseInt(String.valueOf(sourceGraphic.getAttributes().get("haloColor"))));
            Map<String, Object> attributes4 = graphic.getAttributes();
            Intrinsics.checkNotNullExpressionValue(attributes4, "getAttributes(...)");
            attributes4.put("haloSize", Float.parseFloat(String.valueOf(sourceGraphic.getAttributes().get("haloSize"))));
        }
        // This runs once, after the loop finishes without error.
        PictureThreadUtils.runOnUiThread(new ProgressBarVisibilityTask(progressBar, 9));
        return Unit.INSTANCE;
    }
}
