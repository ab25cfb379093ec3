/*
 * Opens the extra-functions popup menu for a selection of several map graphics, anchored to the
 * given button. Before the menu is shown, its items are pruned according to the geometry types in
 * the selection. A dismiss listener and an item listener are then attached, and both share one
 * EventSyncTask built from the activity's map view, graphic map, current index and export thread.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import java.util.LinkedHashMap;
import java.util.List;

import app.gis.ui.CalloutDismissListener;
import app.gis.ui.EventSyncTask;
import app.gis.ui.MapMenuListener;
import kotlin.jvm.internal.Ref;

public final class MultiSelectMenuListener implements android.view.View.OnClickListener {
   public final MainActivity activity;
   public final ImageButton button;
   public final Callout calloutLayer;
   public final int finalStartIndex;
   public final int index;
   public final List selection;

   public MultiSelectMenuListener(MainActivity activity, ImageButton button, List selection, Callout calloutLayer, int index, int finalStartIndex) {
      this.activity = activity;
      this.button = button;
      this.selection = selection;
      this.calloutLayer = calloutLayer;
      this.index = index;
      this.finalStartIndex = finalStartIndex;
   }

   @Override
   public void onClick(View views) {
      int index = this.index;
      int finalStartIndex = this.finalStartIndex;
      MainActivity activity = this.activity;
      List selList = this.selection;
      Callout mCalloutLayer = this.calloutLayer;
      // The progress overlay is shown as soon as the button is tapped, before the menu appears.
      activity.showProgress(Color.argb(220, 255, 255, 255), 1, false);
      EventSyncTask menuHelper = new EventSyncTask(activity, activity.getMapView(), activity.graphicMap, activity.currentIndex, activity.exportThread);
      ImageButton button = this.button;
      activity.getMcenterPoint();
      TextView statePromptInfo = activity.getMstatePromptInfo();
      activity.getMgeometryLayer();
      int currentIndex = activity.currentIndex;
      LinkedHashMap overlayMap = activity.overlayMap;
      ProgressBar progressBar = activity.progressBar;
      Ref.IntRef indexRef = new Ref.IntRef();
      // indexRef copies currentIndex as it is now, so later changes to the activity's field are
      // not seen through it.
      indexRef.element = currentIndex;
      PopupMenu popupMenu = new PopupMenu((Context) menuHelper.context, button);
      Graphic graphic = new Graphic();
      popupMenu.inflate(R.menu.geo_multiple_more_function_menu);
      // selList must not be empty, because the first graphic's geometry type is the reference for
      // the checks below. For example, with point, point, polyline, type conversion and SHP export
      // are hidden, while connect stays visible because there is no polygon.
      Geometry geometry = ((Graphic) selList.get(0)).getGeometry();
      // Converting the type is only offered when all selected graphics share one geometry type
      for (Graphic item : (List<Graphic>) selList) {
         if (item.getGeometry().getGeometryType() != geometry.getGeometryType()) {
            popupMenu.getMenu().findItem(R.id.menuToType).setVisible(false);
            break;
         }
      }
      int size = selList.size();
      // Connecting is hidden as soon as any single graphic is a polygon, whatever the other
      // graphics are.
      for (int i = 0; i < size; i++) {
         if (((Graphic) selList.get(i)).getGeometry().getGeometryType() == GeometryType.POLYGON) {
            popupMenu.getMenu().findItem(R.id.menuGeoConnect).setVisible(false);
            break;
         }
      }
      for (Graphic item : (List<Graphic>) selList) {
         if (item.getGeometry().getGeometryType() != geometry.getGeometryType()) {
            popupMenu.getMenu().findItem(R.id.export_shp).setVisible(false);
            break;
         }
      }
      // 5 is Gravity.RIGHT, which aligns the popup with the right side of the button.
      popupMenu.setGravity(5);
      ((MenuBuilder) popupMenu.getMenu()).setOptionalIconsVisible(true);
      popupMenu.show();
      // Handlers are attached only after all visibility changes are made.
      // The item handler keeps its own copy of the selection: the dismiss, which also comes when 导出
      // opens its submenu, empties selList.
      popupMenu.setOnDismissListener(new CalloutDismissListener(mCalloutLayer, selList, graphic, menuHelper));
      // The empty Graphic made above goes only to the dismiss listener. The item listener gets the
      // overlay map, both indexes, the prompt view, the progress bar and indexRef.
      popupMenu.setOnMenuItemClickListener(new MapMenuListener(menuHelper, overlayMap, index, new java.util.ArrayList(selList), finalStartIndex, statePromptInfo, progressBar, indexRef));
   }
}
