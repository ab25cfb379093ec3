/*
 * Serves MainActivity in two roles: as a LocationDisplay listener it copies each fix into the
 * activity and recenters the map, and as a popup-menu listener, depending on the mode given at
 * construction, it either delegates to the activity or arms one of six two-graphic geometry
 * operations. The activity's longitude, latitude, trackingLocation, recenterPending and
 * selectedGraphics fields are shared state read and written here. The application-wide mapType
 * records which operation was armed. No geometry is computed in this code; a menu item only sets
 * the mode, the operation panel, the hint and the selection state.
 */
package app.ui;

import androidx.appcompat.widget.PopupMenu;
import kotlin.math.MathKt;
import com.google.android.material.snackbar.Snackbar;
import android.app.Dialog;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import java.util.Iterator;

import app.gis.ui.DrawMode;
import app.geo.MapConfig;

/**
 * In onMenuItemClick, mode 1 means delegation to the activity; any other value makes that method
 * cast payload to a GraphicsOverlay, so such a listener must be built with one. onLocationChanged
 * ignores both mode and payload.
 */
public final class MapInteractionListener implements LocationDisplay.LocationChangedListener, PopupMenu.OnMenuItemClickListener {
    public final int mode;
    public final MainActivity activity;
    public final Object payload;

    public MapInteractionListener(MainActivity mainActivity, Object obj, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.payload = obj;
    }

    /**
     * Runs on every location update. Without tracking, a fix stops the display, recenters the map,
     * saves the position and checks the projection zone. With tracking, it only recenters, and
     * only when recenterPending is set. Both paths that reach the end clear recenterPending, and
     * any exception, such as one from a missing location, is shown as a short toast instead of
     * propagating.
     */
    @Override
    public final void onLocationChanged(LocationDisplay.LocationChangedEvent locationChangedEvent) {
        MainActivity mainActivity = this.activity;
        try {
            // Longitude is the position's X and latitude its Y. They are stored before any other
            // step, so the activity holds the latest fix even if a later step throws.
            mainActivity.longitude = locationChangedEvent.getLocation().getPosition().getX();
            mainActivity.latitude = locationChangedEvent.getLocation().getPosition().getY();
            locationChangedEvent.getLocation().getPosition().getZ();
            boolean tracking = mainActivity.trackingLocation;
            if (!tracking) {
                // Single position request: stop locating once a fix has arrived
                LocationDisplay mLocationDisplay = mainActivity.locationDisplay;
                // Because of the isStarted guard, the stop steps run only while the display is
                // active: auto-pan, the location symbol and the ping animation are turned off, the
                // data source is stopped and the button icon is switched to its off state.
                if (mLocationDisplay.isStarted()) {
                    LocationDisplay mLocationDisplay2 = mainActivity.locationDisplay;
                    mLocationDisplay2.stop();
                    LocationDisplay mLocationDisplay3 = mainActivity.locationDisplay;
                    mLocationDisplay3.setAutoPanMode(LocationDisplay.AutoPanMode.OFF);
                    LocationDisplay mLocationDisplay4 = mainActivity.locationDisplay;
                    mLocationDisplay4.setShowLocation(false);
                    LocationDisplay mLocationDisplay5 = mainActivity.locationDisplay;
                    if (mLocationDisplay5 != null) {
                        mLocationDisplay5.setShowPingAnimation(false);
                    }
                    LocationDisplay mLocationDisplay6 = mainActivity.locationDisplay;
                    mLocationDisplay6.getLocationDataSource().stopAsync();
                    mainActivity.getLocationButton().setBackgroundResource(R.drawable.vector_drawable_off_positioning);
                    mainActivity.getHintView().setText("");
                }
                // Recenters at the current map scale, so the zoom level is kept; Viewpoint takes
                // latitude (Y) before longitude (X). A MainActivityRunnable of kind 4 runs when
                // the viewpoint change completes.
                double mapScale = mainActivity.getMapView().getMapScale();
                mainActivity.getMapView().setViewpointAsync(new Viewpoint(locationChangedEvent.getLocation().getPosition().getY(), locationChangedEvent.getLocation().getPosition().getX(), mapScale)).addDoneListener(new MainActivityRunnable(mainActivity, 4));
                // The position is saved as floats under exit_longitude and exit_latitude, which
                // keep roughly seven significant digits, so 116.3912345 is stored close to
                // 116.39123.
                float f = (float) mainActivity.longitude;
                MapConfig.settingPrefs.edit().putFloat("exit_longitude", f).apply();
                float f2 = (float) mainActivity.latitude;
                MapConfig.settingPrefs.edit().putFloat("exit_latitude", f2).apply();
                // Central meridian of the 3-degree zone containing the position
                int centralMeridian = MathKt.roundToInt((float) locationChangedEvent.getLocation().getPosition().getX() / 3) * 3;
                // A short snackbar (duration 0) warns whenever the configured settingZyzwx differs
                // from the computed meridian, and it appears again on every fix handled in this
                // branch.
                if (MapConfig.settingZyzwx != centralMeridian) {
                    Snackbar.make(mainActivity.getMapView(), "提示：\n    请正确设置投影坐标系(中央经线:" + centralMeridian + ") !", 0).show();
                }
            } else {
                // In tracking mode the map follows the fix only when recenterPending is set;
                // otherwise the method returns here and the flag keeps its value.
                if (!mainActivity.recenterPending || !tracking) {
                    return;
                }
                double mapScale = mainActivity.getMapView().getMapScale();
                // The same recenter at the current scale, followed by a MainActivityRunnable of
                // kind 5.
                mainActivity.getMapView().setViewpointAsync(new Viewpoint(locationChangedEvent.getLocation().getPosition().getY(), locationChangedEvent.getLocation().getPosition().getX(), mapScale)).addDoneListener(new MainActivityRunnable(mainActivity, 5));
            }
            // Cleared after either recenter, so in tracking mode a later fix does not move the map
            // again until the flag is set anew.
            mainActivity.recenterPending = false;
        } catch (Exception exc) {
            Toast.makeText(mainActivity, exc.toString(), 0).show();
        }
    }

