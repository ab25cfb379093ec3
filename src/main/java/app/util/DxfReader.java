package app.util;

import android.content.Context;
import android.net.Uri;

import org.locationtech.jts.geom.GeometryFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * What CadLoadTask reads one DXF file with: source is the file's content for the DXF parser (a
 * path, or a content: URI opened through the context), layers collects the LayerGroups built from
 * it, segments is the number of points an arc or a bulge is drawn with, and geometryFactory makes
 * the JTS geometries of the entities.
 */
public final class DxfReader {
    public static final GeometryFactory geometryFactory = new GeometryFactory();

    public final ArrayList<LayerGroup> layers = new ArrayList<>();
    public final InputStream source;
    public final int segments = 36;

    public DxfReader(Context context, String path) throws IOException {
        this.source = path.startsWith("content:")
                ? context.getContentResolver().openInputStream(Uri.parse(path))
                : new FileInputStream(path);
    }
}
