/*
 * Handles a dialog button, with mode picking the action. Modes 0 and 1 take one from the static
 * MapConfig.loginGold counter and then ask a layer export controller to export item index as SHP
 * or KML. Any other mode looks up a cached file for one chat history entry and opens it on a
 * worker thread behind a progress indicator, or shows a toast when the file is gone.
 */
package app.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Toast;

import app.gis.ui.ExportInfo;
import app.geo.MapConfig;
import com.raldetro.app.MainActivity;

import java.io.File;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   /**
    * context and data must match the mode: MapConfig and LayerExportController for 0 or 1, or
    * MainActivity and a List of ExportInfo otherwise. A mismatch makes the casts in onClick throw
    * ClassCastException.
    */
   public final Object context;
   public final  int mode;
   public final int index;
    public final Object data;

    public DialogClickListener(int index, int mode, Object context, Object data) {
      this.mode = mode;
        this.context = context;
        this.data = data;
        this.index=index;
    }


   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int mode = this.mode;
      int index=this.index;
      Object data=this.data;
      Object context=this.context;


      if(mode==0){
         MapConfig myInfo = (MapConfig)context;
         LayerExportController controller = (LayerExportController)data;
         Intrinsics.checkNotNullParameter(myInfo, "$myInfo");
         Intrinsics.checkNotNullParameter(controller, "this$0");
         // The counter drops before the export starts. Example: with loginGold at 5, one click
         // sets it to 4 and then calls exportShp.
         MapConfig.setLoginGold(MapConfig.loginGold - 1);
         controller.exportShp(index);

      }else if(mode==1){
         MapConfig myInfo = (MapConfig)context;
         LayerExportController controller = (LayerExportController)data;
         Intrinsics.checkNotNullParameter(myInfo, "$myInfo");
         Intrinsics.checkNotNullParameter(controller, "this$0");
         MapConfig.setLoginGold(MapConfig.loginGold - 1);
         controller.exportKml(index);
      }else{
         MainActivity activity = (MainActivity)context;
         List chatHistory = (List)data;
         Intrinsics.checkNotNullParameter(activity, "this$0");
         Intrinsics.checkNotNullParameter(chatHistory, "$chatHistory");
         File cacheDir = activity.getExternalCacheDir();
         String cachePath;
         if (cacheDir != null) {
            cachePath = cacheDir.getAbsolutePath();
         } else {
            cachePath = null;
         }

         // The file name is the mimeType field of the chosen ExportInfo, resolved under the
         // external cache directory. When that directory is absent, the parent path is null and
         // File treats the name as a relative path.
         File file = new File(cachePath, ((ExportInfo)chatHistory.get(index)).mimeType);
         if (file.exists()) {
            activity.showProgress(Color.argb(220, 255, 255, 255), 2);
            MapActionTask2 task = new MapActionTask2(1, activity, file);
            // MapActionTask2 runs on a plain thread, so the dialog callback returns at once.
            Thread worker = new Thread(task::invoke);
            worker.start();
         } else {
            Toast.makeText(activity,"找不到该数据,或许已删除了！", 0).show();
         }
      }

   }

}
