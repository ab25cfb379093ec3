package app.gis.ui;

/**
 * Marker type of the single-point entry holder (app.ui.ActivityBinding); the keypad's add-point
 * button receives it as a Listener and casts it back.
 */
public interface Listener {
}
