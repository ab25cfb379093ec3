package app.ui;

/**
 * Point marker styles a user can pick. value is the code stored in a graphic's pointStyle
 * attribute (0 circle, 1 cross, 2 diamond, 3 triangle, 4 square); label is the name shown.
 */
public enum PointStyle {
    P_CIRCLE("圆形", 0),
    P_CROSS("十字形", 1),
    P_DIAMOND("菱形", 2),
    P_TRIANGLE("三角形", 3),
    P_SQUARE("矩形", 4);

    public final String label;
    public final int value;

    PointStyle(String label, int value) {
        this.label = label;
        this.value = value;
    }
}
