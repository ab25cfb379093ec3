/*
 * Saves a map bitmap to a file off the UI thread, then opens the file in a photo viewer activity.
 * AsyncTask runs onPreExecute on the UI thread to show a toast, doInBackground on a worker thread
 * to call the activity's saveToFile, and onPostExecute back on the UI thread to start the viewer
 * with the file as the url extra.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import com.raldetro.app.MainActivity;
import com.raldetro.app.gis_tools.DidianPhotoView;

import java.io.File;

public final class MapExportTask extends AsyncTask<Bitmap, Void, File> {
   public final MainActivity activity;

   public MapExportTask(MainActivity mainActivity1) {
      super();
      this.activity = mainActivity1;
   }

   @Override
   public final File doInBackground(Bitmap... params) {
      Intrinsics.checkNotNullParameter(params, "params");

      // Only the first bitmap is used. A null bitmap, or an exception while saving, leaves file
      // null, and that null is still handed to onPostExecute.
      File file = null;
      try {
         Bitmap bitmap = params[0];
         if (bitmap != null) {
            file = this.activity.saveToFile(bitmap);
         }
      } catch (Exception e) {
         Log.e(MainActivity.TAG, "无法导出地图图像：" + e.getMessage());
      }

      return file;
   }

   @Override
   public final void onPostExecute(File result) {
      Intent intent = new Intent((Context)this.activity, DidianPhotoView.class);
      intent.putExtra("url", result);
      this.activity.startActivity(intent);
   }

   @Override
   public final void onPreExecute() {
      Context context = this.activity.getApplicationContext();
      Toast.makeText(context, (CharSequence)"将地图导出为图像！", 0).show();
   }
}
