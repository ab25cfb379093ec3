package app.ui;

/**
 * Marker shapes a user can pick for points. value is the code stored in a graphic's pointStyle
 * attribute (0 circle, 1 cross, 2 diamond, 3 triangle, 4 square); label is the name shown.
 */
public enum PointStyle {
    P_CIRCLE(0, "圆形"),
    P_CROSS(1, "十字形"),
    P_DIAMOND(2, "菱形"),
    P_TRIANGLE(3, "三角形"),
    P_SQUARE(4, "矩形");

    public final int value;
    public final String label;

    PointStyle(int value, String label) {
        this.value = value;
        this.label = label;
    }
}
