package app.ui;

import com.esri.arcgisruntime.symbology.SimpleLineSymbol;

/**
 * Line styles a user can pick for lines and outlines. value is the code stored in a graphic's
 * lineStyle/outLineStyle attribute (0 solid, 1 long dash, 2 dot); style is the symbol style drawn;
 * label is the name shown.
 */
public enum LineStyle {
    L_SOLID(SimpleLineSymbol.Style.SOLID, 0, "实线"),
    L_LONG_DASH(SimpleLineSymbol.Style.LONG_DASH, 1, "虚线"),
    L_DOT(SimpleLineSymbol.Style.DOT, 2, "点");

    public final SimpleLineSymbol.Style style;
    public final int value;
    public final String label;

    LineStyle(SimpleLineSymbol.Style style, int value, String label) {
        this.style = style;
        this.value = value;
        this.label = label;
    }
}
