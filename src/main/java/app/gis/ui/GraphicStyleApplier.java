/*
 * Handles a colour picked in a colour picker by rebuilding a graphic's ArcGIS symbol with that
 * colour and redrawing a preview in an ImageView. styleType chooses the target: 0 recolours a fill
 * symbol's outline, 1 recolours a line symbol, and any other value recolours a fill symbol's fill.
 * The other style codes, widths and colours are read back from the graphic's attribute map by
 * parsing their string form. Those attributes must therefore be present and numeric. The picked
 * colour is written back to the matching attribute, so later reads and later picks start from it.
 */
package app.gis.ui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.widget.ImageView;

import com.flask.colorpicker.OnColorSelectedListener;
import app.geo.MapConfig;
import app.ui.LineStyle;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class GraphicStyleApplier implements OnColorSelectedListener {
    /**
     * 0 means outline colour, 1 means line colour, and any other value means fill colour.
     */
    public final int styleType;
    public final Graphic graphic;
    public final ImageView imageView;

    public GraphicStyleApplier(Graphic graphic, ImageView imageView, int mode) {
        this.styleType = mode;
        this.graphic = graphic;
        this.imageView = imageView;
    }

    @Override
    public final void onColorSelected(int color) {
        SimpleLineSymbol.Style lineStyle;
        ImageView imageView = this.imageView;
        Graphic graphic = this.graphic;
        switch (this.styleType) {
            case 0:
                Intrinsics.checkNotNullParameter(graphic, "$value");
                // String.valueOf turns a missing attribute into the text "null", which parseInt
                // rejects with NumberFormatException. A graphic without fillStyle therefore fails
                // here.
                int fillStyle = Integer.parseInt(String.valueOf(graphic.getAttributes().get("fillStyle")));
                SimpleFillSymbol.Style lineColor = SimpleFillSymbol.Style.SOLID;
                // Codes 0 to 4 map to fill patterns. Any other code keeps SOLID, so a stored 7
                // draws a solid fill.
                switch (fillStyle) {
                    case 0:
                        lineColor = SimpleFillSymbol.Style.SOLID;
                        break;
                    case 1:
                        lineColor = SimpleFillSymbol.Style.CROSS;
                        break;
                    case 2:
                        lineColor = SimpleFillSymbol.Style.DIAGONAL_CROSS;
                        break;
                    case 3:
                        lineColor = SimpleFillSymbol.Style.HORIZONTAL;
                        break;
                    case 4:
                        lineColor = SimpleFillSymbol.Style.VERTICAL;
                        break;
                }
                int fillColor = Integer.parseInt(String.valueOf(graphic.getAttributes().get("fillColor")));
                int lineStyleInt = Integer.parseInt(String.valueOf(graphic.getAttributes().get("outLineStyle")));
                LineStyle lineStyleType = LineStyle.L_SOLID;
                // Outline codes 0 to 2 map to line styles, and anything else falls back to solid.
                switch (lineStyleInt) {
                    case 0:
                        lineStyleType = LineStyle.L_SOLID;
                        break;
                    case 1:
                        lineStyleType = LineStyle.L_LONG_DASH;
                        break;
                    case 2:
                        lineStyleType = LineStyle.L_DOT;
                        break;
                }
                SimpleLineSymbol.Style outlineStyle = lineStyleType.style;
                float width = Float.parseFloat(String.valueOf(graphic.getAttributes().get("outLineWidth")));
                // The picked colour becomes the outline colour, while the fill colour and pattern
                // are kept from the attributes.
                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(outlineStyle, color, width);
                SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(lineColor, fillColor, simpleLineSymbol);
                graphic.setSymbol(simpleFillSymbol);
                Map<String, Object> attributes = graphic.getAttributes();
                Intrinsics.checkNotNullExpressionValue(attributes, "getAttributes(...)");
                // The colour is stored as an Integer here, but case 1 stores a String. Both forms
                // parse back the same way through String.valueOf.
                attributes.put("outLineColor", Integer.valueOf(color));
                Intrinsics.checkNotNull(imageView);
                // The preview is redrawn from the stored outline width and style code together
                // with the picked colour.
                Bitmap symbolBitmap = MapConfig.createSymbolBitmap(imageView, 12.0f, Float.parseFloat(String.valueOf(graphic.getAttributes().get("outLineWidth"))), color, Integer.parseInt(String.valueOf(graphic.getAttributes().get("outLineStyle"))), 2, Paint.Style.FILL);
                imageView.setImageBitmap(symbolBitmap);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(graphic, "$value");
                // For a line, the style comes from "lineStyle" rather than "outLineStyle". Unknown
                // codes fall to the default branch and draw solid.
                int lineStyleInt2 = Integer.parseInt(String.valueOf(graphic.getAttributes().get("lineStyle")));
                switch (lineStyleInt2) {
                    case 0:
                        lineStyle = LineStyle.L_SOLID.style;
                        break;
                    case 1:
                        lineStyle = LineStyle.L_LONG_DASH.style;
                        break;
                    case 2:
                        lineStyle = LineStyle.L_DOT.style;
                        break;
                    default:
                        lineStyle = LineStyle.L_SOLID.style;
                        break;
                }
                float width2 = Float.parseFloat(String.valueOf(graphic.getAttributes().get("lineWidth")));
                SimpleLineSymbol simpleLineSymbol2 = new SimpleLineSymbol(lineStyle, color, width2);
                graphic.setSymbol(simpleLineSymbol2);
                Map<String, Object> attributes2 = graphic.getAttributes();
                Intrinsics.checkNotNullExpressionValue(attributes2, "getAttributes(...)");
                // The colour is stored as text, and the next statement parses it back. For
                // example, opaque red, -65536, is stored as "-65536" and read as -65536, because
                // negative ARGB values parse without loss.
                attributes2.put("lineColor", String.valueOf(color));
                Intrinsics.checkNotNull(imageView);
                Bitmap symbolBitmap2 = MapConfig.createSymbolBitmap(imageView, 12.0f, Float.parseFloat(String.valueOf(graphic.getAttributes().get("lineWidth"))), Integer.parseInt(String.valueOf(graphic.getAttributes().get("lineColor"))), Integer.parseInt(String.valueOf(graphic.getAttributes().get("lineStyle"))), 1, Paint.Style.FILL);
                imageView.setImageBitmap(symbolBitmap2);
                return;
            default:
                // Every styleType other than 0 and 1 lands here, including negative values.
                Intrinsics.checkNotNullParameter(graphic, "$value");
                int fillStyle2 = Integer.parseInt(String.valueOf(graphic.getAttributes().get("fillStyle")));
                SimpleFillSymbol.Style lineColor2 = SimpleFillSymbol.Style.SOLID;
                switch (fillStyle2) {
                    case 0:
                        lineColor2 = SimpleFillSymbol.Style.SOLID;
                        break;
                    case 1:
                        lineColor2 = SimpleFillSymbol.Style.CROSS;
                        break;
                    case 2:
                        lineColor2 = SimpleFillSymbol.Style.DIAGONAL_CROSS;
                        break;
                    case 3:
                        lineColor2 = SimpleFillSymbol.Style.HORIZONTAL;
                        break;
                    case 4:
                        lineColor2 = SimpleFillSymbol.Style.VERTICAL;
                        break;
                }
                int lineStyleInt3 = Integer.parseInt(String.valueOf(graphic.getAttributes().get("outLineStyle")));
                LineStyle lineStyleType2 = LineStyle.L_SOLID;
                switch (lineStyleInt3) {
                    case 0:
                        lineStyleType2 = LineStyle.L_SOLID;
                        break;
                    case 1:
                        lineStyleType2 = LineStyle.L_LONG_DASH;
                        break;
                    case 2:
                        lineStyleType2 = LineStyle.L_DOT;
                        break;
                }
                SimpleLineSymbol.Style outlineStyle2 = lineStyleType2.style;
                // The outline keeps its stored colour. The picked colour goes to the fill in the
                // SimpleFillSymbol below.
                int outlineColor = Integer.parseInt(String.valueOf(graphic.getAttributes().get("outLineColor")));
                float width3 = Float.parseFloat(String.valueOf(graphic.getAttributes().get("outLineWidth")));
                SimpleLineSymbol simpleLineSymbol3 = new SimpleLineSymbol(outlineStyle2, outlineColor, width3);
                SimpleFillSymbol simpleFillSymbol2 = new SimpleFillSymbol(lineColor2, color, simpleLineSymbol3);
                graphic.setSymbol(simpleFillSymbol2);
                Map<String, Object> attributes3 = graphic.getAttributes();
                Intrinsics.checkNotNullExpressionValue(attributes3, "getAttributes(...)");
                attributes3.put("fillColor", Integer.valueOf(color));
                Intrinsics.checkNotNull(imageView);
                // Unlike the outline preview, this preview uses a fixed width of 3 and the fill
                // style code rather than the outline's width and style.
                Bitmap symbolBitmap3 = MapConfig.createSymbolBitmap(imageView, 12.0f, 3.0f, color, Integer.parseInt(String.valueOf(graphic.getAttributes().get("fillStyle"))), 3, Paint.Style.FILL);
                imageView.setImageBitmap(symbolBitmap3);
                return;
        }
    }
}
