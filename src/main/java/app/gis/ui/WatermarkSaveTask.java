/*
 * A no-argument function object that saves a watermarked image for its WatermarkImage activity, in
 * one of two ways chosen by mode. Mode 0 loads the cached file through Glide with both caches off,
 * delivers it to a WatermarkImageCallback in mode 1, and posts a DispatchRunnable with code 23 and
 * the target file to the UI thread. Any other mode first copies the cached file into tempIcons
 * under the external cache directory and records the copy as savedFile. It then loads the cached
 * file the same way, with callback mode 2.
 */
package app.gis.ui;

import com.raldetro.app.gis_tools.WatermarkImage;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import app.handler.DispatchRunnable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WatermarkSaveTask extends Lambda implements Function0 {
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
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      // Both branches call saveImage, which switches on mode itself. The result is always
      // Unit.INSTANCE.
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
      // NONE together with skipMemoryCache(true) makes Glide read the file again each time, so an
      // image rewritten under the same path is never served from either cache.
      DiskCacheStrategy poolExecutor = DiskCacheStrategy.NONE;
      int byteList = this.mode;
      File file = this.file;
      WatermarkImage image = this.image;
      RequestBuilder<File> putExtra;
      switch(byteList) {
      case 0:
         putExtra = Glide.with(image).asFile().load(image.cachedFile).diskCacheStrategy(poolExecutor).skipMemoryCache(true);
         putExtra.into(new WatermarkImageCallback(image, 1));

         try {
            // The try covers only posting code 23, not the load, which completes later through the
            // callback. If posting throws, code 24 is posted with the exception instead.
            image.runOnUiThread(new DispatchRunnable(23, image, file));
            return;
         } catch (Exception e) {
            image.runOnUiThread(new DispatchRunnable(24, image, e));
            return;
         }
      default:
         File cachedFile = image.cachedFile;
         Intrinsics.checkNotNull(cachedFile);
         // getExternalCacheDir returns null when shared storage is unavailable; in that case the
         // check throws before anything is copied.
         File cacheDir = image.getExternalCacheDir();
         Intrinsics.checkNotNull(cacheDir);
         // Copy the cached image into the temp icon folder, named after this task's file
         File iconFile = new File(cacheDir.getAbsolutePath() + "/tempIcons", file.getName());
         // With overwrite set to false, copyTo throws if a file of that name already exists in
         // tempIcons. 8192 is the copy buffer size in bytes.
         FilesKt.copyTo(cachedFile, iconFile, false, 8192);
         image.savedFile = iconFile;
         putExtra = Glide.with(image).asFile();
         File source = image.cachedFile;
         Intrinsics.checkNotNull(source);
         putExtra = putExtra.load(source).diskCacheStrategy(poolExecutor).skipMemoryCache(true);
         putExtra.into(new WatermarkImageCallback(image, 2));
      }
   }
}
