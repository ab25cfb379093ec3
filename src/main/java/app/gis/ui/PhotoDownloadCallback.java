/*
 * Handles the OkHttp response for a DidianWebPhotoView photo request in one of two modes, chosen
 * by code. Mode 0 streams the body into the view's cache file, posts progress and then a PhotoTask
 * that finishes or fails the download, and clears the view's loadTask. Any other mode reads the
 * whole body into memory and writes it to a file named by getFileName under the external files
 * directory. It then posts a DispatchRunnable with that file, or posts PhotoTask steps for status
 * 345 and 404. UI steps are posted with runOnUiThread.
 */
package app.gis.ui;

import app.handler.DispatchRunnable;
import com.raldetro.app.gis_tools.DidianWebPhotoView;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import kotlin.io.CloseableKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import java.io.InputStream;

public final class PhotoDownloadCallback implements Callback {
    /**
     * 0 selects the streamed cache download. Any other value selects the buffered save.
     */
    public final int code;
    public final DidianWebPhotoView photoView;

    public PhotoDownloadCallback(DidianWebPhotoView didianWebPhotoView, int code) {
        this.code = code;
        this.photoView = didianWebPhotoView;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        int mode = this.code;
        DidianWebPhotoView didianWebPhotoView = this.photoView;
        int responseCode = response.code();
        ResponseBody responseBody = response.body();
        switch (mode) {
            case 0:
                // Only status 200 is streamed. Any other status falls through to the
                // close-and-clear step below.
                if (200 == responseCode) {
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        // Throws if the body is null. The finally block still clears loadTask and
                        // closes whatever was opened.
                        Intrinsics.checkNotNull(responseBody);
                        // contentLength is -1 when the server sends no length. That case gets its
                        // finish step after the loop.
                        long contentLength = responseBody.contentLength();
                        inputStream = responseBody.source().inputStream();
                        Charset charset = StandardCharsets.ISO_8859_1;
                        Intrinsics.checkNotNullExpressionValue(charset, "ISO_8859_1");
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset));
                        fileOutputStream = new FileOutputStream(didianWebPhotoView.getCacheFile());
                        Charset charset2 = StandardCharsets.ISO_8859_1;
                        Intrinsics.checkNotNullExpressionValue(charset2, "ISO_8859_1");
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream, charset2));
                        // Copies up to 1048576 bytes per read straight from the raw stream to the
                        // file. A read may return fewer bytes.
                        byte[] buffer = new byte[1048576];
                        long total = 0;
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                            total += read;
                            // Percent of contentLength read so far; for example, 524288 of 1048576
                            // bytes gives 50. The finish step is posted on a read that makes it
                            // exactly 100, or after the copy when the length is unknown.
                            int percent = (int) (((((float) total) * 1.0f) / ((float) contentLength)) * 100);
                            // percent is captured for each read, so every posted update carries
                            // that read's value even if the UI thread runs it later.
                            didianWebPhotoView.runOnUiThread(() -> didianWebPhotoView.myphotoxml.progress.setProgress(percent));
                            if (percent == 100) {
                                didianWebPhotoView.runOnUiThread(new PhotoTask(didianWebPhotoView, 1));
                            }
                        }
                        fileOutputStream.flush();
                        if (contentLength == -1L) {
                            didianWebPhotoView.runOnUiThread(new PhotoTask(didianWebPhotoView, 1));
                        }
                    } catch (IOException unused) {
                        // a failed download posts the failure step; the task and the streams are released below
                        didianWebPhotoView.runOnUiThread(new PhotoTask(didianWebPhotoView, 2));
                    } finally {
                        // Runs after success, an IOException or an unchecked error alike. The
                        // input stream is closed before the file stream.
                        didianWebPhotoView.setLoadTask(null);
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }
                    return;
                }
                // A non-200 status closes the body and clears loadTask. No failure UI is posted from here.
                if (responseBody != null) {
                    responseBody.close();
                }
                didianWebPhotoView.setLoadTask(null);
                return;
            default:
                System.out.println("----------responseCode:" + responseCode);
                // For a non-200 status the body is closed here. For 200 it is consumed and closed
                // by the full read below.
                if (responseCode != 200 && responseBody != null) {
                    responseBody.close();
                }
                // 345 posts action 4, which requests the image again through Glide. Nothing is
                // posted once the activity is finishing or destroyed.
                if (responseCode == 345) {
                    if (didianWebPhotoView.isFinishing() || didianWebPhotoView.isDestroyed()) {
                        return;
                    }
                    didianWebPhotoView.runOnUiThread(new PhotoTask(didianWebPhotoView, 4));
                    return;
                } else if (responseCode == 404) {
                    // 404 posts action 5, a fixed toast. Any other non-200 status ends with
                    // nothing posted.
                    didianWebPhotoView.runOnUiThread(new PhotoTask(didianWebPhotoView, 5));
                    return;
                } else if (responseCode != 200) {
                    return;
                } else {
                    Intrinsics.checkNotNull(responseBody);
                    long contentLength = responseBody.contentLength();
                    // A body longer than a byte array can hold (2147483647 bytes) is rejected
                    // before any read. An unknown length of -1 passes this check.
                    if (contentLength > 2147483647L) {
                        throw new IOException("Cannot buffer entire body for content length: " + contentLength);
                    }
                    BufferedSource source = responseBody.source();
                    byte[] bytes;
                    try {
                        // Reads the whole body into memory. closeFinally closes the source on both
                        // paths and keeps the read's exception if closing also fails.
                        bytes = source.readByteArray();
                    } catch (Throwable e1) {
                        CloseableKt.closeFinally(source, e1);
                        throw e1;
                    }
                    CloseableKt.closeFinally(source, null);
                    int length = bytes.length;
                    // A known length must match the bytes read. For example, a Content-Length of
                    // 5000 with 4000 bytes read throws. An unknown length skips the check.
                    if (contentLength != -1L && contentLength != length) {
                        throw new IOException("Content-Length (" + contentLength + ") and stream length (" + length + ") disagree");
                    }
                    // FileOutputStream replaces any existing file of this name.
                    File file = new File(didianWebPhotoView.getExternalFilesDir(null), didianWebPhotoView.getFileName());
                    FileOutputStream fileOutputStream2 = new FileOutputStream(file);
                    try {
                        fileOutputStream2.write(bytes);
                    } finally {
                        fileOutputStream2.close();
                    }
                    // Files of 1024 bytes or less stay on disk, but no DispatchRunnable is posted
                    // for them. The same happens while the activity is finishing or destroyed.
                    if (file.length() > 1024 && !didianWebPhotoView.isFinishing() && !didianWebPhotoView.isDestroyed()) {
                        didianWebPhotoView.runOnUiThread(new DispatchRunnable(17, didianWebPhotoView, file));
                    }
                    return;
                }
        }
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        int mode = this.code;
        DidianWebPhotoView didianWebPhotoView = this.photoView;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(call, "call");
                // Mode 0 posts the failure step and clears loadTask, matching the end of a failed
                // stream.
                didianWebPhotoView.runOnUiThread(new PhotoTask(didianWebPhotoView, 2));
                didianWebPhotoView.setLoadTask(null);
                return;
            default:
                Intrinsics.checkNotNullParameter(call, "call");
                // Other modes only print the message, with no UI change and no state cleared.
                System.out.println((Object) ("TAG请求失败: " + iOException.getMessage()));
                return;
        }
    }
}
