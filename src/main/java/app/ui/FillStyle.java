package app.ui;

/**
 * Fill patterns a user can pick for polygons. value is the code stored in a graphic's fillStyle
 * attribute (0 solid, 1 cross, 2 diagonal cross, 3 horizontal, 4 vertical); label is the name shown.
 */
public enum FillStyle {
    G_SOLID("实心", 0),
    G_CROSS("交叉", 1),
    G_DIAGONAL_CROSS("对角线", 2),
    G_HORIZONTAL("水平", 3),
    G_VERTICAL("垂直", 4);

    public final String label;
    public final int value;

    FillStyle(String label, int value) {
        this.label = label;
        this.value = value;
    }
}
