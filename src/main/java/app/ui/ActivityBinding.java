package app.ui;

import app.geo.MapConfig;
import app.gis.ui.Listener;
import com.raldetro.app.MainActivity;

import kotlin.jvm.internal.Ref;

/**
 * Holds a shared progress counter, the activity and the map config; it declares no behaviour of
 * its own.
 */
public final class ActivityBinding implements Listener {
    public final Ref.IntRef progress;
        public final MainActivity activity;
    public final MapConfig callbacks;

    public ActivityBinding(Ref.IntRef progress, MainActivity activity, MapConfig callbacks) {
        this.progress = progress;
        this.activity = activity;
        this.callbacks = callbacks;
    }
}
