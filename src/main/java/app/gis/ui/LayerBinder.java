package app.gis.ui;

/**
 * What a layer-picking list hands the chosen row to: the binder keeps the holder, the tag and the
 * text view that the row click fills in (see OverlayTextBinder).
 */
public interface LayerBinder {
}
