/*
 * Holds typed references to the sixteen child views of the settings_activity layout: six
 * TextViews, seven LinearLayouts and three SwitchCompats, plus the root. inflate builds the layout
 * and hands its root to bind. bind finds each child by id in field order and throws a
 * NullPointerException naming the first absent id. A binding built by either method has no null
 * field. Callers read and write the screen through these public fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.raldetro.app.R;

/**
 * View binding of layout settings_activity.xml (written by hand in place of the generated one); SettingsActivity reads it.
 */
public final class SettingsActivityBinding {
    public final LinearLayout root;
    public final TextView setBaseMap;
    public final LinearLayout setBaseMapLayout;
    public final LinearLayout setGraphicHaloColor;
    public final LinearLayout setGraphicLabelColor;
    public final TextView setGraphicLabelSize;
    public final LinearLayout setPermissionTips;
    public final TextView setTipsContent;
    public final TextView settingAbout;
    public final TextView settingCacheSize;
    public final LinearLayout settingGraphicStyler;
    public final SwitchCompat settingIsDrawTool;
    public final SwitchCompat settingLatlong;
    public final SwitchCompat settingLocation;
    public final LinearLayout settingPositioningPermissions;
    public final TextView settingShpCharSet;
    public final LinearLayout settingShpStyler;

