/*
 * Builds a multipoint graphic with a red circle marker of size 6. It also fills the graphic's
 * attribute map with the keys that other code reads back, such as pointColor, pointSize,
 * pointStyle and pointNumber.
 */
package app.gis.ui;

import android.graphics.Color;

import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class GraphicFactory2 {
    /**
     * The symbol values and the matching attributes are set together, so the stored attributes
     * describe the symbol that is drawn.
     */
    public static Graphic createMultipointGraphic(GraphicFactory2 graphicFactory, Multipoint multipoint) {
        SimpleMarkerSymbol.Style style = SimpleMarkerSymbol.Style.CIRCLE;// 设置样式
        Intrinsics.checkNotNullParameter(style, "style");
        // Size 6 matches the pointSize attribute of 6.0 set below, and the red colour matches
        // pointColor.
        SimpleMarkerSymbol pSymbol = new SimpleMarkerSymbol(style, Color.RED, 6);// 设置点样式的红色
        // 利用Multipoint和SimpleMarkerSymbol，初始化Graphic的实例
        Graphic pGraphic = new Graphic(multipoint, pSymbol);
        Map<String, Object> attributes = pGraphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes, "getAttributes(...)");
        // geometryType records MULTIPOINT, while the type key at the end records POINT; the id,
        // name and label text fields start empty.
        attributes.put("geometryType", "MULTIPOINT");
        Map<String, Object> attributes2 = pGraphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes2, "getAttributes(...)");
        attributes2.put("id", "");
        Map<String, Object> attributes3 = pGraphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes3, "getAttributes(...)");
        attributes3.put("name", "");
        Map<String, Object> attributes4 = pGraphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes4, "getAttributes(...)");
        attributes4.put("label", "");
        Map<String, Object> attributes5 = pGraphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes5, "getAttributes(...)");
        // pointColor is stored as an Integer object holding the colour int.
        attributes5.put("pointColor", Integer.valueOf(Color.RED));
        Map<String, Object> attributes6 = pGraphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes6, "getAttributes(...)");
        attributes6.put("pointSize", Float.valueOf(6.0F));
        Map<String, Object> attributes7 = pGraphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes7, "getAttributes(...)");
        attributes7.put("angle", Float.valueOf(0.0F));
        Map<String, Object> attributes8 = pGraphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes8, "getAttributes(...)");
        // pointNumber is counted once here, so it reflects the multipoint at creation; a
        // three-point multipoint stores 3.
        attributes8.put("pointNumber", Integer.valueOf(multipoint.getPoints().size()));
        Map<String, Object> attributes9 = pGraphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes9, "getAttributes(...)");
        // pointStyle holds the enum name CIRCLE as a string.
        attributes9.put("pointStyle", style.name());
        Map<String, Object> attributes10 = pGraphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes10, "getAttributes(...)");
        // fieldToJson holds the four-letter string null, not a Java null value.
        attributes10.put("fieldToJson", "null");
        Map<String, Object> attributes11 = pGraphic.getAttributes();
        Intrinsics.checkNotNullExpressionValue(attributes11, "getAttributes(...)");
        attributes11.put("type", "POINT");
        return pGraphic;
    }
}
