// Stand-in for GDAL's org.gdal.ogr.Driver: the "ESRI Shapefile" driver (open and create, in Java)
// and the "GeoJSON" driver (open).
package org.gdal.ogr;

import java.io.File;
import java.util.Vector;

public class Driver {
    private final String name;

    Driver(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String GetName() {
        return name;
    }

    public DataSource Open(String path) {
        return Open(path, 0);
    }

    /** Null when the path can't be read by this driver, as GDAL does. */
    public DataSource Open(String path, int update) {
        if (path == null) return null;
        File file = new File(path);
        if (!file.exists()) return null;
        try {
            if (name.equals("GeoJSON")) return GeoJsonReader.open(this, file);
            return ShapefileStore.open(this, file, update != 0);
        } catch (Exception e) {
            System.err.println("ERROR 4: " + path + ": " + e);
            return null;
        }
    }

    /** Removes the files of the data set at path (each of its layers). */
    public int DeleteDataSource(String path) {
        DataSource dataSource = Open(path, 1);
        if (dataSource == null) return ogrConstants.OGRERR_FAILURE;
        while (dataSource.GetLayerCount() > 0) dataSource.DeleteLayer(0);
        return ogrConstants.OGRERR_NONE;
    }

    public DataSource CreateDataSource(String path) {
        return CreateDataSource(path, null);
    }

    /** The shapefile driver takes a .shp path (one layer in that file) or a folder (one file a layer). */
    public DataSource CreateDataSource(String path, Vector options) {
        if (path == null || !name.equals("ESRI Shapefile")) return null;
        File file = new File(path);
        String lower = path.toLowerCase();
        boolean single = lower.endsWith(".shp") || lower.endsWith(".dbf");
        if (single) {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir == null || !dir.isDirectory()) return null;
        } else if (!file.isDirectory() && !file.mkdirs()) {
            return null;
        }
        return new DataSource(this, path, single, true);
    }
}
