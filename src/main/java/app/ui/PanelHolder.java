package app.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldetro.app.MainActivity;

/**
 * Groups the activity, popup title view, attribute container and the two name holders that one
 * attribute popup panel uses together.
 */
public final class PanelHolder {
    public final MainActivity mainActivity;
    public final s8.m_2 oriName;
    public final TextView popupTitle;
    public final s8.m_2 fieldName;
    public final LinearLayout attrContainer;

    public PanelHolder(MainActivity mainActivity, s8.m_2 oriName, TextView popupTitle, s8.m_2 fieldName, LinearLayout attrContainer) {
        this.mainActivity = mainActivity;
        this.oriName = oriName;
        this.popupTitle = popupTitle;
        this.fieldName = fieldName;
        this.attrContainer = attrContainer;
    }
}
