/*
 * Converts the main screen's layout into typed references. inflate() creates the view tree from
 * activity_main, bind() verifies that each needed id is present and collects 44 child views, and
 * the constructor stores them with the LinearLayout root in public final fields. Nine further ids
 * are checked only for presence and kept nowhere. The first absent id ends bind() with a
 * NullPointerException carrying that id's resource name, so a returned binding has every field
 * set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.raldetro.app.R;
import com.raldetro.app.gis_tools.CircleImageView;

/**
 * View binding of layout activity_main.xml (written by hand in place of the generated one). The
 * fields are the views the main screen reads; bind() also requires the views that
 * app.ui.MainBindingFactory checks (the same set, built the same way).
 */
public final class ActivityMainBinding {
    /**
     * The view passed to bind(), cast to LinearLayout; getRoot() returns this same object.
     */
    public final LinearLayout rootView;
    /**
     * bind() changes no view property, so every view starts as the layout defines it. The fields
     * are final references to live views, not snapshots of their state.
     */
    public final ImageButton Compass;
    public final ImageButton SwitchMaps;
    public final ImageButton ToolBox;
    public final ImageButton UsersLoginStat;
    /**
     * This is the only field typed as a plain Button. bind() casts each view to exactly the type
     * declared here, so the layout must use a matching class for each id.
     */
    public final Button cadLoadStop;
    public final LinearLayout cadLoadStopLayer;
    public final ImageButton centerPoint;
    public final LinearLayout drawToolLayout;
    public final ImageButton dwgdxfLayer;
    public final LinearLayout editButton;
    public final ImageButton freehandPolygonButton;
    public final LinearLayout geoOperationalState;
    public final ImageButton geometryLayer;
    public final LinearLayout latLongLayout;
    public final TextView latText;
    public final TextView longText;
    public final TextView mCoordinateText;
    public final ImageView mMapType;
    public final TextView mScaleText;
    public final ImageButton mainMenu;
    public final LinearLayout mapPCSinfo;
    /**
     * Typed as the map library's MapView, so the layout must declare that class or a subclass
     * under the mapView id.
     */
    public final MapView mapView;
    public final LinearLayout mqttConfirmMessage;
    public final TextView mqttInfoAgree;
    public final TextView mqttMessageContent;
    public final LinearLayout mqttMessageLayer;
    public final EditText mqttSendMessageContent;
    public final LinearLayout mqttSendMessageLayer;
    public final LinearLayout mqttSendTextMessage;
    /**
     * Typed as the app's own CircleImageView, so a view of any other class under this id fails the
     * cast in bind().
     */
    public final CircleImageView mqttUserButton;
    public final LinearLayout mqttUserLayout;
    public final LinearLayout navigationTool;
    public final ImageButton offPositioning;
    public final LinearLayout offPositioningLayout;
    public final ImageButton openFileButton;
    public final LinearLayout permissionTips;
    public final ImageButton redo;
    public final ImageButton stateDetermine;
    public final ImageView stateIcon;
    public final TextView statePromptInfo;
    public final TextView stateTitle;
    public final ImageButton stop;
    public final TextView tipsContent;
    public final ImageButton undo;

