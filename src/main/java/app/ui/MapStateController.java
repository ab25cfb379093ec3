package app.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.raldetro.app.MainActivity;

import app.dialog.LoadingDialog;
import app.geo.MapConfig;
import kotlin.jvm.internal.Ref;

/**
 * "确定" of the base map list: switches the map to the base map chosen in the list, keeps the
 * viewpoint taken before the dialog opened, and shows the loading dialog until the new map has
 * loaded (MapLoadListener closes it). With "startDefault" checked the choice is also saved as the
 * base map opened at start. kind only tells the call sites apart.
 */
public final class MapStateController implements DialogInterface.OnClickListener {
    public final CheckBox startDefault;
    public final MapConfig config;
    public final Ref.ObjectRef selectBaseMap;
    public final MainActivity activity;
    public final Ref.ObjectRef viewpoint;
    public final LoadingDialog loadingDialog;
    public final int kind;

    public MapStateController(CheckBox startDefault, MapConfig config, Ref.ObjectRef selectBaseMap, MainActivity activity, Ref.ObjectRef viewpoint, LoadingDialog loadingDialog, int kind) {
        this.startDefault = startDefault;
        this.config = config;
        this.selectBaseMap = selectBaseMap;
        this.activity = activity;
        this.viewpoint = viewpoint;
        this.loadingDialog = loadingDialog;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String baseMapType = (String) selectBaseMap.element;
        if (startDefault.isChecked()) {
            MapConfig.settingPrefs.edit().putString("defaultBaseMapType", baseMapType).apply();
        }
        loadingDialog.show();
        ArcGISMap map = activity.createBaseMap(baseMapType);
        map.addLoadStatusChangedListener(new MapLoadListener(activity, loadingDialog));
        if (viewpoint.element != null) {
            activity.getMapView().setViewpoint((Viewpoint) viewpoint.element);
        }
    }
}
