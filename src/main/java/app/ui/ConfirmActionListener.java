/*
 * Runs the action that a confirmation dialog was built for once its button is pressed, choosing by
 * the id given at construction and acting on the owning MainActivity. Ids 0 and 1 log out of the
 * MQTT service, mark the application disabled and stop the sync animation. Id 2 clears the map's
 * overlays and the activity's graphics and features, and deletes the exit save file. Id 3 opens
 * the consumption screen with a prompt, id 4 starts a shapefile export dialog, and any other id
 * calls openConsumptionActivity.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldetro.app.ConsumptionActivity;
import com.raldetro.app.MainActivity;
import com.raldetro.app.gis_tools.MyMqttService;

import java.io.File;

import org.eclipse.paho.client.mqttv3.MqttException;

import app.gis.ui.KmzExporter2;
import app.support.AppHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ConfirmActionListener implements android.content.DialogInterface.OnClickListener {
   public final MainActivity activity;
   public final int id;

   public ConfirmActionListener(MainActivity activity, int id) {
      this.id = id;
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      MainActivity activity = this.activity;
      switch(this.id) {
      case 0: {
         // The new instance is discarded. logout is called on the class.
         new MyMqttService();
         try {
            MyMqttService.logout();
         } catch (MqttException e) {
            throw new RuntimeException(e);
         }
         AppInstanceProvider.getApplication().enabled = false;
         Animation animation = activity.syncAnimation;
         if (animation != null) {
            animation.cancel();
         }
         return;
      }
      case 1: {
         new MyMqttService();
         try {
            MyMqttService.logout();
         } catch (MqttException e) {
            throw new RuntimeException(e);
         }
         AppInstanceProvider.getApplication().enabled = false;
         Animation animation = activity.syncAnimation;
         if (animation != null) {
            animation.cancel();
         }
         return;
      }
      case 2: {
         // The map's overlays and the activity's overlay list, overlay map and graphic list are
         // cleared in one step, and selectedId is reset to "0".
         activity.getMapView().getGraphicsOverlays().clear();
         activity.overlayList.clear();
         activity.overlayMap.clear();
         AppInstanceProvider.getApplication().selectedId = "0";
         activity.graphicList.clear();
         activity.clearEditState();
         // 8 is View.GONE: the geometry layer is hidden and takes no layout space.
         activity.getMgeometryLayer().setVisibility(8);
         BottomSheetDialog bottomDialog = activity.bottomDialog;
         bottomDialog.dismiss();
         File file = null;
         // getExternalFilesDir returns null when shared storage is unavailable. In that case file
         // stays null, and the File(File, String) constructor below treats the name as a relative
         // path.
         File externalFilesDir = activity.getExternalFilesDir(null);
         if (externalFilesDir != null) {
            String absolutePath = externalFilesDir.getAbsolutePath();
            if (absolutePath != null) {
               file = new File(absolutePath);
            }
         }
         AppHelper.deleteSingleFile(new File(file, "ddExitSave.cxd").getAbsolutePath());
         activity.featureList.clear();
         return;
      }
      case 3: {
         Intent intent = new Intent(activity, ConsumptionActivity.class);
         intent.putExtra("prompt",
               "\u4f60\u7684\u670d\u52a1\u5df2\u5230\u671f\uff0c\u8bf7\u8d44\u52a9\uff01");
         activity.startActivity(intent);
         return;
      }
      case 4: {
         // The progress overlay, in near-opaque white, is shown before the exporter is built.
         activity.showProgress(Color.argb(220, 255, 255, 255), 1, false);
         KmzExporter2 exporter = new KmzExporter2(activity, activity.getMapView(), activity.overlayMap, activity.exportThread);
         BottomSheetDialog bottomDialog = activity.bottomDialog;
         TextView statePromptInfo = activity.getMstatePromptInfo();
         String savePath = MainActivity.getSavePath();
         FileType fileType = FileType.SHP;
         ProgressBar progressBar = activity.progressBar;
         // The pressed button's which value is passed on, together with an empty name and SHP as
         // the file type.
         exporter.showSaveLayerDialog(bottomDialog, statePromptInfo, "", savePath, which, fileType, progressBar, false);
         return;
      }
      case 5:
         // Ids 5 and 6 and every unlisted id take the same path.
         activity.openConsumptionActivity();
         return;
      case 6:
         activity.openConsumptionActivity();
         return;
      default:
         activity.openConsumptionActivity();
         return;
      }
   }
}
