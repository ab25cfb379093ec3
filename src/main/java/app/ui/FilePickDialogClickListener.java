/*
 * Opens the file the user picked, whose Uri the creator stores in a shared Ref, into MainActivity
 * when the dialog button is clicked. The 7z and zip archives are extracted by FileUtil and the
 * single resulting path is opened. A rar file is copied into a newly named folder and unpacked on
 * a background thread. Any other file is resolved to a path that is written to both filePathHolder
 * and activity.filePaths, then dispatched by extension to MapOverlayHelper, openDatFiles or
 * openFiles. Mode 0 uses the STORAGE location and shared external storage, and any other mode uses
 * CACHE and the app's external files directory.
 */
package app.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.raldetro.app.MainActivity;

import app.fileutil.FileUtil;
import app.gis.ui.MapOverlayHelper;
import app.support.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import com.google.android.material.snackbar.Snackbar;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.io.ByteStreamsKt;

/**
 * Built per dialog with references shared with its creator, so values the creator sets after
 * construction are the ones seen at click time.
 */
public final class FilePickDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Receives the picked file: its filePaths list is replaced and its map, overlay maps and open
     * methods do the loading.
     */
    public final MainActivity activity;
    /**
     * Ref shared with the creator; for a non-archive file its element is set to the resolved path,
     * and set to null when resolution fails, while archives leave it untouched.
     */
    public final Ref.ObjectRef filePathHolder;
    /**
     * 0 selects STORAGE locations and .dat handling; any other value takes the CACHE branch.
     */
    public final int mode;
    /**
     * Read only when the click happens; a null element makes the click do nothing at all.
     */
    public final Ref.ObjectRef uriHolder;

    public FilePickDialogClickListener(Ref.ObjectRef uriHolder, MainActivity activity, Ref.ObjectRef filePathHolder, int mode) {
        this.mode = mode;
        this.uriHolder = uriHolder;
        this.activity = activity;
        this.filePathHolder = filePathHolder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String path;
        ArrayList arrayList;
        int mode = this.mode;
        MainActivity activity = this.activity;
        Ref.ObjectRef filePathHolder = this.filePathHolder;
        Ref.ObjectRef uriHolder = this.uriHolder;
        // The two branches run the same steps and differ only where mode 0 uses STORAGE, the
        // shared storage root and the .dat case.
        switch (mode) {
            case 0: {
                int initialValue = MainActivity.initialValue;
                // These checks throw a NullPointerException naming the captured value if any
                // reference is null, before anything is read.
                Intrinsics.checkNotNullParameter(uriHolder, "$uri");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(filePathHolder, "$filePath");
                if (uriHolder.element != null) {
                    String fileExtension = FileUtil.getFileExtension(activity, (Uri) uriHolder.element);
                    // Archives are handled by type; everything else falls through to the plain file path
                    if (fileExtension != null) {
                        // hashCode picks a candidate and equals confirms it; 1827, 112675 and
                        // 120609 are the String hash codes of "7z", "rar" and "zip" (for "7z", 55
                        // * 31 + 122 = 1827). Matching is case-sensitive, so "ZIP" takes the
                        // plain-file path.
                        switch (fileExtension.hashCode()) {
                            case 1827:
                                if (fileExtension.equals("7z")) {
                                    // extractFromUri returns the path to open or the sentinel
                                    // "noshp"; the Snackbar reports that the archive holds no
                                    // graphic file that can be opened.
                                    path = FileUtil.extractFromUri(activity, (Uri) uriHolder.element, "STORAGE");
                                    // areEqual is null-safe, so a null result counts as not
                                    // "noshp" and String.valueOf turns it into the text null
                                    // before it is listed.
                                    if (!Intrinsics.areEqual(path, "noshp")) {
                                        arrayList = CollectionsKt.arrayListOf(new String[]{String.valueOf(path)});
                                        // The one-element list is stored on the activity before
                                        // openFiles receives it, so both hold the same list.
                                        activity.filePaths = arrayList;
                                        activity.openFiles(arrayList);
                                        return;
                                    } else {
                                        // -1 is Snackbar.LENGTH_SHORT.
                                        Snackbar.make(activity.getMapView(), "错误：\n 压缩文件中没有可打开的图形文件！ ", -1).show();
                                        return;
                                    }
                                }
                                break;
                            case 112675:
                                if (fileExtension.equals("rar")) {
                                    // In this mode the rar copy goes under the shared external
                                    // storage root, inside didianFile/transmitData and a new
                                    // folder from createFolderName.
                                    String targetDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/didianFile/transmitData/" + MainActivity.createFolderName();
                                    // Nothing is copied if the folder cannot be created; the toast
                                    // reports the failure, and duration 0 is Toast.LENGTH_SHORT.
                                    if (!AppHelper.createDirectory(targetDir)) {
                                        Toast.makeText(activity, "创建文件夹失败！", 0).show();
                                        return;
                                    }
                                    // Only the last path component of the display name is kept, so
                                    // the copy lands directly inside targetDir; a null or unusable
                                    // name skips the copy and ends the click quietly.
                                    String fileName = baseFileName(activity.getFileName((Uri) uriHolder.element));
                                    try {
                                        if (fileName != null) {
                                            // openInputStream may return null, in which case
                                            // nothing is copied and no thread starts.
                                            InputStream openInputStream = activity.getContentResolver().openInputStream((Uri) uriHolder.element);
                                            if (openInputStream != null) {
                                                try {
                                                    String targetPath = targetDir + "/" + fileName;
                                                    FileOutputStream outputStream = new FileOutputStream(targetPath);
                                                    try {
                                                        // The whole stream is copied with an 8192-byte
                                                        // buffer before the unpack thread is started, and
                                                        // both streams are closed only after that start
                                                        // call.
                                                        ByteStreamsKt.copyTo(openInputStream, outputStream, 8192);
                                                        UnzipCallback unzipCallback = new UnzipCallback(1, activity, targetDir);
                                                        // targetPath is unpacked into targetDir on a new
                                                        // thread, with unzipCallback given the activity and
                                                        // the same folder.
                                                        Runnable unzipTask = new FileLoadRunnable(targetPath, targetDir, unzipCallback, 8);
                                                        new Thread(unzipTask).start();
                                                    } catch (Throwable th) {
                                                        // closeFinally closes the stream and attaches any
                                                        // failure from closing to th as suppressed, and then
                                                        // the original throwable is rethrown.
                                                        CloseableKt.closeFinally(outputStream, th);
                                                        throw th;
                                                    }
                                                    CloseableKt.closeFinally(outputStream, null);
                                                } catch (Throwable th2) {
                                                    CloseableKt.closeFinally(openInputStream, th2);
                                                    throw th2;
                                                }
                                                CloseableKt.closeFinally(openInputStream, null);
                                            }
                                        }
                                        // This return sits inside the try, so a null name or null
                                        // stream also ends the click here without an error.
                                        return;
                                    } catch (Throwable th3) {
                                        // IOException and other checked throwables from the copy
                                        // leave onClick, which declares none.
                                        throw sneakyThrow(th3);
                                    }
                                }
                                break;
                            case 120609:
                                if (fileExtension.equals("zip")) {
                                    path = FileUtil.extractFromUri(activity, (Uri) uriHolder.element, "STORAGE");
                                    if (!Intrinsics.areEqual(path, "noshp")) {
                                        arrayList = CollectionsKt.arrayListOf(new String[]{String.valueOf(path)});
                                        activity.filePaths = arrayList;
                                        activity.openFiles(arrayList);
                                        return;
                                    } else {
                                        Snackbar.make(activity.getMapView(), "错误：\n 压缩文件中没有可打开的图形文件！ ", -1).show();
                                        return;
                                    }
                                }
                                break;
                        }
                    }
                    // Non-archive files and unmatched extensions arrive here; the resolved path is
                    // published through filePathHolder even when it is null.
                    path = AppHelper.getFilePathFromUri(activity, (Uri) uriHolder.element, "STORAGE");
                    filePathHolder.element = path;
                    if (path == null) {
                        return;
                    }
                    // filePaths becomes a one-element list, and the File and name below are both
                    // taken from its only entry.
                    activity.filePaths = CollectionsKt.arrayListOf(new String[]{path});
                    ArrayList arrayList1 = activity.filePaths;
                    Intrinsics.checkNotNull(arrayList1);
                    String str = (String) arrayList1.get(0);
                    File file = new File(str);
                    ArrayList arrayList2 = activity.filePaths;
                    Intrinsics.checkNotNull(arrayList2);
                    String name = new File((String) arrayList2.get(0)).getName();
                    Intrinsics.checkNotNull(name);
                    // The last dot-separated part is treated as the extension: "roads.cxd" gives
                    // "cxd", while "README" has no dot, is compared whole, and goes to openFiles.
                    List split = StringsKt.split(name, new String[]{"."}, false, 0);
                    String str2 = (String) split.get(split.size() - 1);
                    if (Intrinsics.areEqual(str2, "cxd")) {
                        MapView mapView = activity.getMapView();
                        LinkedHashMap linkedHashMap = activity.overlayMap;
                        LinkedHashMap linkedHashMap2 = activity.overlayMap;
                        // the helper's second map is the graphic map: the loaded graphics go there by id, the layer to overlayMap
                        linkedHashMap2 = activity.graphicMap;
                        TextView statusText = activity.getStatusText();
                        ProgressBar progressBar = activity.progressBar;
                        Intrinsics.checkNotNull(progressBar);
                        // The map view, overlayMap, graphicMap, status text and non-null progress
                        // bar are passed along with the activity's project path, colour, line
                        // width, layer button and style settings, and the file is loaded under its
                        // own name.
                        new MapOverlayHelper(activity, mapView, linkedHashMap, linkedHashMap2, statusText, progressBar, activity.projectPath, activity.layerColor, activity.lineWidth, activity.getLayerButton(), activity.styleName, activity.appOpenFile).loadFileInBackground(file, name);
                        return;
                    } else if (!Intrinsics.areEqual(str2, "dat")) {
                        arrayList = activity.filePaths;
                        Intrinsics.checkNotNull(arrayList);
                        activity.openFiles(arrayList);
                        return;
                    } else {
                        ArrayList arrayList3 = activity.filePaths;
                        Intrinsics.checkNotNull(arrayList3);
                        activity.openDatFiles(arrayList3);
                        return;
                    }
                }
                // A null Uri ends the click with no effect.
                return;
            }

            // The same flow as mode 0, with three differences: CACHE is used for extraction and
            // path resolution, the rar folder sits under getExternalFilesDir(null), and there is
            // no separate .dat case.
            default: {
                int initialValue = MainActivity.initialValue;
                Intrinsics.checkNotNullParameter(uriHolder, "$uri");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(filePathHolder, "$filePath");
                if (uriHolder.element != null) {
                    String fileExtension = FileUtil.getFileExtension(activity, (Uri) uriHolder.element);
                    if (fileExtension != null) {
                        switch (fileExtension.hashCode()) {
                            case 1827:
                                if (fileExtension.equals("7z")) {
                                    path = FileUtil.extractFromUri(activity, (Uri) uriHolder.element, "CACHE");
                                    if (!Intrinsics.areEqual(path, "noshp")) {
                                        arrayList = CollectionsKt.arrayListOf(new String[]{String.valueOf(path)});
                                        activity.filePaths = arrayList;
                                        activity.openFiles(arrayList);
                                        return;
                                    } else {
                                        Snackbar.make(activity.getMapView(), "错误：\n 压缩文件中没有可打开的图形文件！ ", -1).show();
                                        return;
                                    }
                                }
                                break;
                            case 112675:
                                if (fileExtension.equals("rar")) {
                                    StringBuilder builder = new StringBuilder();
                                    File externalFilesDir = activity.getExternalFilesDir(null);
                                    String targetDir = builder.append(externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null).append("/didianFile/transmitData/").append(MainActivity.createFolderName()).toString();
                                    if (!AppHelper.createDirectory(targetDir)) {
                                        Toast.makeText(activity, "创建文件夹失败！", 0).show();
                                        return;
                                    }
                                    String fileName = baseFileName(activity.getFileName((Uri) uriHolder.element));
                                    try {
                                        if (fileName != null) {
                                            InputStream openInputStream = activity.getContentResolver().openInputStream((Uri) uriHolder.element);
                                            if (openInputStream != null) {
                                                try {
                                                    String targetPath = targetDir + "/" + fileName;
                                                    FileOutputStream outputStream = new FileOutputStream(targetPath);
                                                    try {
                                                        ByteStreamsKt.copyTo(openInputStream, outputStream, 8192);
                                                        // Same copy-then-unpack sequence as in mode 0,
                                                        // except that the callback is built with 2 instead
                                                        // of 1.
                                                        UnzipCallback unzipCallback = new UnzipCallback(2, activity, targetDir);
                                                        Runnable unzipTask = new FileLoadRunnable(targetPath, targetDir, unzipCallback, 8);
                                                        new Thread(unzipTask).start();
                                                    } catch (Throwable th) {
                                                        CloseableKt.closeFinally(outputStream, th);
                                                        throw th;
                                                    }
                                                    CloseableKt.closeFinally(outputStream, null);
                                                } catch (Throwable th2) {
                                                    CloseableKt.closeFinally(openInputStream, th2);
                                                    throw th2;
                                                }
                                                CloseableKt.closeFinally(openInputStream, null);
                                            }
                                        }
                                        return;
                                    } catch (Throwable th3) {
                                        throw sneakyThrow(th3);
                                    }
                                }
                                break;
                            case 120609:
                                if (fileExtension.equals("zip")) {
                                    path = FileUtil.extractFromUri(activity, (Uri) uriHolder.element, "CACHE");
                                    if (!Intrinsics.areEqual(path, "noshp")) {
                                        arrayList = CollectionsKt.arrayListOf(new String[]{String.valueOf(path)});
                                        activity.filePaths = arrayList;
                                        activity.openFiles(arrayList);
                                        return;
                                    } else {
                                        Snackbar.make(activity.getMapView(), "错误：\n 压缩文件中没有可打开的图形文件！ ", -1).show();
                                        return;
                                    }
                                }
                                break;
                        }
                    }
                    // Written to filePathHolder before the null check, as in mode 0, so the
                    // creator also sees a failed resolution.
                    String filePathFromUri = AppHelper.getFilePathFromUri(activity, (Uri) uriHolder.element, "CACHE");
                    filePathHolder.element = filePathFromUri;
                    if (filePathFromUri == null) {
                        return;
                    }
                    activity.filePaths = CollectionsKt.arrayListOf(new String[]{filePathFromUri});
                    ArrayList arrayList1 = activity.filePaths;
                    Intrinsics.checkNotNull(arrayList1);
                    String str3 = (String) arrayList1.get(0);
                    File file2 = new File(str3);
                    ArrayList arrayList4 = activity.filePaths;
                    Intrinsics.checkNotNull(arrayList4);
                    String name2 = new File((String) arrayList4.get(0)).getName();
                    Intrinsics.checkNotNull(name2);
                    List split2 = StringsKt.split(name2, new String[]{"."}, false, 0);
                    // Only the cxd comparison exists here; the extension is not kept in a local.
                    if (Intrinsics.areEqual((String) split2.get(split2.size() - 1), "cxd")) {
                        MapView mapView2 = activity.getMapView();
                        LinkedHashMap linkedHashMap3 = activity.overlayMap;
                        LinkedHashMap linkedHashMap4 = activity.overlayMap;
                        // the helper's second map is the graphic map: the loaded graphics go there by id, the layer to overlayMap
                        linkedHashMap4 = activity.graphicMap;
                        TextView statusText2 = activity.getStatusText();
                        ProgressBar progressBar2 = activity.progressBar;
                        Intrinsics.checkNotNull(progressBar2);
                        new MapOverlayHelper(activity, mapView2, linkedHashMap3, linkedHashMap4, statusText2, progressBar2, activity.projectPath, activity.layerColor, activity.lineWidth, activity.getLayerButton(), activity.styleName, activity.appOpenFile).loadFileInBackground(file2, name2);
                        return;
                    }
                    // Every non-cxd file, .dat included, is opened with openFiles in this branch.
                    arrayList = activity.filePaths;
                    Intrinsics.checkNotNull(arrayList);
                    activity.openFiles(arrayList);
                    return;
                }
                return;
            }
        }
    }

    // Reduces a display name to its last path component, or null if none is usable
    private static String baseFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = new File(fileName).getName();
        // For example, "docs/a.rar" gives "a.rar", "/" gives an empty name and so null, and ".."
        // gives null.
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return null;
        }
        return name;
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves unchanged and no
        // RuntimeException is ever returned; callers write throw sneakyThrow(t) only so the
        // compiler sees that the path ends.
        throw (T) thrown;
    }
}
