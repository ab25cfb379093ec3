package app.gis.ui;

/**
 * What a tap on the map does at the moment: plain selection (NORMAL, the default, first so that
 * its ordinal is 0), a sketch tool, or a geometry operation between two picked graphics.
 * GraphicsTouchListener branches on the ordinal: 1 and 2 (clip, cut) and 9 and 10 (difference,
 * intersection) take two graphics of any type, 7 and 8 (symmetric difference, union) two polygons,
 * and 6 copies the style of the application's styleGraphic.
 */
public enum DrawMode {
    NORMAL,
    CLIP,
    CUT,
    RECTANGLE,
    NEAREST_VERTEX,
    FRAME_SELECT,
    PAINTER,
    SYMMETRIC_DIFFERENCE,
    UNION,
    DIFFERENCE,
    INTERSECTION,
    DRAW_CIRCLE
}
