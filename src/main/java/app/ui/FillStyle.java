package app.ui;

/**
 * Fill patterns a user can pick for polygons. value is the code stored in a graphic's fillStyle
 * attribute (0 solid, 1 cross, 2 diagonal cross, 3 horizontal, 4 vertical); label is the name shown.
 */
public enum FillStyle {
    G_SOLID(0, "实心"),
    G_CROSS(1, "交叉"),
    G_DIAGONAL_CROSS(2, "对角线"),
    G_HORIZONTAL(3, "水平"),
    G_VERTICAL(4, "垂直");

    public final int value;
    public final String label;

    FillStyle(int value, String label) {
        this.value = value;
        this.label = label;
    }
}
