/*
 * Callback for a colour picker that recolours a text label graphic. When the graphic's geometry
 * type maps to case 1 and its type attribute is TEXT or MTEXT, it builds a new centred TextSymbol
 * from the stored size, text, halo width, offsets and angle. With haloMode 0 the picked colour
 * becomes the text colour, otherwise it becomes the halo colour; either way it is recorded in the
 * graphic's attributes and painted onto the preview view. For any other geometry or type nothing
 * changes.
 */
package app.gis.ui;

import android.view.View;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.TextSymbol;

import java.util.Map;
import java.util.Objects;
import com.flask.colorpicker.OnColorSelectedListener;

public final class TextLabelUpdater implements OnColorSelectedListener {

    public final Graphic graphic;
    /**
     * Selects which colour the picker edits: 0 means the text colour, any other value means the
     * halo colour.
     */
    public final int haloMode;
    public final float size;
    public final String text;
    public final int haloColor;
    public final float haloWidth;
    public final float offsetX;
    public final float offsetY;
    public final float angle;
    /**
     * Preview swatch whose background follows the last picked colour.
     */
    public final View view;

    public TextLabelUpdater(final Graphic graphic, final int haloMode, final float size, final String text, final int haloColor, final float haloWidth, final float offsetX, final float offsetY, final float angle, final View view) {
        this.graphic = graphic;
        this.haloMode = haloMode;
        this.size = size;
        this.text = text;
        this.haloColor = haloColor;
        this.haloWidth = haloWidth;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.angle = angle;
        this.view = view;
    }

    @Override
    public final void onColorSelected(final int textColor) {
        final GeometryType geometryType = this.graphic.getGeometry().getGeometryType();
        // A null geometry type becomes -1, which matches no case, so the graphic is left
        // untouched.
        switch ((geometryType == null) ? -1 : GeometryTypeMap.$SwitchMap$com$esri$arcgisruntime$geometry$GeometryType[geometryType.ordinal()]) {
            case 1: {
                // The type attribute tells labels (TEXT or MTEXT) apart from other graphics; any
                // other value, or no attribute at all, falls through without a change.
                final Object object = this.graphic.getAttributes().get("type");
                if (Objects.equals(object, "TEXT")) {
                    if (this.haloMode == 0) {
                        final TextSymbol textSymbol = new TextSymbol(this.size, this.text, textColor, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                        textSymbol.setHaloColor(this.haloColor);
                        textSymbol.setHaloWidth(this.haloWidth);
                        textSymbol.setOffsetX(this.offsetX);
                        textSymbol.setOffsetY(this.offsetY);
                        textSymbol.setAngle(this.angle);
                        // A new symbol replaces the old one each time, since every property is set
                        // again from the stored fields.
                        this.graphic.setSymbol(textSymbol);
                        final Map<String, Object> attributes = this.graphic.getAttributes();
                        // The picked colour is saved in the graphic's attributes under textColor,
                        // so later reads of this graphic see the colour now in use.
                        attributes.put("textColor", textColor);
                    }
                    else {
                        final TextSymbol textSymbol2 = new TextSymbol(this.size, this.text, this.haloColor, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                        // In halo mode the picked colour goes to the halo, and the symbol's other
                        // values come from the fields.
                        textSymbol2.setHaloColor(textColor);
                        textSymbol2.setHaloWidth(this.haloWidth);
                        textSymbol2.setOffsetX(this.offsetX);
                        textSymbol2.setOffsetY(this.offsetY);
                        textSymbol2.setAngle(this.angle);
                        this.graphic.setSymbol(textSymbol2);
                        final String str = "haloColor";
                        final Map<String, Object> attributes2 = this.graphic.getAttributes();
                        // Stored under haloColor rather than textColor, matching which part was
                        // recoloured.
                        attributes2.put(str, textColor);
                    }
                    // The swatch is updated only after the symbol is set, and only for TEXT or
                    // MTEXT labels.
                    this.view.setBackgroundColor(textColor);
                    return;
                }
                // MTEXT labels get exactly the same treatment as TEXT.
                if (Objects.equals(object, "MTEXT")) {
                    if (this.haloMode == 0) {
                        final TextSymbol textSymbol3 = new TextSymbol(this.size, this.text, textColor, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                        textSymbol3.setHaloColor(this.haloColor);
                        textSymbol3.setHaloWidth(this.haloWidth);
                        textSymbol3.setOffsetX(this.offsetX);
                        textSymbol3.setOffsetY(this.offsetY);
                        textSymbol3.setAngle(this.angle);
                        this.graphic.setSymbol(textSymbol3);
                        final Map<String, Object> attributes3 = this.graphic.getAttributes();
                        attributes3.put("textColor", textColor);
                    }
                    else {
                        final TextSymbol textSymbol4 = new TextSymbol(this.size, this.text, this.haloColor, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                        textSymbol4.setHaloColor(textColor);
                        textSymbol4.setHaloWidth(this.haloWidth);
                        textSymbol4.setOffsetX(this.offsetX);
                        textSymbol4.setOffsetY(this.offsetY);
                        textSymbol4.setAngle(this.angle);
                        this.graphic.setSymbol(textSymbol4);
                        final Map<String, Object> attributes4 = this.graphic.getAttributes();
                        attributes4.put("haloColor", textColor);
                    }
                    this.view.setBackgroundColor(textColor);
                    return;
                }
                Objects.equals(object, "POINT");
            }
        }
    }
}
