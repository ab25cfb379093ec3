package mark;

import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;

import java.util.Map;

/**
 * Makes the icon mark (type ICON) of a KML placemark: the picture drawn markSize × markScale,
 * its edge on the point, with the attributes the mark screens and the exporters read.
 */
public final class PointMarks {
    private PointMarks() {
    }

    /**
     * source is "LOCAL" for an icon file on the device, "NET" for an icon still to be fetched
     * (drawable is then a placeholder); markUrl is the icon's href.
     */
    public static Graphic createPointGraphic(String id, String name, Point point, BitmapDrawable drawable, String markUrl,
                                             float markSize, String text, float markScale, int iconColor, String source) throws Exception {
        PictureMarkerSymbol symbol = PictureMarkerSymbol.createAsync(drawable).get();
        symbol.setHeight(markSize * markScale);
        symbol.setWidth(markSize * markScale);
        symbol.setOffsetY(symbol.getHeight() / 2);
        Graphic graphic = new Graphic(point, symbol);
        Map<String, Object> attributes = graphic.getAttributes();
        attributes.put("id", id);
        attributes.put("name", name);
        attributes.put("text", text);
        attributes.put("markUrl", markUrl);
        attributes.put("markSize", markSize);
        attributes.put("markScale", markScale);
        attributes.put("iconColor", iconColor);
        attributes.put("markStyle", "DEFAULT");
        attributes.put("angle", 0f);
        attributes.put("layerName", "图形层");
        attributes.put("type", "ICON");
        attributes.put("source", source);
        attributes.put("fieldToJson", "null");
        attributes.put("geometryType", "POINT");
        return graphic;
    }
}
