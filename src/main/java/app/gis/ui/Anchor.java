/*
 * Eight placement values: the four sides and the four corners.
 */
package app.gis.ui;

public enum Anchor {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    LEFT_TOP,
    LEFT_BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM,
}
