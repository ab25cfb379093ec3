/*
 * Logs under the tag SaveUtils the path and content Uri that the media scanner reports when it
 * finishes scanning a saved image.
 */
package app.gis.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public final class SaveScanListener implements MediaScannerConnection.OnScanCompletedListener {
   @Override
   public final void onScanCompleted(String path, Uri uri) {
      String message = "saveImgToAlbum: " + path + ' ' + uri;
      Log.d("SaveUtils", message);
   }
}
