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

import androidx.lifecycle.q0_2;
import androidx.lifecycle.s0_2;

import com.raldetro.app.MainActivity;
import com.raldetro.app.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;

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
import java.util.List;

import app.gis.ui.d3_2;
import app.gis.ui.z2_2;

/**
 * Implements many unrelated callback interfaces at once. All fields are static, so every instance
 * below behaves the same and any of them can serve any role.
 */
public class AppHelper implements l8.g_2, s0_2, androidx.recyclerview.widget.z_2, h7.a, f5.c_2, f0.f_2, k3.h_2, k9.b_2, k9.q_2, k9.s_2, ImageEngine, n3.d_2, n5.e_2, q3.v_2, c7.c_2, r9.d0_2 {
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        // Every load method starts with this check and returns when it fails, so no request starts
        // for a context the picture library rejects.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        ((com.bumptech.glide.m_2) com.bumptech.glide.b_2.d(context).c(context)
                .n(url)
                .i(maxWidth, maxHeight))
                .z(imageView);
    }


    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        com.bumptech.glide.b_2.d(context).c(context).n(url).z(imageView);
    }


    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        com.bumptech.glide.n_2 requestManager = com.bumptech.glide.b_2.d(context).c(context);
        // Album covers are requested as a Bitmap sized 180x180, and the two transforms in
        // trasforms then run in array order.
        z3.a request = (com.bumptech.glide.m_2) ((com.bumptech.glide.m_2) new com.bumptech.glide.m_2(requestManager.a, requestManager, Bitmap.class, requestManager.b)
                .v(com.bumptech.glide.n_2.k).B(url).i(180, 180)).o();
        k3.n_2[] trasforms = new k3.n_2[]{new t3.h_2(), new t3.w_2()};
        ((com.bumptech.glide.m_2) ((com.bumptech.glide.m_2) request.r(new k3.g_2(trasforms), true)).j(R.mipmap.ic_launcher)).z(imageView);
    }


    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return;
        }
        // Grid thumbnails request 200x200 with a single transform.
        z3.a request = (com.bumptech.glide.m_2) com.bumptech.glide.b_2.d(context)
                .c(context)
                .n(url)
                .i(200, 200);
        t3.m_2 strategy = t3.n_2.a;
        ((com.bumptech.glide.m_2) ((com.bumptech.glide.m_2) request.s(new t3.h_2()))
                .j(R.mipmap.ic_launcher))
                .z(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        com.bumptech.glide.b_2.d(context).c(context).o();
    }

    @Override
    public void resumeRequests(Context context) {
        com.bumptech.glide.n_2 requestManager = com.bumptech.glide.b_2.d(context).c(context);
        // Resume holds the request manager's monitor, so it cannot interleave with other code
        // synchronized on the same manager.
        synchronized (requestManager) {
            requestManager.d.d();
        }
    }

    public static final int NONE = 0;

    public static d3_2 currentView;
    // Shared instances, one per role this class fills
    public static final AppHelper DEFAULT;
    /**
     * altInstance and instance are not set in the static block and stay null until assigned.
     * getInstance fills instance lazily.
     */
    public static AppHelper altInstance;
    public static final AppHelper SHARED;
    public static final AppHelper COMMON;
    public static final AppHelper GLOBAL;
    public static final AppHelper STANDARD;
    public static final q3.d0_2 dispatcherConfig;
    public static final AppHelper BASIC;
    public static final AppHelper PRIMARY;
    public static final AppHelper MAIN;
    public static final AppHelper PLAIN;
    /**
     * This is the only shared instance that is volatile and reassignable, so a new value written
     * by one thread is seen by others without locking.
     */
    public static volatile AppHelper current;
    public static final AppHelper SIMPLE;
    public static final AppHelper GENERIC;
    public static final AppHelper NEUTRAL;
    public static final AppHelper BASE;
    public static final AppHelper CORE;
    public static final AppHelper REGULAR;
    public static AppHelper instance;
    static {
        DEFAULT = new AppHelper();
        SHARED = new AppHelper();
        COMMON = new AppHelper();
        GLOBAL = new AppHelper();
        STANDARD = new AppHelper();
        dispatcherConfig = new q3.d0_2(9, 0);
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
     * Ignores factory and always returns the same shared q3.f0_2.a value.
     */
    @Override
    public q3.u_2 g(q3.a0_2 factory) {
        q3.u_2 ClientCache = q3.f0_2.a;
        return ClientCache;
    }

    /**
     * Builds a new v7.a on every call.
     */
    @Override
    public Object k(c7.u_2 definitionCompare) {
        u7.f_2 configDef = (u7.f_2) definitionCompare.d(u7.f_2.class);
        return new v7.a();
    }

    /**
     * currentView must be set, or this throws NullPointerException. Any click listener already on
     * that view is replaced.
     */
    public static d3_2 bindClickListener() {
        currentView.setOnClickListener(new z2_2(currentView, currentView.r));
        return currentView;
    }

    /**
     * Returns null when the file cannot be opened, and BitmapFactory also gives null for data it
     * cannot decode.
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
     * True when the folder already exists or mkdirs made it. A plain file at path makes it return
     * false.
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
     * Copies the stream into a per-month folder. "STORAGE" uses didianfile under external storage
     * and "CACHE" uses didianFile under the app's external files dir, so the two names differ in
     * case. A null stream returns null, and the stream is not closed here.
     */
    public static File saveStreamToFile(MainActivity mainActivity,InputStream is, String fileName, String fileFolder) throws IOException {
        File fullPath = null;
        if (is != null) {
            byte[] buff = new byte[1024 * 8];
            int len;
            String dateCat = "/";

            // fileFolder must be "STORAGE" or "CACHE" and the folder must be creatable. Otherwise
            // fullPath stays null and fullPath.exists() below throws NullPointerException.
            if (fileFolder.equals("STORAGE")) {
                // yyyy-MM gives a four-digit year, a dash and a two-digit month, so each month
                // gets its own folder.
                DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM");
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
            // An existing file of the same name is removed first, so output always starts from a
            // fresh file.
            if (fullPath.exists()) {
                fullPath.delete();
            }
            OutputStream os = new FileOutputStream(fullPath);
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            os.flush();

            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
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
            // Avoids a doubled separator when the caller passes a trailing one.
            if (filePath.endsWith(File.separator)) {
                file = new File(filePath + files[i]);
            } else {
                file = new File(filePath + File.separator + files[i]);
            }
            if (file.isFile()) {
                file.delete();
            }
            // Children go first because File.delete only removes a directory once it is empty.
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
            // File.delete reports failure by returning false, which is ignored, so a non-empty
            // folder silently stays.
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
     * Returns null for a null Uri or when no path can be found or copied. The Uri must carry a
     * scheme, because switching on a null string throws NullPointerException.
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
                        // When the provider has no DATA column, the content is copied through
                        // saveStreamToFile with fileFlag as the folder choice, and the copy's path
                        // is returned.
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
                            if (fileUri.getAuthority() != null) {
                                // Any failure while copying is swallowed and leaves fullPath null.
                                // The stream is closed either way.
                                try {
                                    inputStream = mainActivity.getContentResolver().openInputStream(fileUri);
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
            // Any scheme other than content is treated as a file Uri and its path used as is.
            default:
                File file01 = new File(fileUri.getPath());
                fullPath = file01.getAbsolutePath();
        }
        return fullPath;
    }

    /**
     * A missing file is created empty and reported as 0. available() returns an int, so the result
     * never exceeds Integer.MAX_VALUE.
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
     * Keeps its own lazily made instance, separate from the static ones above. Synchronized so two
     * threads cannot create two.
     */
    public static synchronized AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    public List resolveHost(String str) {
        try {
            a2.g_2.D(str, "hostname");
            try {
                InetAddress[] allByName = InetAddress.getAllByName(str);
                a2.g_2.C(allByName, "getAllByName(hostname)");
                int length = allByName.length;
                boolean z = false;
                // The result depends on the address count: 0 returns j8.n_2.a_3, 1 goes through
                // o1.b_2.r, and more are copied into a new ArrayList.
                if (length == 0) {
                    return j8.n_2.a_3;
                } else if (length != 1) {
                    return new ArrayList(new j8.g_2(allByName, z));
                } else {
                    InetAddress inetAddress = allByName[0];
                    return o1.b_2.r(inetAddress);
                }
            } catch (NullPointerException e) {
                // A NullPointerException from getAllByName becomes UnknownHostException with the
                // original as cause, so callers handle one failure type.
                UnknownHostException unknownHostException = new UnknownHostException(
                        "Broken system behaviour for dns lookup of " + str);
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        } catch (UnknownHostException e) {
            // Rethrown unchecked, so the UnknownHostException reaches callers although this method
            // declares none.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing, so the original throwable propagates
        // unchanged.
        throw (T) thrown;
    }

    @Override
    public void b(Bitmap bitmap) {
        // The bitmap is recycled at once, and any later drawing with it fails.
        bitmap.recycle();
    }

    @Override
    public Bitmap f(int width, int height, Bitmap.Config bitmapConfig) {
        // f and a never reuse memory: each call allocates a fresh bitmap of the given size and
        // config.
        return Bitmap.createBitmap((int) width, (int) height, (Bitmap.Config) bitmapConfig);
    }

    @Override
    public void c(byte[] bytes, Object object, MessageDigest messageDigest) {
    }

    @Override
    public Bitmap a(int width, int height, Bitmap.Config bitmapConfig) {
        return Bitmap.createBitmap((int) width, (int) height, (Bitmap.Config) bitmapConfig);
    }

    @Override
    public Object apply(Object object) {
        Cursor cursor = (Cursor) object;
        f5.a apiDatabase = n5.g_2.e;
        ArrayList batches = new ArrayList<>();
        while (cursor.moveToNext()) {
            e.e_2 builder = i5.b_2.a();
            builder.K(cursor.getString(1));
            builder.d = q5.a.b(cursor.getInt(2));
            String string = cursor.getString(3);
            // Flag 0 is Base64.DEFAULT, and a null column stays null instead of decoding.
            builder.c = string == null ? null : Base64.decode((String)string, (int)0);
            Object batch = builder.z();
            batches.add(batch);
        }
        return batches;
    }

    @Override
    public q0_2 d(Class modelClass) {
        try {
            Object created = modelClass.newInstance();
            a2.g_2.C(created, "{\n                modelC…wInstance()\n            }");
            q0_2 fac = (q0_2) created;
            return fac;

        } catch (java.lang.InstantiationException instantiationException) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, (Throwable) instantiationException);
        } catch (java.lang.IllegalAccessException illegalAccessException) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, (Throwable) illegalAccessException);
        }
    }

    // Returns 0 for the first strong RTL character, 1 for the first strong LTR character, 2 if none is found
    @Override
    public int e(CharSequence charSequence, int count) {
        // Scans the first count chars from index 0. A count above the length throws, and 0 returns
        // 2.
        int end = 0 + count;

        int result = 2;
        for (int i = 0; i < end && result == 2; ++i) {
            int directionality = Character.getDirectionality(charSequence.charAt(i));

            f0.h_2 textDirecFacto = f0.i_2.a;
            // 0 is DIRECTIONALITY_LEFT_TO_RIGHT, 1 and 2 are the right-to-left classes, 14/15 the
            // LTR embedding and override marks, 16/17 the RTL ones. For example "abc" gives 1 at
            // once, while "123 " gives 2 since digits and spaces are weak.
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

    @Override
    public void i(int level) {

    }
    @Override
    public void j() { }

}