    /**
     * Arguments follow field order. Many share a type (six TextViews, seven LinearLayouts, three
     * SwitchCompats), so swapping two of the same type still compiles but binds the wrong view.
     * Calling bind avoids this, because it passes the lookups in the right order.
     */
    public SettingsActivityBinding(LinearLayout root, TextView setBaseMap, LinearLayout setBaseMapLayout, LinearLayout setGraphicHaloColor, LinearLayout setGraphicLabelColor, TextView setGraphicLabelSize, LinearLayout setPermissionTips, TextView setTipsContent, TextView settingAbout, TextView settingCacheSize, LinearLayout settingGraphicStyler, SwitchCompat settingIsDrawTool, SwitchCompat settingLatlong, SwitchCompat settingLocation, LinearLayout settingPositioningPermissions, TextView settingShpCharSet, LinearLayout settingShpStyler) {
        this.root = root;
        this.setBaseMap = setBaseMap;
        this.setBaseMapLayout = setBaseMapLayout;
        this.setGraphicHaloColor = setGraphicHaloColor;
        this.setGraphicLabelColor = setGraphicLabelColor;
        this.setGraphicLabelSize = setGraphicLabelSize;
        this.setPermissionTips = setPermissionTips;
        this.setTipsContent = setTipsContent;
        this.settingAbout = settingAbout;
        this.settingCacheSize = settingCacheSize;
        this.settingGraphicStyler = settingGraphicStyler;
        this.settingIsDrawTool = settingIsDrawTool;
        this.settingLatlong = settingLatlong;
        this.settingLocation = settingLocation;
        this.settingPositioningPermissions = settingPositioningPermissions;
        this.settingShpCharSet = settingShpCharSet;
        this.settingShpStyler = settingShpStyler;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static SettingsActivityBinding inflate(LayoutInflater inflater) {
        // With no parent, the root element's layout params are ignored and the view is left
        // detached.
        return inflate(inflater, null, false);
    }

    public static SettingsActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from parent.
        // addView then attaches it, so bind always gets the layout root. parent must be non-null
        // when attachToParent is true.
        View view = inflater.inflate(R.layout.settings_activity, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Finds each view by its id; a missing one is reported by its resource name. */
    public static SettingsActivityBinding bind(View view) {
        // findViewById searches the given view and its descendants. Lookups run top to bottom and
        // stop at the first absent id, so a layout lacking several views reports only the first
        // one in this order.
        TextView setBaseMap = view.findViewById(R.id.setBaseMap);
        if (setBaseMap == null) {
            throw missing(view, R.id.setBaseMap);
        }
        LinearLayout setBaseMapLayout = view.findViewById(R.id.setBaseMapLayout);
        if (setBaseMapLayout == null) {
            throw missing(view, R.id.setBaseMapLayout);
        }
        LinearLayout setGraphicHaloColor = view.findViewById(R.id.setGraphicHaloColor);
        if (setGraphicHaloColor == null) {
            throw missing(view, R.id.setGraphicHaloColor);
        }
        LinearLayout setGraphicLabelColor = view.findViewById(R.id.setGraphicLabelColor);
        if (setGraphicLabelColor == null) {
            throw missing(view, R.id.setGraphicLabelColor);
        }
        TextView setGraphicLabelSize = view.findViewById(R.id.setGraphicLabelSize);
        if (setGraphicLabelSize == null) {
            throw missing(view, R.id.setGraphicLabelSize);
        }
        LinearLayout setPermissionTips = view.findViewById(R.id.setPermissionTips);
        if (setPermissionTips == null) {
            throw missing(view, R.id.setPermissionTips);
        }
        // The field drops the underscores of the id set_Tips_Content. The XML must use the id as
        // written here, not the field name. The same holds for the other underscored ids below.
        TextView setTipsContent = view.findViewById(R.id.set_Tips_Content);
        if (setTipsContent == null) {
            throw missing(view, R.id.set_Tips_Content);
        }
        TextView settingAbout = view.findViewById(R.id.setting_about);
        if (settingAbout == null) {
            throw missing(view, R.id.setting_about);
        }
        TextView settingCacheSize = view.findViewById(R.id.settingCacheSize);
        if (settingCacheSize == null) {
            throw missing(view, R.id.settingCacheSize);
        }
        LinearLayout settingGraphicStyler = view.findViewById(R.id.setting_graphicStyler);
        if (settingGraphicStyler == null) {
            throw missing(view, R.id.setting_graphicStyler);
        }
        // Each lookup is typed by inference from the declared variable. If this id named a view of
        // another class, the assignment would throw ClassCastException instead of reaching the
        // null check.
        SwitchCompat settingIsDrawTool = view.findViewById(R.id.setting_isDrawTool);
        if (settingIsDrawTool == null) {
            throw missing(view, R.id.setting_isDrawTool);
        }
        SwitchCompat settingLatlong = view.findViewById(R.id.setting_latlong);
        if (settingLatlong == null) {
            throw missing(view, R.id.setting_latlong);
        }
        SwitchCompat settingLocation = view.findViewById(R.id.setting_location);
        if (settingLocation == null) {
            throw missing(view, R.id.setting_location);
        }
        LinearLayout settingPositioningPermissions = view.findViewById(R.id.settingPositioningPermissions);
        if (settingPositioningPermissions == null) {
            throw missing(view, R.id.settingPositioningPermissions);
        }
        TextView settingShpCharSet = view.findViewById(R.id.setting_shpCharSet);
        if (settingShpCharSet == null) {
            throw missing(view, R.id.setting_shpCharSet);
        }
        LinearLayout settingShpStyler = view.findViewById(R.id.setting_shpStyler);
        if (settingShpStyler == null) {
            throw missing(view, R.id.setting_shpStyler);
        }
        // The cast requires the view passed to bind to be a LinearLayout; any other root type
        // throws ClassCastException.
        return new SettingsActivityBinding((LinearLayout) view, setBaseMap, setBaseMapLayout, setGraphicHaloColor, setGraphicLabelColor, setGraphicLabelSize, setPermissionTips, setTipsContent, settingAbout, settingCacheSize, settingGraphicStyler, settingIsDrawTool, settingLatlong, settingLocation, settingPositioningPermissions, settingShpCharSet, settingShpStyler);
    }

    /**
     * Builds the exception for the caller to throw. getResourceName turns the numeric id into its
     * resource name, so the message identifies the view in the XML.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
