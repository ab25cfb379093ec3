/*
 * Gathers unrelated helpers in one class. They cover Glide image loading for a picture picker,
 * file and folder utilities (copying content URIs to disk, deleting and measuring folders), a DNS
 * lookup, a reflective ViewModel factory, a bidirectional-text scanner and several empty
 * callbacks. The class has no instance fields, so the many static instances differ only by
 * identity. getFilePathFromUri calls saveStreamToFile, which calls createDirectory;
 * deleteDirectoryContents recurses and then calls deleteFile on each emptied subfolder.
 */
package app.support;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.raldetro.app.MainActivity;
import com.raldetro.app.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.gis.ui.ToolbarActionListener;
import app.gis.ui.ToolbarItem;

public class AppHelper implements ViewModelProvider.Factory, Option.CacheKeyUpdater, ImageEngine, ModelLoaderFactory {
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        // When the context fails the validity check the request is skipped and the view is left
        // unchanged; the other load methods repeat this guard.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // override makes Glide decode at maxWidth by maxHeight instead of the view's measured
        // size.
        Glide.with(context)
                .load(url)
                .override(maxWidth, maxHeight)
                .into(imageView);
    }


    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }


    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        RequestManager requestManager = Glide.with(context);
        // override and sizeMultiplier combine, so the 180 by 180 target is halved to 90 by 90
        // before decoding.
        RequestBuilder<Bitmap> request = requestManager.asBitmap().load(url).override(180, 180).sizeMultiplier(0.5f);
        // CenterCrop runs before RoundedCorners, so the 8-pixel corners are cut from the already
        // cropped square.
        Transformation[] trasforms = new Transformation[]{new CenterCrop(), new RoundedCorners(8)};
        request.transform(new MultiTransformation<Bitmap>(trasforms)).placeholder(R.mipmap.ic_launcher).into(imageView);
    }


    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(context)
                .load(url)
                .override(200, 200);
        // Grid cells get a 200 by 200 centre-cropped image, with the launcher icon shown until it
        // loads.
        request.centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Pausing and resuming act on the request manager Glide keeps for this context, so both
        // calls need the same context to pair up.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    public static final int NONE = 0;

    public static ToolbarItem currentView;
    // Shared instances, one per role this class fills
    public static final AppHelper DEFAULT;
    public static AppHelper altInstance;
    public static final AppHelper SHARED;
    public static final AppHelper COMMON;
    public static final AppHelper GLOBAL;
    public static final AppHelper STANDARD;
    public static final AppHelper BASIC;
    public static final AppHelper PRIMARY;
    public static final AppHelper MAIN;
    public static final AppHelper PLAIN;
    /**
     * Unlike the final instances, current is volatile and can be reassigned, so a replacement
     * written by one thread becomes visible to other threads.
     */
    public static volatile AppHelper current;
    public static final AppHelper SIMPLE;
    public static final AppHelper GENERIC;
    public static final AppHelper NEUTRAL;
    public static final AppHelper BASE;
    public static final AppHelper CORE;
    public static final AppHelper REGULAR;
    /**
     * Stays null until getInstance first runs, and is separate from every instance created in the
     * static block.
     */
    public static AppHelper instance;
    static {
        DEFAULT = new AppHelper();
        SHARED = new AppHelper();
        COMMON = new AppHelper();
        GLOBAL = new AppHelper();
        STANDARD = new AppHelper();
        BASIC = new AppHelper();
        PRIMARY = new AppHelper();
        MAIN = new AppHelper();
        PLAIN = new AppHelper();
        current = new AppHelper();
        SIMPLE = new AppHelper();
        GENERIC = new AppHelper();
        NEUTRAL = new AppHelper();
        BASE = new AppHelper();
        CORE = new AppHelper();
        REGULAR = new AppHelper();
    }

    /**
     * Ignores factory and always returns the same shared UnitModelLoader.
     */
    @Override
    public ModelLoader build(MultiModelLoaderFactory factory) {
        ModelLoader ClientCache = UnitModelLoader.getInstance();
        return ClientCache;
    }

    /**
     * currentView must be assigned before this call; the listener receives the view and its
     * hideOnClick flag, and the same view is returned.
     */
    public static ToolbarItem bindClickListener() {
        currentView.setOnClickListener(new ToolbarActionListener(currentView, currentView.hideOnClick));
        return currentView;
    }

    /**
     * Any exception, such as a missing file, is printed and turned into a null return;
     * BitmapFactory also returns null for data it cannot decode.
     */
    public static Bitmap decodeBitmap(File file) {
        try {
            FileInputStream fStream = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(fStream);
            fStream.close();
            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * Returns true when the folder already exists or mkdirs creates it, and false when creation
     * fails, for example when a regular file already sits at that path.
     */
    public static boolean createDirectory(String path) {
        File folder = new File(path);
        if (folder.exists() && folder.isDirectory()) {
            //已经创建了文件夹
            return true;
        } else {
            System.out.println("创建文件夹成功！");
            return folder.mkdirs();
        }
    }

    /**
     * Copies the stream into a month folder chosen by fileFolder: STORAGE starts from the external
     * storage root and CACHE from the app's external files directory. Each adds a transmitData
     * folder named by year and month in yyyy-MM form. The caller keeps the stream and must close
     * it.
     */
    public static File saveStreamToFile(MainActivity mainActivity,InputStream is, String fileName, String fileFolder) throws IOException {
        File fullPath = null;
        if (is != null) {
            byte[] buff = new byte[1024 * 8];
            int len;
            String dateCat = "/";

            if (fileFolder.equals("STORAGE")) {
                DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM");
                // The year-month pattern groups saved files by month, so a new folder is created
                // the first time a month is used.
                dateCat = LocalDateTime.now().format(dtf) + "/";
                File fileTarget = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/didianfile/transmitData/" + dateCat);
                if (!fileTarget.exists()) {
                    if (createDirectory(fileTarget.getAbsolutePath())) {
                        fullPath = new File(fileTarget.getAbsolutePath(), fileName);
                    }

                } else {
                    fullPath = new File(fileTarget.getAbsolutePath(), fileName);
                }
            } else if (fileFolder.equals("CACHE")) {
                DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM");
                dateCat = LocalDateTime.now().format(dtf) + "/";
                File fileTarget = new File(mainActivity.getExternalFilesDir(null).getAbsolutePath() + "/didianFile/transmitData/" + dateCat);
                if (!fileTarget.exists()) {
                    if (createDirectory(fileTarget.getAbsolutePath())) {
                        fullPath = new File(fileTarget.getAbsolutePath(), fileName);
                    }

                } else {
                    fullPath = new File(fileTarget.getAbsolutePath(), fileName);
                }
            }
            if (fullPath.exists()) {
                fullPath.delete();
            }
            OutputStream os = new FileOutputStream(fullPath);
            try {
                // Copies in 8 KB chunks until read returns -1; os is closed in finally even when a
                // read or write throws, and that IOException still reaches the caller.
                while ((len = is.read(buff)) != -1) {
                    os.write(buff, 0, len);
                }
                os.flush();
            } finally {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return fullPath;
        }
        return null;

    }

    /**
     * 删除文件夹内的所有文件和子文件夹
     *
     * @param filePath 要清空的文件夹的所在位置
     */
    public static void deleteDirectoryContents(String filePath) {
        // Removes everything inside the folder but keeps the folder itself; a missing path or a
        // regular file is left untouched.
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            return;
        }
        if (!dirFile.isDirectory()) {
            return;
        }
        String[] files = dirFile.list();
        for (int i = 0; i < files.length; i++) {
            File file;
            if (filePath.endsWith(File.separator)) {
                file = new File(filePath + files[i]);
            } else {
                file = new File(filePath + File.separator + files[i]);
            }
            if (file.isFile()) {
                file.delete();
            }
            // Each subfolder is emptied before deleteFile runs on it, because File.delete fails on
            // a non-empty directory.
            if (file.isDirectory()) {
                deleteDirectoryContents(filePath + "/" + files[i]);//删除文件目录
                deleteFile(filePath + "/" + files[i]);//删除文件夹
            }
        }
    }

    /**
     * 删除文件夹
     *
     * @param filePath 要删除的文件夹的所在位置
     */
    public static void deleteFile(String filePath) {
        try {
            File myFilePath = new File(filePath);
            // File.delete reports failure by returning false, which is ignored; the catch handles
            // only thrown exceptions such as a security check.
            myFilePath.delete();
        } catch (Exception e) {
            System.out.println("删除文件夹操作出错");
            e.printStackTrace();
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 要删除的文件的所在位置
     */
    public static void deleteSingleFile(String filePath) {
        // Deletes only an existing regular file; a directory or a missing path just prints the
        // not-found message.
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件:" + "\"" + filePath + "\"" + "成功！");
            } else {
                System.out.println("删除单个文件:" + "\"" + filePath + "\"" + "失败！");
            }
        } else {
            System.out.println("删除单个文件失败：" + "\"" + filePath + "\"" + "不存在！");
        }
    }

    /**
     * Turns a URI into a local file path. A content URI uses the MediaStore data column when the
     * provider supplies it; otherwise the content is copied through saveStreamToFile into the
     * folder chosen by fileFlag, and the copy's path is returned. File and other schemes use the
     * URI path directly. The result is null for a null URI, an empty cursor or a failed copy.
     */
    public static String getFilePathFromUri(MainActivity mainActivity,Uri fileUri,String fileFlag) {

        String fullPath = null;
        if (fileUri == null) {
            return null;
        }
        switch (fileUri.getScheme()) {
            case "content":
                Cursor returnCursor = mainActivity.getContentResolver().query(fileUri, new String[]{MediaStore.Images.ImageColumns.DATA, OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (returnCursor != null) {
                    if (returnCursor.moveToFirst()) {
                        int columnIndex;
                        columnIndex = returnCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            fullPath = returnCursor.getString(columnIndex);
                        } else
//                            对于某些特殊情况，上面代码会返回-1，需要再次获取
//                            上面代码获取不到正常路径。这里采用的是直接读取数据流保存到目录下的方法
                        {
                            String fileName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            // 只保留文件名，防止名称中的路径跳出目标目录
                            if (fileName != null) {
                                fileName = new File(fileName).getName();
                            }
                            InputStream inputStream = null;
                            // Without an authority no stream is opened, so fullPath stays null.
                            if (fileUri.getAuthority() != null) {
                                try {
                                    inputStream = mainActivity.getContentResolver().openInputStream(fileUri);
                                    // Any failure while opening or copying is swallowed and leaves
                                    // fullPath null; the stream is closed here because
                                    // saveStreamToFile does not close it.
                                    fullPath = saveStreamToFile(mainActivity, inputStream,fileName, fileFlag).getPath();
                                } catch (Exception e) {
                                } finally {
                                    if (inputStream != null) {
                                        try {
                                            inputStream.close();
                                        } catch (Exception ee) {
                                        }
                                    }
                                }

                            }

                        }
                    }
                    returnCursor.close();
                }

                break;
            case "file":
            default:
                File file01 = new File(fileUri.getPath());
                fullPath = file01.getAbsolutePath();
        }
        return fullPath;
    }

    /**
     * Takes FileInputStream.available as the size; a missing file is created empty and 0 is
     * returned.
     */
    public static long getFileSize(File file) throws IOException {
        long size = 0;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.available();
            }
        } else {
            file.createNewFile();
            Log.e("j", "获取文件大小不存在!");
        }
        return size;
    }

    /**
     * 递归 取得文件夹大小
     */
    public static long getDirectorySize(File f) throws IOException {
        // Sums sizes recursively through subfolders using getFileSize; an empty folder gives 0.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }


    /**
     * Synchronized so that concurrent first calls build only one lazily created instance.
     */
    public static synchronized AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    public List resolveHost(String str) {
        try {
            // A null hostname throws here, before any lookup runs.
            Intrinsics.checkNotNullParameter(str, "hostname");
            try {
                InetAddress[] allByName = InetAddress.getAllByName(str);
                Intrinsics.checkNotNullExpressionValue(allByName, "getAllByName(hostname)");
                int length = allByName.length;
                boolean z = false;
                // The result depends on the address count: 0 returns the empty list, 1 a
                // one-element list, and more are copied into a new ArrayList.
                if (length == 0) {
                    return CollectionsKt.emptyList();
                } else if (length != 1) {
                    return new ArrayList(Arrays.asList(allByName));
                } else {
                    InetAddress inetAddress = allByName[0];
                    return CollectionsKt.listOf(inetAddress);
                }
            } catch (NullPointerException e) {
                // A NullPointerException from the platform lookup becomes an UnknownHostException
                // that carries it as the cause.
                UnknownHostException unknownHostException = new UnknownHostException(
                        "Broken system behaviour for dns lookup of " + str);
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        } catch (UnknownHostException e) {
            // Callers receive the UnknownHostException itself even though the method declares no
            // checked exception; sneakyThrow never returns, and this throw only satisfies the
            // compiler's flow check.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original exception object is
        // thrown unchanged.
        throw (T) thrown;
    }

    /**
     * Frees the bitmap's pixel memory; the bitmap must not be drawn after this.
     */
    public void b(Bitmap bitmap) {
        bitmap.recycle();
    }

    /**
     * f and a both create a new mutable bitmap of the given size and config.
     */
    public Bitmap f(int width, int height, Bitmap.Config bitmapConfig) {
        return Bitmap.createBitmap((int) width, (int) height, (Bitmap.Config) bitmapConfig);
    }

    /**
     * Empty, so an option using this updater adds no bytes to the cache key digest.
     */
    @Override
    public void update(byte[] bytes, Object object, MessageDigest messageDigest) {
    }

    public Bitmap a(int width, int height, Bitmap.Config bitmapConfig) {
        return Bitmap.createBitmap((int) width, (int) height, (Bitmap.Config) bitmapConfig);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            // Calls the no-argument constructor reflectively; an abstract class, a class without
            // that constructor or an inaccessible one ends in a RuntimeException naming the class.
            T created = modelClass.newInstance();
            Intrinsics.checkNotNullExpressionValue(created, "{\n                modelC…wInstance()\n            }");
            T fac = created;
            return fac;

        } catch (java.lang.InstantiationException instantiationException) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, (Throwable) instantiationException);
        } catch (java.lang.IllegalAccessException illegalAccessException) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, (Throwable) illegalAccessException);
        }
    }

    // Returns 0 for the first strong RTL character, 1 for the first strong LTR character, 2 if none is found
    public int e(CharSequence charSequence, int count) {
        // Scans only the first count characters from index 0 and stops at the first character that
        // settles the result.
        int end = 0 + count;

        int result = 2;
        for (int i = 0; i < end && result == 2; ++i) {
            int directionality = Character.getDirectionality(charSequence.charAt(i));

            // Directionality 0 is left-to-right and sets 1. Codes 1 and 2 are the right-to-left
            // classes and 16 and 17 the right-to-left embedding and override marks; all of these
            // set 0. Codes 14 and 15 are the left-to-right embedding and override marks and set 1.
            // Any other class, such as digits or spaces, keeps 2 and the scan continues. For
            // "12ab", the digits leave 2 and 'a' sets 1.
            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    result = 0;
                } else {
                    switch (directionality) {
                        default: {
                            result = 2;
                            break;
                        }
                        case 16:
                        case 17: {
                            result = 0;
                            break;

                        }
                        case 14:
                        case 15:
                            result = 1;
                    }

                }
                continue;
            }

            result = 1;

        }
        return result;
    }

    public void i(int level) {

    }
    @Override
    public void teardown() { }

}
