// Stand-in for top.zibin.luban.Luban of Luban (top.zibin:Luban, not served): compresses JPEG/PNG
// photos off the main thread with BitmapFactory (downsampled so the long side is at most 1920 px,
// turned upright by its EXIF orientation) and Bitmap.compress (JPEG, quality 75) into the target
// directory; sources not larger than ignoreBy KB, or refused by the filter, are handed back as they
// are. The listener is called on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builder collects sources and options, and launch copies the source list so that later load calls
 * do not change a batch already started. It then compresses the files in order on one new thread
 * and posts to the main looper, for each file, onStart followed by onSuccess or, on an IOException
 * or RuntimeException, onError. compress skips filtered or small sources, otherwise samples,
 * scales and rotates the image. It writes the JPEG under the rename listener's name, or under a
 * time-and-random name when there is none or it is empty, in the target directory or else the
 * cache directory.
 */
public class Luban {
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 75;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String targetDir;
        private int leastCompressSize = 100;
        private OnRenameListener renameListener;
        private OnCompressListener compressListener;
        private CompressionPredicate compressionPredicate;
        private final List<File> sources = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            sources.add(file);
            return this;
        }

        public Builder load(String path) {
            sources.add(new File(path));
            return this;
        }

        /** Sources of this size in KB or less are not compressed. */
        public Builder ignoreBy(int size) {
            this.leastCompressSize = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            this.renameListener = listener;
            return this;
        }

        public Builder filter(CompressionPredicate compressionPredicate) {
            this.compressionPredicate = compressionPredicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.compressListener = listener;
            return this;
        }

        /** Compresses every loaded source on a worker thread, one after another. */
        public void launch() {
            final Handler handler = new Handler(Looper.getMainLooper());
            final List<File> files = new ArrayList<>(sources);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (final File source : files) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressListener != null) compressListener.onStart();
                            }
                        });
                        try {
                            final File result = compress(source);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (compressListener != null) compressListener.onSuccess(result);
                                }
                            });
                        } catch (final IOException | RuntimeException e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (compressListener != null) compressListener.onError(e);
                                }
                            });
                        }
                    }
                }
            }, "Luban").start();
        }

        File compress(File source) throws IOException {
            String path = source.getAbsolutePath();
            if (compressionPredicate != null && !compressionPredicate.apply(path)) {
                return source;
            }
            if (source.length() <= (long) leastCompressSize * 1024) {
                return source;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("not an image: " + path);
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + path);
            }
            int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            float scale = longSide > MAX_SIDE ? (float) MAX_SIDE / longSide : 1f;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            int degrees = orientation(path);
            if (degrees != 0) {
                matrix.postRotate(degrees);
            }
            if (scale != 1f || degrees != 0) {
                Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (turned != bitmap) {
                    bitmap.recycle();
                    bitmap = turned;
                }
            }
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            String name = renameListener != null ? renameListener.rename(path) : null;
            if (name == null || name.isEmpty()) {
                name = System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg";
            }
            File target = new File(dir, name);
            OutputStream out = new FileOutputStream(target);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                    throw new IOException("cannot write " + target);
                }
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }

        private static int orientation(String path) {
            try {
                switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }
}
