package app.gis.ui;

import com.bumptech.glide.b_2;
import com.bumptech.glide.m_2;
import com.raldetro.app.gis_tools.WatermarkImage;

import java.io.File;

import core.Unit2;
import functions.TaskCallable;
import kotlin.jvm.internal.Intrinsics;
import pools.ThreadPool;
import pools.ThreadPools;
import refs.LambdaBase;
import runnables.GeometryConfigRunnable;
import utils.CollectionUtils2;

/**
 * Saves a watermark image using the pool thread. Mode 0 starts a request from cachedFile. Any
 * other mode first copies cachedFile into the tempIcons cache folder and then starts the request.
 */
public final class WatermarkSaveTask extends LambdaBase implements TaskCallable {
   public final int mode;
   public final WatermarkImage image;
   public final File file;

   public WatermarkSaveTask(WatermarkImage image, File file, int mode) {
      super(0);
      this.mode = mode;
      this.image = image;
      this.file = file;
   }

   @Override
   public final Object execute() {
      Unit2 unit = Unit2.INSTANCE;
      // Both branches call saveImage, which switches on mode itself. The result is always
      // Unit2.INSTANCE.
      switch(this.mode) {
      case 0:
         this.saveImage();
         break;
      default:
         this.saveImage();
      }

      return unit;
   }

   public final void saveImage() {
      ThreadPool poolExecutor = ThreadPools.instance;
      int byteList = this.mode;
      File file = this.file;
      WatermarkImage image = this.image;
      m_2 putExtra;
      switch(byteList) {
      case 0:
         putExtra = (m_2) ((m_2) b_2.d(image).d(image).l().B(image.cachedFile).d(poolExecutor)).p(true);
         putExtra.y(new ImageLoadCallback(image, 1), putExtra);

         try {
            // The request above is outside the try, so only a failure here posts the runnable with
            // tag 24.
            image.runOnUiThread(new GeometryConfigRunnable(23, image, file));
            return;
         } catch (Exception e) {
            image.runOnUiThread(new GeometryConfigRunnable(24, image, e));
            return;
         }
      default:
         File cachedFile = image.cachedFile;
         Intrinsics.checkNotNull(cachedFile);
         // getExternalCacheDir returns null when shared storage is unavailable, so this branch
         // needs it mounted.
         File cacheDir = image.getExternalCacheDir();
         Intrinsics.checkNotNull(cacheDir);
         // Copy the cached image into the temp icon folder, named after this task's file
         File iconFile = new File(cacheDir.getAbsolutePath() + "/tempIcons", file.getName());
         CollectionUtils2.copyFile(cachedFile, iconFile);
         // savedFile is assigned after the copy and before the second request starts.
         image.savedFile = iconFile;
         putExtra = b_2.d(image).d(image).l();
         File source = image.cachedFile;
         Intrinsics.checkNotNull(source);
         putExtra = (m_2) ((m_2) putExtra.B(source).d(poolExecutor)).p(true);
         putExtra.y(new ImageLoadCallback(image, 2), putExtra);
      }
   }
}