    /**
     * Forty-five positional arguments in field order, many sharing a type such as the LinearLayout
     * and ImageButton groups. A reordered call still compiles and binds views to the wrong fields.
     * Nothing here is checked for null; only bind() enforces presence.
     */
    public ActivityMainBinding(LinearLayout rootView, ImageButton Compass, ImageButton SwitchMaps, ImageButton ToolBox, ImageButton UsersLoginStat, Button cadLoadStop, LinearLayout cadLoadStopLayer, ImageButton centerPoint, LinearLayout drawToolLayout, ImageButton dwgdxfLayer, LinearLayout editButton, ImageButton freehandPolygonButton, LinearLayout geoOperationalState, ImageButton geometryLayer, LinearLayout latLongLayout, TextView latText, TextView longText, TextView mCoordinateText, ImageView mMapType, TextView mScaleText, ImageButton mainMenu, LinearLayout mapPCSinfo, MapView mapView, LinearLayout mqttConfirmMessage, TextView mqttInfoAgree, TextView mqttMessageContent, LinearLayout mqttMessageLayer, EditText mqttSendMessageContent, LinearLayout mqttSendMessageLayer, LinearLayout mqttSendTextMessage, CircleImageView mqttUserButton, LinearLayout mqttUserLayout, LinearLayout navigationTool, ImageButton offPositioning, LinearLayout offPositioningLayout, ImageButton openFileButton, LinearLayout permissionTips, ImageButton redo, ImageButton stateDetermine, ImageView stateIcon, TextView statePromptInfo, TextView stateTitle, ImageButton stop, TextView tipsContent, ImageButton undo) {
        // These are plain assignments, one per parameter, so a null argument is stored as is.
        this.rootView = rootView;
        this.Compass = Compass;
        this.SwitchMaps = SwitchMaps;
        this.ToolBox = ToolBox;
        this.UsersLoginStat = UsersLoginStat;
        this.cadLoadStop = cadLoadStop;
        this.cadLoadStopLayer = cadLoadStopLayer;
        this.centerPoint = centerPoint;
        this.drawToolLayout = drawToolLayout;
        this.dwgdxfLayer = dwgdxfLayer;
        this.editButton = editButton;
        this.freehandPolygonButton = freehandPolygonButton;
        this.geoOperationalState = geoOperationalState;
        this.geometryLayer = geometryLayer;
        this.latLongLayout = latLongLayout;
        this.latText = latText;
        this.longText = longText;
        this.mCoordinateText = mCoordinateText;
        this.mMapType = mMapType;
        this.mScaleText = mScaleText;
        this.mainMenu = mainMenu;
        this.mapPCSinfo = mapPCSinfo;
        this.mapView = mapView;
        this.mqttConfirmMessage = mqttConfirmMessage;
        this.mqttInfoAgree = mqttInfoAgree;
        this.mqttMessageContent = mqttMessageContent;
        this.mqttMessageLayer = mqttMessageLayer;
        this.mqttSendMessageContent = mqttSendMessageContent;
        this.mqttSendMessageLayer = mqttSendMessageLayer;
        this.mqttSendTextMessage = mqttSendTextMessage;
        this.mqttUserButton = mqttUserButton;
        this.mqttUserLayout = mqttUserLayout;
        this.navigationTool = navigationTool;
        this.offPositioning = offPositioning;
        this.offPositioningLayout = offPositioningLayout;
        this.openFileButton = openFileButton;
        this.permissionTips = permissionTips;
        this.redo = redo;
        this.stateDetermine = stateDetermine;
        this.stateIcon = stateIcon;
        this.statePromptInfo = statePromptInfo;
        this.stateTitle = stateTitle;
        this.stop = stop;
        this.tipsContent = tipsContent;
        this.undo = undo;
    }

