/*
 * Handles OkHttp responses for four requests, chosen by kind. Kind 0 decodes an image, saves it as
 * a JPEG under tempicons and opens it in DidianPhotoView. Kind 1 streams a body into a file,
 * pushes progress to a ProgressBar and opens the data when done. Kinds 2 and 3 read a
 * "mapDataSource" JSON array and pass each entry's text to a UiTaskRunnable, for MainActivity or
 * SettingsActivity. UI work is posted through runOnUiThread, and any Throwable from onResponse is
 * rethrown unwrapped.
 */
package app.ui;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.raldetro.app.MainActivity;
import com.raldetro.app.SettingsActivity;
import com.raldetro.app.gis_tools.DidianPhotoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import app.support.AppHelper;

/**
 * One handler class serves four requests. Kind picks the branch, and owner, target and extra hold
 * different types per kind, so each branch casts them to what its constructor stored.
 */
public final class NetworkResponseHandler implements okhttp3.Callback {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object extra;

    /**
     * General constructor for kinds 0, 2 and 3. Kind 0 expects a MainActivity, a String file name
     * as serializable and a File base directory as obj. Kinds 2 and 3 expect an activity, an
     * ArrayList of sources and a RecyclerView.
     */
    public NetworkResponseHandler(AppCompatActivity holder, Serializable serializable, Object obj, int i) {
        this.kind = i;
        this.owner = holder;
        this.extra = serializable;
        this.target = obj;
    }

