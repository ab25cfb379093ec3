/*
 * Applies a style picked in a list dialog to one ArcGIS Graphic. The dialog's item index becomes a
 * marker, outline or fill style, and the graphic gets a freshly built symbol. The index is then
 * written back into the graphic's attributes, and the label and preview views are refreshed. kind
 * picks the branch: 0 restyles a point marker, 1 changes a polygon's outline while keeping its
 * stored fill, and any other value changes the fill while keeping the stored outline. Colours,
 * sizes and widths are read from the graphic's attributes, never from the dialog.
 */
package app.gis.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;

import app.geo.MapConfig;
import app.ui.FillStyle;
import app.ui.LineStyle;
import app.ui.PointStyle;
import app.util.AttributeUtils;

import java.util.Map;

public final class StyleClickListener
        implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * The graphic whose symbol is replaced and whose attribute map records the chosen index.
     */
    public final Graphic graphic;
    public final TextView label;
    public final ImageView preview;

    public StyleClickListener(Graphic graphic, TextView textView, ImageView imageView, int kind) {
        this.kind = kind;
        this.graphic = graphic;
        this.label = textView;
        this.preview = imageView;
    }

    /**
     * which is the tapped item's index; indices past the last listed one fall back to the same
     * style as index 0 in every branch.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            default: {
                // Fill pattern order is 0 SOLID, 1 CROSS, 2 DIAGONAL_CROSS, 3 HORIZONTAL, 4
                // VERTICAL. The FillStyle chain below that picks the label uses the same order, so
                // the two must change together; which 3 gives HORIZONTAL and G_HORIZONTAL.
                SimpleFillSymbol.Style style = which != 0 ? (which != 1 ? (which != 2 ? (which != 3 ? (which != 4 ? SimpleFillSymbol.Style.SOLID : SimpleFillSymbol.Style.VERTICAL) : SimpleFillSymbol.Style.HORIZONTAL) : SimpleFillSymbol.Style.DIAGONAL_CROSS) : SimpleFillSymbol.Style.CROSS) : SimpleFillSymbol.Style.SOLID;
                int fillColor = AttributeUtils.getInt(this.graphic, "fillColor");
                // The current outline is rebuilt from stored attributes: outLineStyle 0 is solid,
                // 1 long dash, 2 dot and anything else solid, so changing the fill leaves the
                // outline as it was.
                int outLineStyle = AttributeUtils.getInt(this.graphic, "outLineStyle");
                LineStyle lineStyle = outLineStyle != 0 ? (outLineStyle != 1 ? (outLineStyle != 2 ? LineStyle.L_SOLID : LineStyle.L_DOT) : LineStyle.L_LONG_DASH) : LineStyle.L_SOLID;
                SimpleLineSymbol.Style outline = lineStyle.style;
                int outLineColor = AttributeUtils.getInt(this.graphic, "outLineColor");
                float outLineWidth = AttributeUtils.getFloat(this.graphic, "outLineWidth");
                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(outline, outLineColor, outLineWidth);
                // A whole new SimpleFillSymbol replaces the old symbol, so pattern, colour and
                // outline must all be supplied here.
                this.graphic.setSymbol(new SimpleFillSymbol(style, fillColor, simpleLineSymbol));
                Map map2 = this.graphic.getAttributes();
                // Case 1 later reads this stored index to rebuild the fill pattern when only the
                // outline changes.
                map2.put("fillStyle", which);
                FillStyle fillStyle = which != 0 ? (which != 1 ? (which != 2 ? (which != 3 ? (which != 4 ? FillStyle.G_SOLID : FillStyle.G_VERTICAL) : FillStyle.G_HORIZONTAL) : FillStyle.G_DIAGONAL_CROSS) : FillStyle.G_CROSS) : FillStyle.G_SOLID;
                TextView labelView = this.label;
                labelView.setText(fillStyle.label);
                ImageView previewView = this.preview;
                String fillColorValue = String.valueOf(this.graphic.getAttributes().get("fillColor"));
                // fillColor is parsed from its string form, so a stored Integer such as -65536
                // parses back unchanged, while a missing attribute becomes "null" and
                // Integer.parseInt throws.
                int previewColor = Integer.parseInt(fillColorValue);
                Bitmap bitmap = MapConfig.createSymbolBitmap(previewView, 12.0f, 3.0f, previewColor, which, 3, Paint.Style.FILL);
                previewView.setImageBitmap(bitmap);
                return;
            }
            case 0: {
                PointStyle pointStyle = null;
                Map map = this.graphic.getAttributes();
                // Stored as an Integer here, while TextGraphicFactory stores the String "0" under
                // the same key.
                map.put("pointStyle", which);
                // Marker order is 0 CIRCLE, 1 CROSS, 2 DIAMOND, 3 TRIANGLE, 4 SQUARE. This chain
                // picks the PointStyle label, and the SimpleMarkerSymbol.Style chain below must
                // keep the same order; which 3 gives P_TRIANGLE and TRIANGLE.
                if (which != 0) {
                    if (which != 1) {
                        if (which != 2) {
                            if (which != 3) {
                                if (which != 4) {
                                    pointStyle = PointStyle.P_CIRCLE;
                                } else {
                                    pointStyle = PointStyle.P_SQUARE;
                                }
                            } else {
                                pointStyle = PointStyle.P_TRIANGLE;
                            }
                        } else {
                            pointStyle = PointStyle.P_DIAMOND;
                        }
                    } else {
                        pointStyle = PointStyle.P_CROSS;
                    }
                } else {
                    pointStyle = PointStyle.P_CIRCLE;
                }
                TextView textView = this.label;
                textView.setText(pointStyle.label);
                SimpleMarkerSymbol.Style style = which != 0 ? (which != 1 ? (which != 2 ? (which != 3 ? (which != 4 ? SimpleMarkerSymbol.Style.CIRCLE : SimpleMarkerSymbol.Style.SQUARE) : SimpleMarkerSymbol.Style.TRIANGLE) : SimpleMarkerSymbol.Style.DIAMOND) : SimpleMarkerSymbol.Style.CROSS) : SimpleMarkerSymbol.Style.CIRCLE;
                int pointColor = AttributeUtils.getInt(this.graphic, "pointColor");
                float pointSize = AttributeUtils.getFloat(this.graphic, "pointSize");
                SimpleMarkerSymbol simpleMarkerSymbol = new SimpleMarkerSymbol(style, pointColor, pointSize);
                Map map2 = this.graphic.getAttributes();
                String stringValue = String.valueOf(map2.get("angle"));
                // The stored angle is parsed from its string form and made non-negative, so "-30"
                // rotates the marker by 30; a missing angle becomes "null" and parsing throws.
                float angle = Math.abs(Float.parseFloat(stringValue));
                simpleMarkerSymbol.setAngle(angle);
                this.graphic.setSymbol(simpleMarkerSymbol);
                ImageView imageView = this.preview;
                Map symbol2 = this.graphic.getAttributes();
                String symbolSize = String.valueOf(symbol2.get("pointSize"));

                // The preview size is parsed from the stored pointSize string, while the symbol
                // above read the same key through AttributeUtils.getFloat.
                float previewSize = Float.parseFloat(symbolSize);
                Bitmap symbolBitmap;
                symbolBitmap = MapConfig.createSymbolBitmap(imageView, previewSize, 1.000000f, AttributeUtils.getInt(this.graphic, "pointColor"), which, 0, Paint.Style.FILL);
                imageView.setImageBitmap(symbolBitmap);
                return;
            }
            case 1: {
                // The stored fill index is turned back into a pattern in the same order the fill
                // branch uses, so only the outline visibly changes; unknown values fall back to
                // SOLID.
                int fillStyle = AttributeUtils.getInt(this.graphic, "fillStyle");
                SimpleFillSymbol.Style symbolStyle = null;
                switch (fillStyle) {
                    default: {
                        symbolStyle = SimpleFillSymbol.Style.SOLID;
                        break;
                    }
                    case 0: {
                        symbolStyle = SimpleFillSymbol.Style.SOLID;
                        break;
                    }
                    case 1: {
                        symbolStyle = SimpleFillSymbol.Style.CROSS;
                        break;
                    }
                    case 2: {
                        symbolStyle = SimpleFillSymbol.Style.DIAGONAL_CROSS;
                        break;
                    }
                    case 3: {
                        symbolStyle = SimpleFillSymbol.Style.HORIZONTAL;
                        break;
                    }
                    case 4: {
                        // Last case, so no break is needed.
                        symbolStyle = SimpleFillSymbol.Style.VERTICAL;
                    }
                }
                int fillColor = AttributeUtils.getInt(this.graphic, "fillColor");

                LineStyle dashStyle;
                dashStyle = null;

                // Dialog order for outlines is 0 solid, 1 long dash, 2 dot and anything else
                // solid; the order the cases appear in does not matter.
                switch (which) {
                    default: {
                        dashStyle = LineStyle.L_SOLID;
                        break;
                    }
                    case 2: {
                        dashStyle = LineStyle.L_DOT;
                        break;
                    }
                    case 1: {
                        dashStyle = LineStyle.L_LONG_DASH;
                        break;
                    }
                    case 0: {
                        dashStyle = LineStyle.L_SOLID;
                    }

                }
                SimpleLineSymbol.Style style3 = dashStyle.style;
                int outLineColor = AttributeUtils.getInt(this.graphic, "outLineColor");
                float outLineWidth = AttributeUtils.getFloat(this.graphic, "outLineWidth");
                SimpleLineSymbol simpleLineSymbol3 = new SimpleLineSymbol(style3, outLineColor, outLineWidth);
                this.graphic.setSymbol(new SimpleFillSymbol(symbolStyle, fillColor, simpleLineSymbol3));
                Map map2 = this.graphic.getAttributes();
                // Recorded so the fill branch can rebuild this outline later.
                map2.put("outLineStyle", which);
                // The label comes from a second mapping of the same index and must agree with the
                // switch above.
                LineStyle lineStyle = which != 0 ? (which != 1 ? (which != 2 ? LineStyle.L_SOLID : LineStyle.L_DOT) : LineStyle.L_LONG_DASH) : LineStyle.L_SOLID;
                TextView textView = this.label;
                textView.setText(lineStyle.label);
                ImageView imageView = this.preview;
                float width = 12.0f;
                String stringVal = String.valueOf(this.graphic.getAttributes().get("outLineWidth"));
                // The preview line width is parsed from the stored outLineWidth string, so "2.5"
                // draws a 2.5-wide preview line.
                float previewLineWidth = Float.parseFloat(stringVal);
                int previewColor = AttributeUtils.getInt(this.graphic, "outLineColor");
                Bitmap bitmapA = MapConfig.createSymbolBitmap(imageView, width, previewLineWidth, previewColor, which, 2, Paint.Style.FILL);
                imageView.setImageBitmap(bitmapA);
                return;
            }
        }
    }
}
