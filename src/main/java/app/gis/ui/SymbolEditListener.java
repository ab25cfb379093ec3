/*
 * Applies a number typed into a dialog to one map graphic's symbol: mode 0 sets a line width, mode
 * 1 a point marker size, and any other mode the outline width of a fill. Each branch first checks
 * the text. It then rebuilds the whole symbol from the style and color codes kept in the graphic's
 * attributes, stores the new number back in those attributes, updates the value label and redraws
 * the preview bitmap. Malformed or out-of-range input shows a toast and changes nothing.
 */
package app.gis.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;

import kotlin.jvm.internal.Intrinsics;
import app.geo.MapConfig;
import app.ui.LineStyle;
import app.util.AttributeUtils;

import java.util.Map;

public final class SymbolEditListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch of onClick: 0 for line width, 1 for point size, anything else for fill
     * outline width.
     */
    public final int mode;
    public final EditText input;
    public final MapGraphicHelper owner;
    /**
     * Label that shows the accepted number as typed, not as parsed. It is updated only after the
     * input passes the checks.
     */
    public final TextView valueView;
    public final Graphic graphic;
    /**
     * Preview image redrawn after a change. It must not be null when a value is accepted, or
     * checkNotNull throws after the graphic has already been restyled.
     */
    public final ImageView preview;


    public SymbolEditListener(
            EditText input,
            MapGraphicHelper owner,
            TextView valueView,
            Graphic graphic,
            ImageView preview,
            int mode
    ) {
        this.mode = mode;
        this.input = input;
        this.owner = owner;
        this.valueView = valueView;
        this.graphic = graphic;
        this.preview = preview;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int mode = this.mode;
        ImageView imageView = this.preview;
        TextView textView = this.valueView;
        // Shared message for malformed numbers; range errors use their own message in each branch.
        String errorMessage = "输入有误";
        EditText editText = this.input;
        Graphic graphic = this.graphic;
        MapGraphicHelper owner = this.owner;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$value");
                String lineWidthText = editText.getText().toString();
                // Empty text leaves the graphic, the label and the preview unchanged.
                if (!Intrinsics.areEqual(lineWidthText, "")) {
                    int lineDotCount = 0;
                    // Counting dots screens out input such as "1.2.3" and a lone "." before
                    // parseFloat. Any other text that parseFloat cannot read still throws
                    // NumberFormatException.
                    for (int index = 0; index < lineWidthText.length(); index++) {
                        if ((lineWidthText.charAt(index) == '.')) {
                            lineDotCount++;
                        }
                    }
                    if (lineDotCount > 1 || Intrinsics.areEqual(lineWidthText, ".")) {
                        Toast.makeText(owner.activity, errorMessage, Toast.LENGTH_SHORT).show();
                    } else if (Float.parseFloat(lineWidthText) < 10.1d) {
                        textView.setText(editText.getText().toString());
                        int lineStyleCode = AttributeUtils.getIntAttribute(graphic, "lineStyle");
                        // Style codes map 0 to solid, 1 to long dash, 2 to dot, and any other
                        // value to solid. For example, lineStyle 1 gives L_LONG_DASH.
                        LineStyle lineStyle = lineStyleCode != 0 ? lineStyleCode != 1 ? lineStyleCode != 2 ? LineStyle.L_SOLID : LineStyle.L_DOT : LineStyle.L_LONG_DASH : LineStyle.L_SOLID;
                        SimpleLineSymbol.Style lineSymbolStyle = lineStyle.style;
                        int lineColor = AttributeUtils.getIntAttribute(graphic, "lineColor");
                        float lineWidth = Float.parseFloat(editText.getText().toString());
                        // A new SimpleLineSymbol replaces the old one, so the style and color come
                        // from the attributes, not from the current symbol.
                        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(lineSymbolStyle, lineColor, lineWidth);
                        graphic.setSymbol(simpleLineSymbol);
                        Map<String, Object> lineAttributes = graphic.getAttributes();
                        Intrinsics.checkNotNullExpressionValue(lineAttributes, "getAttributes(...)");
                        // Line width is stored as the input String, while the point and outline
                        // branches store a Float.
                        lineAttributes.put("lineWidth", editText.getText().toString());
                        Intrinsics.checkNotNull(imageView);
                        float linePreviewWidth = Float.parseFloat(editText.getText().toString());
                        // The line preview is drawn at a fixed size of 12.0, using the new width
                        // plus the color and style code from the attributes.
                        Bitmap lineBitmap = MapConfig.createSymbolBitmap(imageView, 12.0f, linePreviewWidth, AttributeUtils.getIntAttribute(graphic, "lineColor"), AttributeUtils.getIntAttribute(graphic, "lineStyle"), 1, Paint.Style.FILL);
                        imageView.setImageBitmap(lineBitmap);
                        return;
                    } else {
                        Toast.makeText(owner.activity, "线宽不能大于10", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$value");
                String pointSizeText = editText.getText().toString();
                if (!Intrinsics.areEqual(pointSizeText, "")) {
                    int pointDotCount = 0;
                    for (int index = 0; index < pointSizeText.length(); index++) {
                        if ((pointSizeText.charAt(index) == '.')) {
                            pointDotCount++;
                        }
                    }
                    Activity activity = owner.activity;
                    if (pointDotCount > 1 || Intrinsics.areEqual(pointSizeText, ".")) {
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        float pointSize = Float.parseFloat(pointSizeText);
                        // Sizes below 31 are accepted, so "30" passes and "31" gets the toast
                        // saying the size cannot exceed 30.
                        if (pointSize < 31.0f) {
                            textView.setText(editText.getText().toString());
                            int pointStyleCode = AttributeUtils.getIntAttribute(graphic, "pointStyle");
                            // Marker codes map 0 to circle, 1 to cross, 2 to diamond, 3 to
                            // triangle, 4 to square, and anything else to circle.
                            SimpleMarkerSymbol.Style markerStyle = pointStyleCode != 0 ? pointStyleCode != 1 ? pointStyleCode != 2 ? pointStyleCode != 3 ? pointStyleCode != 4 ? SimpleMarkerSymbol.Style.CIRCLE : SimpleMarkerSymbol.Style.SQUARE : SimpleMarkerSymbol.Style.TRIANGLE : SimpleMarkerSymbol.Style.DIAMOND : SimpleMarkerSymbol.Style.CROSS : SimpleMarkerSymbol.Style.CIRCLE;
                            int pointColor = AttributeUtils.getIntAttribute(graphic, "pointColor");
                            SimpleMarkerSymbol simpleMarkerSymbol = new SimpleMarkerSymbol(markerStyle, pointColor, pointSize);
                            // The marker takes the absolute value of the graphic's "angle"
                            // attribute as its rotation. A missing angle becomes "null" and makes
                            // parseFloat throw.
                            simpleMarkerSymbol.setAngle(Math.abs(Float.parseFloat(String.valueOf(graphic.getAttributes().get("angle")))));
                            graphic.setSymbol(simpleMarkerSymbol);
                            Map<String, Object> pointAttributes = graphic.getAttributes();
                            Intrinsics.checkNotNullExpressionValue(pointAttributes, "getAttributes(...)");
                            pointAttributes.put("pointSize", Float.valueOf(pointSize));
                            Intrinsics.checkNotNull(imageView);
                            // The preview size is the point size converted from dp to pixels for
                            // this activity, so the swatch grows along with the marker.
                            float previewSize = MapGraphicHelper.dpToPx(activity, pointSize);
                            Bitmap pointBitmap = MapConfig.createSymbolBitmap(imageView, previewSize, 1.0f, AttributeUtils.getIntAttribute(graphic, "pointColor"), AttributeUtils.getIntAttribute(graphic, "pointStyle"), 0, Paint.Style.FILL);
                            imageView.setImageBitmap(pointBitmap);
                            return;
                        }
                        Toast.makeText(activity, "不能大于30", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(graphic, "$value");
                String outlineWidthText = editText.getText().toString();
                if (!Intrinsics.areEqual(outlineWidthText, "")) {
                    int outlineDotCount = 0;
                    for (int index = 0; index < outlineWidthText.length(); index++) {
                        if ((outlineWidthText.charAt(index) == '.')) {
                            outlineDotCount++;
                        }
                    }
                    if (outlineDotCount > 1 || Intrinsics.areEqual(outlineWidthText, ".")) {
                        Toast.makeText(owner.activity, errorMessage, Toast.LENGTH_SHORT).show();
                    } else if (Float.parseFloat(outlineWidthText) < 6.0d) {
                        textView.setText(editText.getText().toString());
                        int fillStyleCode = AttributeUtils.getIntAttribute(graphic, "fillStyle");
                        // Fill codes map 0 to solid, 1 to cross, 2 to diagonal cross, 3 to
                        // horizontal, 4 to vertical, and anything else to solid. The outline code
                        // below uses the same mapping as the line-width branch.
                        SimpleFillSymbol.Style fillStyle = fillStyleCode != 0 ? fillStyleCode != 1 ? fillStyleCode != 2 ? fillStyleCode != 3 ? fillStyleCode != 4 ? SimpleFillSymbol.Style.SOLID : SimpleFillSymbol.Style.VERTICAL : SimpleFillSymbol.Style.HORIZONTAL : SimpleFillSymbol.Style.DIAGONAL_CROSS : SimpleFillSymbol.Style.CROSS : SimpleFillSymbol.Style.SOLID;
                        int fillColor = AttributeUtils.getIntAttribute(graphic, "fillColor");
                        int outlineStyleCode = AttributeUtils.getIntAttribute(graphic, "outLineStyle");
                        LineStyle outlineLineStyle = outlineStyleCode != 0 ? outlineStyleCode != 1 ? outlineStyleCode != 2 ? LineStyle.L_SOLID : LineStyle.L_DOT : LineStyle.L_LONG_DASH : LineStyle.L_SOLID;
                        SimpleLineSymbol.Style outlineSymbolStyle = outlineLineStyle.style;
                        int outlineColor = AttributeUtils.getIntAttribute(graphic, "outLineColor");
                        float outlineWidth = Float.parseFloat(editText.getText().toString());
                        SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(outlineSymbolStyle, outlineColor, outlineWidth);
                        // The fill symbol is rebuilt with the new outline inside it, so the fill
                        // style and color are restored from the attributes as well.
                        SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(fillStyle, fillColor, outlineSymbol);
                        graphic.setSymbol(simpleFillSymbol);
                        Map<String, Object> fillAttributes = graphic.getAttributes();
                        Intrinsics.checkNotNullExpressionValue(fillAttributes, "getAttributes(...)");
                        fillAttributes.put("outLineWidth", Float.valueOf(outlineWidth));
                        Intrinsics.checkNotNull(imageView);
                        // The preview color is parsed from the outLineColor attribute through
                        // String.valueOf, so that attribute must hold a plain integer.
                        int previewColor = Integer.parseInt(String.valueOf(graphic.getAttributes().get("outLineColor")));
                        float outlinePreviewWidth = Float.parseFloat(editText.getText().toString());
                        Bitmap fillBitmap = MapConfig.createSymbolBitmap(imageView, 12.0f, outlinePreviewWidth, previewColor, AttributeUtils.getIntAttribute(graphic, "outLineStyle"), 2, Paint.Style.FILL);
                        imageView.setImageBitmap(fillBitmap);
                        return;
                    } else {
                        Toast.makeText(owner.activity, "线宽不能大于5", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
        }
    }
}