    /**
     * Returns the same object as rootView, under the getRoot name that view-binding callers use.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With no parent there is no container to build LayoutParams from, so the root's layout_
        // attributes go unused.
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams here. attachToRoot stays false so inflate returns
        // the layout root rather than the parent, and the addView below does the attaching. If
        // attachToParent is true and parent is null, addView throws NullPointerException.
        View view = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after the attach, so if a view is absent the exception leaves the inflated
        // tree already added to parent.
        return bind(view);
    }

    /** Finds each view by its id; a missing one is reported by its resource name. */
    public static ActivityMainBinding bind(View view) {
        // These nine ids are checked only for presence, in array order, before any typed lookup.
        // Their views are neither cast nor stored, so their class is not constrained here. An
        // absent one is reported ahead of any absent field view.
        int[] required = {R.id.CoordinateDisplay, R.id.Screenshot_layout, R.id.mainroot, R.id.moreSketchMode, R.id.ok, R.id.pointButton, R.id.polygonButton, R.id.polylineButton, R.id.spin_kit};
        // findViewById also matches the root itself, so an id carried by the root counts as
        // present.
        for (int id : required) {
            if (view.findViewById(id) == null) {
                // The throw leaves the loop at the first gap, so later ids in the array and all
                // field views go unexamined.
                throw missing(view, id);
            }
        }
        // From here each field view is looked up in field order. The assignment casts to the
        // declared type, so an id present on a view of another class throws ClassCastException
        // instead of the missing-view error.
        ImageButton Compass = view.findViewById(R.id.Compass);
        if (Compass == null) {
            throw missing(view, R.id.Compass);
        }
        ImageButton SwitchMaps = view.findViewById(R.id.SwitchMaps);
        if (SwitchMaps == null) {
            throw missing(view, R.id.SwitchMaps);
        }
        ImageButton ToolBox = view.findViewById(R.id.ToolBox);
        if (ToolBox == null) {
            throw missing(view, R.id.ToolBox);
        }
        ImageButton UsersLoginStat = view.findViewById(R.id.UsersLoginStat);
        if (UsersLoginStat == null) {
            throw missing(view, R.id.UsersLoginStat);
        }
        Button cadLoadStop = view.findViewById(R.id.cadLoadStop);
        if (cadLoadStop == null) {
            throw missing(view, R.id.cadLoadStop);
        }
        LinearLayout cadLoadStopLayer = view.findViewById(R.id.cadLoadStopLayer);
        if (cadLoadStopLayer == null) {
            throw missing(view, R.id.cadLoadStopLayer);
        }
        ImageButton centerPoint = view.findViewById(R.id.centerPoint);
        if (centerPoint == null) {
            throw missing(view, R.id.centerPoint);
        }
        LinearLayout drawToolLayout = view.findViewById(R.id.drawToolLayout);
        if (drawToolLayout == null) {
            throw missing(view, R.id.drawToolLayout);
        }
        // Field names come from ids by dropping each underscore and upper-casing the letter after
        // it, as in dwgdxf_layer to dwgdxfLayer and offPositioning_layout to offPositioningLayout.
        ImageButton dwgdxfLayer = view.findViewById(R.id.dwgdxf_layer);
        if (dwgdxfLayer == null) {
            throw missing(view, R.id.dwgdxf_layer);
        }
        LinearLayout editButton = view.findViewById(R.id.edit_button);
        if (editButton == null) {
            throw missing(view, R.id.edit_button);
        }
        ImageButton freehandPolygonButton = view.findViewById(R.id.freehandPolygonButton);
        if (freehandPolygonButton == null) {
            throw missing(view, R.id.freehandPolygonButton);
        }
        LinearLayout geoOperationalState = view.findViewById(R.id.geo_OperationalState);
        if (geoOperationalState == null) {
            throw missing(view, R.id.geo_OperationalState);
        }
        ImageButton geometryLayer = view.findViewById(R.id.geometry_layer);
        if (geometryLayer == null) {
            throw missing(view, R.id.geometry_layer);
        }
        LinearLayout latLongLayout = view.findViewById(R.id.latLongLayout);
        if (latLongLayout == null) {
            throw missing(view, R.id.latLongLayout);
        }
        TextView latText = view.findViewById(R.id.latText);
        if (latText == null) {
            throw missing(view, R.id.latText);
        }
        TextView longText = view.findViewById(R.id.longText);
        if (longText == null) {
            throw missing(view, R.id.longText);
        }
        TextView mCoordinateText = view.findViewById(R.id.mCoordinateText);
        if (mCoordinateText == null) {
            throw missing(view, R.id.mCoordinateText);
        }
        ImageView mMapType = view.findViewById(R.id.mMapType);
        if (mMapType == null) {
            throw missing(view, R.id.mMapType);
        }
        TextView mScaleText = view.findViewById(R.id.mScaleText);
        if (mScaleText == null) {
            throw missing(view, R.id.mScaleText);
        }
        ImageButton mainMenu = view.findViewById(R.id.main_menu);
        if (mainMenu == null) {
            throw missing(view, R.id.main_menu);
        }
        LinearLayout mapPCSinfo = view.findViewById(R.id.mapPCSinfo);
        if (mapPCSinfo == null) {
            throw missing(view, R.id.mapPCSinfo);
        }
        MapView mapView = view.findViewById(R.id.mapView);
        if (mapView == null) {
            throw missing(view, R.id.mapView);
        }
        LinearLayout mqttConfirmMessage = view.findViewById(R.id.mqttConfirmMessage);
        if (mqttConfirmMessage == null) {
            throw missing(view, R.id.mqttConfirmMessage);
        }
        TextView mqttInfoAgree = view.findViewById(R.id.mqttInfoAgree);
        if (mqttInfoAgree == null) {
            throw missing(view, R.id.mqttInfoAgree);
        }
        TextView mqttMessageContent = view.findViewById(R.id.mqttMessageContent);
        if (mqttMessageContent == null) {
            throw missing(view, R.id.mqttMessageContent);
        }
        LinearLayout mqttMessageLayer = view.findViewById(R.id.mqttMessageLayer);
        if (mqttMessageLayer == null) {
            throw missing(view, R.id.mqttMessageLayer);
        }
        EditText mqttSendMessageContent = view.findViewById(R.id.mqttSendMessageContent);
        if (mqttSendMessageContent == null) {
            throw missing(view, R.id.mqttSendMessageContent);
        }
        LinearLayout mqttSendMessageLayer = view.findViewById(R.id.mqttSendMessageLayer);
        if (mqttSendMessageLayer == null) {
            throw missing(view, R.id.mqttSendMessageLayer);
        }
        LinearLayout mqttSendTextMessage = view.findViewById(R.id.mqttSendTextMessage);
        if (mqttSendTextMessage == null) {
            throw missing(view, R.id.mqttSendTextMessage);
        }
        CircleImageView mqttUserButton = view.findViewById(R.id.mqttUserButton);
        if (mqttUserButton == null) {
            throw missing(view, R.id.mqttUserButton);
        }
        LinearLayout mqttUserLayout = view.findViewById(R.id.mqttUserLayout);
        if (mqttUserLayout == null) {
            throw missing(view, R.id.mqttUserLayout);
        }
        LinearLayout navigationTool = view.findViewById(R.id.navigationTool);
        if (navigationTool == null) {
            throw missing(view, R.id.navigationTool);
        }
        ImageButton offPositioning = view.findViewById(R.id.offPositioning);
        if (offPositioning == null) {
            throw missing(view, R.id.offPositioning);
        }
        LinearLayout offPositioningLayout = view.findViewById(R.id.offPositioning_layout);
        if (offPositioningLayout == null) {
            throw missing(view, R.id.offPositioning_layout);
        }
        ImageButton openFileButton = view.findViewById(R.id.openFileButton);
        if (openFileButton == null) {
            throw missing(view, R.id.openFileButton);
        }
        LinearLayout permissionTips = view.findViewById(R.id.permissionTips);
        if (permissionTips == null) {
            throw missing(view, R.id.permissionTips);
        }
        ImageButton redo = view.findViewById(R.id.redo);
        if (redo == null) {
            throw missing(view, R.id.redo);
        }
        // Ids here mix styles (state_Determine, statePromptInfo, state_Title), so each lookup has
        // to name its exact R.id entry.
        ImageButton stateDetermine = view.findViewById(R.id.state_Determine);
        if (stateDetermine == null) {
            throw missing(view, R.id.state_Determine);
        }
        ImageView stateIcon = view.findViewById(R.id.state_Icon);
        if (stateIcon == null) {
            throw missing(view, R.id.state_Icon);
        }
        TextView statePromptInfo = view.findViewById(R.id.statePromptInfo);
        if (statePromptInfo == null) {
            throw missing(view, R.id.statePromptInfo);
        }
        TextView stateTitle = view.findViewById(R.id.state_Title);
        if (stateTitle == null) {
            throw missing(view, R.id.state_Title);
        }
        ImageButton stop = view.findViewById(R.id.stop);
        if (stop == null) {
            throw missing(view, R.id.stop);
        }
        TextView tipsContent = view.findViewById(R.id.tips_Content);
        if (tipsContent == null) {
            throw missing(view, R.id.tips_Content);
        }
        // undo is the last field lookup, so reaching the return below means all 53 ids were found.
        ImageButton undo = view.findViewById(R.id.undo);
        if (undo == null) {
            throw missing(view, R.id.undo);
        }
        // The root cast comes last, after every lookup has passed. A root of the wrong class
        // therefore fails with ClassCastException only once all ids are known to exist.
        return new ActivityMainBinding((LinearLayout) view, Compass, SwitchMaps, ToolBox, UsersLoginStat, cadLoadStop, cadLoadStopLayer, centerPoint, drawToolLayout, dwgdxfLayer, editButton, freehandPolygonButton, geoOperationalState, geometryLayer, latLongLayout, latText, longText, mCoordinateText, mMapType, mScaleText, mainMenu, mapPCSinfo, mapView, mqttConfirmMessage, mqttInfoAgree, mqttMessageContent, mqttMessageLayer, mqttSendMessageContent, mqttSendMessageLayer, mqttSendTextMessage, mqttUserButton, mqttUserLayout, navigationTool, offPositioning, offPositioningLayout, openFileButton, permissionTips, redo, stateDetermine, stateIcon, statePromptInfo, stateTitle, stop, tipsContent, undo);
    }

    private static NullPointerException missing(View view, int id) {
        // getResourceName gives the package:type/name form of the id. For an id the resources do
        // not contain, it throws Resources.NotFoundException before this exception is built.
        return new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