    /**
     * Always returns true, reporting the click as handled. For the six geometry items the pattern
     * is the same: reset editing, record the DrawMode in the application, show the operation panel
     * with its label and icon, then pick a hint from how many graphics are selected.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        String tostr;
        String tostr2;
        switch (this.mode) {
            case 1:
                // Mode 1 leaves all handling to the activity.
                this.activity.handleMenuItem(menuItem);
                return true;
            default:
                MainActivity mainActivity = this.activity;
                // Any mode other than 1 lands here. payload must be the GraphicsOverlay holding
                // the selectable graphics; its selection is cleared when too many graphics are
                // picked.
                GraphicsOverlay graphicsOverlay = (GraphicsOverlay) this.payload;
                if (mainActivity.menuDialog != null) {
                    Dialog mapInteractionDialog = mainActivity.menuDialog;
                    mapInteractionDialog.hide();
                }
                int itemId = menuItem.getItemId();
                if (itemId == R.id.geo_Clip) {
                    mainActivity.resetEditing();
                    AppInstanceProvider.getApplication().mapType = DrawMode.CLIP;
                    mainActivity.getOperationPanel().setVisibility(View.VISIBLE);
                    mainActivity.getOperationLabel().setText("裁剪");
                    mainActivity.getOperationIcon().setBackgroundResource(R.drawable.vector_drawable_clip);
                    // Unlike the other operations, Clip tests for exactly two graphics first. The
                    // confirm hint is set before the geometry check, so it shows even when the
                    // pair does not qualify for the outline.
                    if (mainActivity.selectedGraphics.size() == 2) {
                        mainActivity.getHintView().setText("    点击确认执行  ");
                        // The outline is drawn only when the first graphic is a polygon and the
                        // second is not a point; otherwise the method returns without changing
                        // either graphic's selection.
                        if (((Graphic) mainActivity.selectedGraphics.get(0)).getGeometry().getGeometryType() != GeometryType.POLYGON || ((Graphic) mainActivity.selectedGraphics.get(1)).getGeometry().getGeometryType() == GeometryType.POINT) {
                            return true;
                        }
                        // Outline the extent of the second graphic with a dashed line
                        PointCollection pointCollection = new PointCollection(((Graphic) mainActivity.selectedGraphics.get(1)).getGeometry().getExtent().getSpatialReference());
                        // Five points trace the second graphic's extent clockwise from top-left:
                        // (xMin, yMax), (xMax, yMax), (xMax, yMin), (xMin, yMin), and (xMin, yMax)
                        // again to close the ring, because a Polyline does not close itself.
                        pointCollection.add(((Graphic) mainActivity.selectedGraphics.get(1)).getGeometry().getExtent().getXMin(), ((Graphic) mainActivity.selectedGraphics.get(1)).getGeometry().getExtent().getYMax());
                        pointCollection.add(((Graphic) mainActivity.selectedGraphics.get(1)).getGeometry().getExtent().getXMax(), ((Graphic) mainActivity.selectedGraphics.get(1)).getGeometry().getExtent().getYMax());
                        pointCollection.add(((Graphic) mainActivity.selectedGraphics.get(1)).getGeometry().getExtent().getXMax(), ((Graphic) mainActivity.selectedGraphics.get(1)).getGeometry().getExtent().getYMin());
                        pointCollection.add(((Graphic) mainActivity.selectedGraphics.get(1)).getGeometry().getExtent().getXMin(), ((Graphic) mainActivity.selectedGraphics.get(1)).getGeometry().getExtent().getYMin());
                        pointCollection.add(((Graphic) mainActivity.selectedGraphics.get(1)).getGeometry().getExtent().getXMin(), ((Graphic) mainActivity.selectedGraphics.get(1)).getGeometry().getExtent().getYMax());
                        Polyline extent = new Polyline(new Part(pointCollection), ((Graphic) mainActivity.selectedGraphics.get(1)).getGeometry().getExtent().getSpatialReference());
                        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.LONG_DASH, Color.rgb(3, 218, 197), 2.0f);
                        Graphic graphic = new Graphic(extent, simpleLineSymbol);
                        // The outline goes into extentOverlay, and that overlay is then added to
                        // the map view. Afterwards only the first graphic stays highlighted; the
                        // second is marked by the dashed outline alone.
                        mainActivity.extentOverlay.getGraphics().add(graphic);
                        mainActivity.getMapView().getGraphicsOverlays().add(mainActivity.extentOverlay);
                        ((Graphic) mainActivity.selectedGraphics.get(0)).setSelected(true);
                        ((Graphic) mainActivity.selectedGraphics.get(1)).setSelected(false);
                        return true;
                    }
                    if (mainActivity.selectedGraphics.size() == 0) {
                        mainActivity.getHintView().setText("  请选择两个图形  ");
                        return true;
                    } else if (mainActivity.selectedGraphics.size() == 1) {
                        mainActivity.getHintView().setText("    请再选一个图形  ");
                        return true;
                    } else {
                        // More than two graphics: the hint asks for a new choice, and both the
                        // overlay's visible selection and the selectedGraphics list are cleared,
                        // so the user starts over.
                        tostr2 = "    只能两个图形,请重选  ";
                        mainActivity.getHintView().setText(tostr2);
                        graphicsOverlay.clearSelection();
                        mainActivity.selectedGraphics.clear();
                        return true;
                    }
                } else if (itemId == R.id.geo_Cut) {
                    // Cut, Difference, Intersection, Symmetric Difference and Union share one
                    // shape. With 0 or 1 graphics selected a prompt is shown; with exactly 2 both
                    // are highlighted and the hint asks for confirmation; with more than 2
                    // everything is cleared, as in Clip. None of them checks geometry types here,
                    // although some prompts ask for a line or for polygons.
                    mainActivity.resetEditing();
                    AppInstanceProvider.getApplication().mapType = DrawMode.CUT;
                    mainActivity.getOperationPanel().setVisibility(View.VISIBLE);
                    mainActivity.getOperationLabel().setText("分割");
                    mainActivity.getOperationIcon().setBackgroundResource(R.drawable.vector_drawable_cut);
                    if (mainActivity.selectedGraphics.size() == 0) {
                        mainActivity.getHintView().setText("  请选择两个图形，其中一个类型为线  ");
                        return true;
                    } else if (mainActivity.selectedGraphics.size() == 1) {
                        mainActivity.getHintView().setText("    请再选一个图形  ");
                        return true;
                    } else if (mainActivity.selectedGraphics.size() == 2) {
                        mainActivity.getHintView().setText("    点击确认执行  ");
                        // Both graphics are marked selected, so the chosen pair is highlighted on
                        // the map.
                        Iterator it = mainActivity.selectedGraphics.iterator();
                        while (it.hasNext()) {
                            ((Graphic) it.next()).setSelected(true);
                        }
                        return true;
                    } else {
                        mainActivity.getHintView().setText("    只能两个图形,请重选  ");
                        graphicsOverlay.clearSelection();
                        mainActivity.selectedGraphics.clear();
                        return true;
                    }
                } else if (itemId == R.id.geo_Difference) {
                    mainActivity.resetEditing();
                    AppInstanceProvider.getApplication().mapType = DrawMode.DIFFERENCE;
                    mainActivity.getOperationPanel().setVisibility(View.VISIBLE);
                    mainActivity.getOperationLabel().setText("差集");
                    mainActivity.getOperationIcon().setBackgroundResource(R.drawable.vector_drawable_diference);
                    if (mainActivity.selectedGraphics.size() == 0) {
                        // Difference stores the 0 and 1 prompts in tostr and sets the hint after
                        // the chain; the result matches the other branches.
                        tostr = "  请选择两个图形  ";
                    } else if (mainActivity.selectedGraphics.size() == 1) {
                        tostr = "    请再选一个图形  ";
                    } else if (mainActivity.selectedGraphics.size() == 2) {
                        mainActivity.getHintView().setText("    点击确认执行  ");
                        Iterator it2 = mainActivity.selectedGraphics.iterator();
                        while (it2.hasNext()) {
                            ((Graphic) it2.next()).setSelected(true);
                        }
                        return true;
                    } else {
                        mainActivity.getHintView().setText("    只能两个图形,请重选  ");
                        graphicsOverlay.clearSelection();
                        mainActivity.selectedGraphics.clear();
                        return true;
                    }
                    mainActivity.getHintView().setText(tostr);
                    return true;
                } else if (itemId == R.id.geo_Intersection) {
                    mainActivity.resetEditing();
                    AppInstanceProvider.getApplication().mapType = DrawMode.INTERSECTION;
                    mainActivity.getOperationPanel().setVisibility(View.VISIBLE);
                    mainActivity.getOperationLabel().setText("交集");
                    mainActivity.getOperationIcon().setBackgroundResource(R.drawable.vector_drawable_intersection);
                    if (mainActivity.selectedGraphics.size() == 0) {
                        mainActivity.getHintView().setText("  请选择两个图形  ");
                        return true;
                    } else if (mainActivity.selectedGraphics.size() == 1) {
                        mainActivity.getHintView().setText("    请再选一个图形  ");
                        return true;
                    } else if (mainActivity.selectedGraphics.size() == 2) {
                        mainActivity.getHintView().setText("    点击确认执行  ");
                        Iterator it3 = mainActivity.selectedGraphics.iterator();
                        while (it3.hasNext()) {
                            ((Graphic) it3.next()).setSelected(true);
                        }
                        return true;
                    } else {
                        tostr2 = "    只能两个图形,请重选  ";
                        mainActivity.getHintView().setText(tostr2);
                        graphicsOverlay.clearSelection();
                        mainActivity.selectedGraphics.clear();
                        return true;
                    }
                } else if (itemId == R.id.geo_SymmetricDifference) {
                    mainActivity.resetEditing();
                    AppInstanceProvider.getApplication().mapType = DrawMode.SYMMETRIC_DIFFERENCE;
                    mainActivity.getOperationPanel().setVisibility(View.VISIBLE);
                    // The label contains a line break, so it shows on two lines.
                    mainActivity.getOperationLabel().setText("对称\n差异");
                    mainActivity.getOperationIcon().setBackgroundResource(R.drawable.vector_drawable_symmetric_difference);
                    if (mainActivity.selectedGraphics.size() == 0) {
                        mainActivity.getHintView().setText("  请选择两个面类型图形  ");
                        return true;
                    } else if (mainActivity.selectedGraphics.size() == 1) {
                        mainActivity.getHintView().setText("    请再选一个图形  ");
                        return true;
                    } else if (mainActivity.selectedGraphics.size() == 2) {
                        mainActivity.getHintView().setText("    点击确认执行  ");
                        Iterator it4 = mainActivity.selectedGraphics.iterator();
                        while (it4.hasNext()) {
                            ((Graphic) it4.next()).setSelected(true);
                        }
                        return true;
                    } else {
                        tostr2 = "    只能两个图形,请重选  ";
                        mainActivity.getHintView().setText(tostr2);
                        graphicsOverlay.clearSelection();
                        mainActivity.selectedGraphics.clear();
                        return true;
                    }
                } else if (itemId == R.id.geo_Union) {
                    mainActivity.resetEditing();
                    AppInstanceProvider.getApplication().mapType = DrawMode.UNION;
                    mainActivity.getOperationPanel().setVisibility(View.VISIBLE);
                    mainActivity.getOperationLabel().setText("并集");
                    mainActivity.getOperationIcon().setBackgroundResource(R.drawable.vector_drawable_union);
                    if (mainActivity.selectedGraphics.size() == 0) {
                        mainActivity.getHintView().setText("  请选择两个面类型图形  ");
                        return true;
                    } else if (mainActivity.selectedGraphics.size() == 1) {
                        // Union's prompts ask for polygon graphics in particular, but the count
                        // test is the same as in the other branches.
                        mainActivity.getHintView().setText("    请再选一个面图形  ");
                        return true;
                    } else if (mainActivity.selectedGraphics.size() == 2) {
                        mainActivity.getHintView().setText("    点击确认执行  ");
                        Iterator it5 = mainActivity.selectedGraphics.iterator();
                        while (it5.hasNext()) {
                            ((Graphic) it5.next()).setSelected(true);
                        }
                        return true;
                    } else {
                        tostr2 = "    只能两个面图形,请重选  ";
                        mainActivity.getHintView().setText(tostr2);
                        graphicsOverlay.clearSelection();
                        mainActivity.selectedGraphics.clear();
                        return true;
                    }
                }
                // Reached only for an item id that matches none of the six branches; only the menu
                // dialog has been hidden.
                return true;
        }
    }
}
