package app.ui;

import app.geo.MapConfig;
import app.gis.ui.Listener;
import com.raldetro.app.MainActivity;

import kotlin.jvm.internal.Ref;

/**
 * Holds the chosen wkid, the activity and the map config for single-point entry; it declares no
 * behaviour of its own.
 */
public final class ActivityBinding implements Listener {
    public final Ref.IntRef wkid;
        public final MainActivity activity;
    public final MapConfig callbacks;

    public ActivityBinding(Ref.IntRef wkid, MainActivity activity, MapConfig callbacks) {
        this.wkid = wkid;
        this.activity = activity;
        this.callbacks = callbacks;
    }
}
