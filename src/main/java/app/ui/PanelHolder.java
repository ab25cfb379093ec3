package app.ui;

import kotlin.jvm.internal.Ref;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldetro.app.MainActivity;

/**
 * Groups the activity, popup title view, attribute container and the two name holders that one
 * attribute popup panel uses together.
 */
public final class PanelHolder {
    public final MainActivity mainActivity;
    public final Ref.ObjectRef oriName;
    public final TextView popupTitle;
    public final Ref.ObjectRef fieldName;
    public final LinearLayout attrContainer;

    public PanelHolder(MainActivity mainActivity, Ref.ObjectRef oriName, TextView popupTitle, Ref.ObjectRef fieldName, LinearLayout attrContainer) {
        this.mainActivity = mainActivity;
        this.oriName = oriName;
        this.popupTitle = popupTitle;
        this.fieldName = fieldName;
        this.attrContainer = attrContainer;
    }
}
