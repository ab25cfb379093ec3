/*
 * Enumerates three shape kinds, with ordinals 0 to 2 in declared order.
 */
package app.gis.ui;

public enum ShapeKind {
    CIRCULAR,
    ELLIPSE,
    RECTANGULAR
}
