package app.ui;

import kotlin.jvm.internal.Ref;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldetro.app.MainActivity;

/**
 * Groups what one row tap of the user search list uses: the activity, the holder of the listed
 * friends, the title view, the holder of the id to follow and the panel that shows it.
 */
public final class PanelHolder {
    public final MainActivity activity;
    public final Ref.ObjectRef labelHolder;
    public final TextView titleView;
    public final Ref.ObjectRef valueHolder;
    public final LinearLayout container;

    public PanelHolder(MainActivity activity, Ref.ObjectRef labelHolder, TextView titleView, Ref.ObjectRef valueHolder, LinearLayout container) {
        this.activity = activity;
        this.labelHolder = labelHolder;
        this.titleView = titleView;
        this.valueHolder = valueHolder;
        this.container = container;
    }
}
