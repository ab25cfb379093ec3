package app.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.geo.MapConfig;
import app.gis.ui.UnzipListener;
import com.esri.arcgisruntime.geometry.Geometry;
import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;
import com.raldetro.app.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.jvm.internal.Ref;

/**
 * Steps of loading files and drawings, chosen by kind; first, second and third mean what the kind
 * says. Kinds 3, 4, 6 and 7 touch views and are posted with runOnUiThread; kind 8 unpacks an
 * archive and runs on its own thread.
 */
public final class FileLoadRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public FileLoadRunnable(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                // Frame selection done (activity, frame geometry, layer index): the menu for the
                // selected graphics opens at the frame's centre, as "select all" of a layer does.
                MainActivity activity = (MainActivity) first;
                Geometry frame = (Geometry) second;
                activity.multipleCalloutMenu(activity.selectedGraphics, activity.callout, frame.getExtent().getCenter(), ((Ref.IntRef) third).element, 1);
                return;
            }
            case 4: {
                // A DWG drawing with entities is open (activity, the settings just read, file
                // name): it takes the projected system from the settings, as a DXF drawing does,
                // and its layers are listed.
                MainActivity activity = (MainActivity) first;
                activity.pcsWkid = MapConfig.pcsWkidId;
                activity.binding.dwgdxfLayer.setVisibility(View.VISIBLE);
                activity.getStatusText().setText("    打开dwg文件成功  ");
                activity.getDwgLayers();
                return;
            }
            case 6: {
                // Paged loading of a large drawing starts (activity, layer total, name): the
                // layer list is built first, as the small drawings get it before loading.
                MainActivity activity = (MainActivity) first;
                activity.map_toc();
                return;
            }
            case 7: {
                // A KML/KMZ file failed to load (activity, path, progress bar).
                MainActivity activity = (MainActivity) first;
                String name = new File((String) second).getName();
                activity.getStatusText().setText("  加载出错：" + name + "  ");
                ((ProgressBar) third).setVisibility(View.GONE);
                Toast.makeText(activity, "加载文件出错:\n" + name, Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                unrar((String) first, (String) second, (UnzipListener) third);
                return;
            }
        }
    }

    /**
     * Kind 8: unpacks the RAR archive at path into dir and tells the listener the name (as stored
     * in the archive) of the last graphics file found in it, "" when there is none.
     */
    private static void unrar(String path, String dir, UnzipListener listener) {
        String found = "";
        try (Archive archive = new Archive(new File(path))) {
            long total = 0;
            for (FileHeader header : archive.getFileHeaders()) {
                total += header.getFullUnpackSize();
            }
            String root = new File(dir).getCanonicalPath() + File.separator;
            long done = 0;
            for (FileHeader header : archive.getFileHeaders()) {
                String entryName = header.getFileName();
                File target = new File(dir, entryName.replace('\\', '/'));
                // Entries that would land outside dir are skipped
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (header.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // The same graphics files as FileUtil.extractArchive looks for in zip and 7z
                String fileName = target.getName();
                if (fileName.endsWith(".shp") || fileName.endsWith(".dxf") || fileName.endsWith(".dat") || fileName.endsWith(".kml")
                        || fileName.endsWith(".dwg") || fileName.endsWith(".gpx") || fileName.endsWith(".SHP") || fileName.endsWith(".KML")
                        || fileName.endsWith(".DXF") || fileName.endsWith(".DWG") || fileName.endsWith(".GPX") || fileName.endsWith(".DAT")) {
                    found = entryName;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (InputStream in = archive.getInputStream(header); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                done += header.getFullUnpackSize();
                if (total > 0) {
                    listener.onUnzipProgress(done, total);
                }
            }
        } catch (Exception e) {
            listener.onUnzipFailed(e);
            return;
        }
        listener.onUnzipped(found);
    }
}