    /**
     * Kind 1 constructor; the arguments do not follow field order: the file goes to target and the
     * progress bar to extra.
     */
    public NetworkResponseHandler(ProgressBar progressBar, MainActivity mainActivity, File file) {
        this.kind = 1;
        this.owner = mainActivity;
        this.target = file;
        this.extra = progressBar;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        try {
            switch (this.kind) {
                case 0: {
                    ResponseBody body = response.body();
                    // decodeStream yields null when the bytes are not a readable image, and the
                    // method then returns without saving or opening anything.
                    Bitmap bitmap = BitmapFactory.decodeStream(body.source().inputStream());
                    body.close();
                    if (bitmap == null) {
                        return;
                    }
                    MainActivity activity = (MainActivity) this.owner;
                    String fileName = (String) this.extra;
                    // From API 30 the JPEG is written through a MediaStore insert; older versions
                    // write a plain File and broadcast a media scan for it.
                    if (Build.VERSION.SDK_INT >= 30) {
                        String dirPath = activity.getExternalCacheDir() + "/tempicons";
                        Log.i("TAG", "文件夹目录 >>> " + dirPath);
                        AppHelper.createDirectory(dirPath);
                        Log.d("TAG", "文件名字 >>> " + fileName);
                        ContentValues values = new ContentValues();
                        values.put("title", fileName);
                        values.put("_display_name", fileName);
                        values.put("mime_type", "image/jpeg");
                        values.put("datetaken", fileName);
                        values.put("relative_path", dirPath);
                        ContentResolver contentResolver = activity.getContentResolver();
                        OutputStream stream = null;
                        Uri uri = null;
                        try {
                            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            stream = contentResolver.openOutputStream(uri);
                            // Quality 100 is the highest JPEG setting for compress.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            stream.flush();
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Remove the half-written media entry
                            if (uri != null) {
                                contentResolver.delete(uri, null, null);
                            }
                        } finally {
                            // The bitmap is recycled whether or not the write succeeded, so it
                            // must not be used after this block.
                            bitmap.recycle();
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        String dirPath = activity.getExternalCacheDir() + "/tempicons";
                        Log.i("TAG", "文件夹目录 >>> " + dirPath);
                        AppHelper.createDirectory(dirPath);
                        Log.i("TAG", "saveQNext: " + fileName);
                        // An existing file with the same name is deleted first, so the new JPEG
                        // replaces it.
                        File file = new File(dirPath, fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                        try (FileOutputStream stream = new FileOutputStream(file)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            stream.flush();
                            stream.close();
                            Uri uri = Uri.fromFile(file);
                            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The viewer gets a File built from target's absolute path plus "/tempicons"
                    // and the file name, passed under the "url" extra.
                    String iconDir = ((File) this.target).getAbsolutePath() + "/tempicons";
                    File file = new File(iconDir, fileName);
                    Intent intent = new Intent(activity, DidianPhotoView.class);
                    intent.putExtra("url", file);
                    activity.startActivity(intent);
                    return;
                }
                case 1: {
                    ResponseBody body = response.body();
                    MainActivity activity = (MainActivity) this.owner;
                    // Only a 200 response is written to the file. Any other status just clears
                    // downloadTask.
                    if (200 == response.code()) {
                        InputStream input = null;
                        FileOutputStream stream = null;
                        try {
                            // OkHttp reports -1 when the length is unknown; that case is handled
                            // after the loop.
                            long total = body.contentLength();
                            input = body.source().inputStream();
                            Charset charset = StandardCharsets.UTF_8;
                            InputStreamReader reader = new InputStreamReader(input, charset);
                            new BufferedReader(reader, 8192);
                            File file = (File) this.target;
                            stream = new FileOutputStream(file);
                            // Reads in chunks of up to 1 MiB (1048576 bytes), writing each chunk
                            // before updating progress.
                            byte[] buffer = new byte[1048576];
                            long written = 0L;
                            while (true) {
                                int read = input.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                stream.write(buffer, 0, read);
                                written += (long) read;
                                // Progress is a float percentage truncated to int; with 524288 of
                                // 1048576 bytes written it is 0.5 × 100 = 50.
                                int progress = (int) (written * 1.0F / total * 100);
                                ProgressBar bar = (ProgressBar) this.extra;
                                activity.runOnUiThread(() -> bar.setProgress(progress));
                                // Once the written count reaches the total, the percentage is 100
                                // and opening the downloaded data is posted to the UI thread.
                                if (progress == 100) {
                                    activity.runOnUiThread(() -> activity.openDownloadedData(bar, file));
                                }
                            }
                            stream.flush();
                            // With no known length the percentage never reaches 100 inside the
                            // loop, so the open is posted here after the copy ends.
                            if (total <= 0) {
                                ProgressBar bar = (ProgressBar) this.extra;
                                activity.runOnUiThread(() -> activity.openDownloadedData(bar, file));
                            }
                        } catch (IOException e) {
                            // Download aborted; the streams are closed below
                            ((File) this.target).delete();
                            // Code 14 is the same one onFailure posts for kind 1, so network
                            // errors and write errors reach one UI path.
                            activity.runOnUiThread(new MainActivityRunnable(activity, 14));
                        } finally {
                            // downloadTask is cleared whether the copy finished or an IOException
                            // stopped it.
                            activity.downloadTask = null;
                            if (input != null) {
                                input.close();
                            }
                            if (stream != null) {
                                stream.close();
                            }
                        }
                    } else {
                        // Non-200 bodies are closed unread so the connection is released.
                        body.close();
                        activity.downloadTask = null;
                    }
                    return;
                }
                case 2:
                    // Cases 2 and 3 act only when response.isSuccessful() holds. A missing "mapDataSource"
                    // array, or an entry that is not an object, throws and is rethrown below.
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        // body.string() reads the whole body into memory and closes it.
                        String s = body.string();
                        System.out.println((Object) "---------------response:" + s);
                        JSONArray jsonArray = new JSONObject(s).getJSONArray("mapDataSource");
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Fails on entries that are not JSON objects
                            new JSONObject(jsonArray.get(i).toString());
                            // Each entry is kept as its JSON text, not as a parsed object;
                            // UiTaskRunnable code 2 receives these strings.
                            list.add(jsonArray.get(i).toString());
                        }
                        MainActivity mainActivity = (MainActivity) this.owner;
                        ArrayList sources = (ArrayList) this.extra;
                        RecyclerView recyclerView = (RecyclerView) this.target;
                        mainActivity.runOnUiThread(new UiTaskRunnable(mainActivity, list, sources, recyclerView, 2));
                    }
                    response.close();
                    return;
                case 3:
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        String s = body.string();
                        System.out.println((Object) "---------------response:" + s);
                        JSONArray jsonArray = new JSONObject(s).getJSONArray("mapDataSource");
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws when "name" or "url" is missing, so kind 3 needs
                            // both keys in every entry.
                            JSONObject object = new JSONObject(jsonArray.get(i).toString());
                            System.out.println((Object) object.getString("name"));
                            System.out.println((Object) object.getString("url"));
                            list.add(jsonArray.get(i).toString());
                        }
                        SettingsActivity settingsActivity = (SettingsActivity) this.owner;
                        ArrayList sources = (ArrayList) this.extra;
                        RecyclerView recyclerView = (RecyclerView) this.target;
                        // SettingsActivity uses UiTaskRunnable code 5, where MainActivity uses
                        // code 2.
                        settingsActivity.runOnUiThread(new UiTaskRunnable(settingsActivity, list, sources, recyclerView, 5));
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing "throw" before it only tells the compiler that
            // this path ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Failure path by kind: 0 posts IoErrorRunnable, 1 posts MainActivityRunnable code 14, 2 shows
     * a toast on the UI thread, and 3 ignores the error.
     */
    @Override
    public final void onFailure(Call call, IOException iOException) {
        // Kinds outside 0 to 3 match no case and do nothing.
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.owner;
                mainActivity.runOnUiThread(new IoErrorRunnable(mainActivity, iOException, 0));
                return;
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.owner;
                mainActivity2.runOnUiThread(new MainActivityRunnable(mainActivity2, 14));
                return;
            case 2:
                MainActivity mainActivity3 = (MainActivity) this.owner;
                mainActivity3.runOnUiThread(() -> Toast.makeText(mainActivity3, "  请求图层数据源失败！", 0).show());
                return;
            case 3:
                return;
        }
    }

    // Rethrows any exception, checked ones such as JSONException included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and the original
        // exception propagates as is.
        throw (T) thrown;
    }
}
