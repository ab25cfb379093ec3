/*
 * Handles a long press on the main map screen, with mode picking one of two actions. Mode 0
 * toggles continuous GPS location. If the location display is running, it stops it, hides the
 * location symbol and ping animation, stops the data source, switches the button icon and status
 * text, and schedules a reset after three seconds; otherwise it starts the display. Any other mode
 * creates an empty drawing layer: it makes a graphics overlay, registers it in overlayMap under a
 * new layer key that also becomes the application's selected id, adds it to the map view, and
 * starts a UiActionTask.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import app.geo.MapConfig;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.raldetro.app.DidianMainApplication;
import com.raldetro.app.MainActivity;
import com.raldetro.app.R;

import java.util.Timer;

public final class MapLongPressListener implements View.OnLongClickListener {
   public final MainActivity activity;
   public final  int mode;

   public MapLongPressListener(MainActivity mainActivity1,int mode) {
      super();
      this.mode = mode;
      this.activity = mainActivity1;
   }

   @Override
   public final boolean onLongClick(View view) {
      int mode=this.mode;
      MainActivity mainActivity1=this.activity;
      LocationDisplay display;
      if(mode==0){
         int marker = MainActivity.STATIC_MARKER;
         Intrinsics.checkNotNullParameter(mainActivity1, "this$0");
         View positionButton;
         TextView statusText;
         if (mainActivity1.isGpsEnabled()) {
            display = mainActivity1.locationDisplay;
            // A null locationDisplay makes the press do nothing beyond returning true.
            if (display != null) {
               if (((LocationDisplay)display).isStarted()) {
                  display = mainActivity1.locationDisplay;
                  Intrinsics.checkNotNull(display);
                  display.stop();
                  display = mainActivity1.locationDisplay;
                  Intrinsics.checkNotNull(display);
                  display.setAutoPanMode(LocationDisplay.AutoPanMode.OFF);
                  display = mainActivity1.locationDisplay;
                  Intrinsics.checkNotNull(display);
                  display.setShowLocation(false);
                  LocationDisplay pingDisplay = mainActivity1.locationDisplay;
                  if (pingDisplay != null) {
                     pingDisplay.setShowPingAnimation(false);
                  }

                  display = mainActivity1.locationDisplay;
                  Intrinsics.checkNotNull(display);

                  display.getLocationDataSource().stopAsync();

                  positionButton = mainActivity1.getPositioningButton();
                  positionButton.setBackgroundResource(R.drawable.vector_drawable_off_positioning);
                  // The flag is cleared so any code that reads continuousLocation sees continuous
                  // positioning as off.
                  mainActivity1.continuousLocation = false;
                  statusText = mainActivity1.getStatusText();
                  statusText.setText((CharSequence)"    已关闭了持续定位  ");
                  (new Timer()).schedule(new ActivityResetTask(mainActivity1, 0), 3000L);
                  String message = "--------关闭了GIS定位-----";

                  System.out.println(message);
               } else {
                  mainActivity1.startLocationDisplay(false);
               }
            }
         } else {
            // With GPS off, only a toast is shown, and the pressed view itself gets the off icon.
            Toast.makeText((Context)mainActivity1, "请开启GPS", 0).show();
            positionButton = view;
            positionButton.setBackgroundResource(R.drawable.vector_drawable_off_positioning);
         }

         // Returning true consumes the long press, so no ordinary click is delivered after it.
         return true;
      }else{
         int marker = MainActivity.STATIC_MARKER;
         Intrinsics.checkNotNullParameter(mainActivity1, "this$0");
         Thread worker;
         String layerKey = mainActivity1.createLayerKey();
         String message = "新建图层完成，图层key:" + layerKey;

         Toast.makeText((Context)mainActivity1, (CharSequence)message, 0).show();
         DidianMainApplication.config.getClass();
         // The new key must become the selected id first, because the overlayMap entry below is
         // keyed by reading selectedId back.
         AppInstanceProvider.getApplication().setSelectedId(layerKey);
         mainActivity1.drawingOverlay = new GraphicsOverlay();
         String gcsDescription = MapConfig.getGcsDescription(mainActivity1, mainActivity1.gcsWkid);
         // The layer config carries the current gcsWkid and its description, UTF-8 encoding,
         // FileType.NONE and the new overlay, which is also the overlay added to the map view
         // next.
         OverlayLayerConfig layerConfig = new OverlayLayerConfig("null", "新建的图层", 0, mainActivity1.gcsWkid, FileType.NONE,0, gcsDescription, null, "UTF-8", mainActivity1.drawingOverlay);
         mainActivity1.overlayMap.put(AppInstanceProvider.getApplication().selectedId, layerConfig);
         mainActivity1.getMapView().getGraphicsOverlays().add(mainActivity1.drawingOverlay);
         message = "  已新建绘制图层key:" + layerKey + "  ";
         mainActivity1.getStatusText().setText((CharSequence)message);
         UiActionTask task = new UiActionTask(mainActivity1, 16);
         worker = new Thread(task::invoke);
         worker.start();
         return true;

      }
   }
}
