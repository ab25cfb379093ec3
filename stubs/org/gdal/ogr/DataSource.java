// Stand-in for GDAL's org.gdal.ogr.DataSource: the layers of one opened or created data set.
package org.gdal.ogr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.gdal.osr.SpatialReference;

/**
 * Holds the layers of one shapefile folder or single .shp file in a Java list, flushes them
 * through each Layer's SyncToDisk on delete and FlushCache, and creates layers only through
 * ShapefileStore, so CreateLayer gives null for any driver but ESRI Shapefile; GDAL's DataSource
 * wraps a native data set and creates layers with whichever writable driver opened it.
 */
public class DataSource {
    private final Driver driver;
    private final String name;
    /** Shapefile data set named by a .shp path: its one layer is that file. */
    final boolean singleFile;
    final boolean update;
    final List<Layer> layers = new ArrayList<>();

    DataSource(Driver driver, String name, boolean singleFile, boolean update) {
        this.driver = driver;
        this.name = name;
        this.singleFile = singleFile;
        this.update = update;
    }

    public synchronized void delete() {
        SyncToDisk();
    }

    public String GetName() {
        return name;
    }

    public Driver GetDriver() {
        return driver;
    }

    public int GetLayerCount() {
        return layers.size();
    }

    public Layer GetLayer(int index) {
        return index >= 0 && index < layers.size() ? layers.get(index) : null;
    }

    public Layer GetLayer(String layerName) {
        for (Layer l : layers) if (l.GetName().equalsIgnoreCase(layerName)) return l;
        return null;
    }

    public Layer GetLayerByIndex(int index) {
        return GetLayer(index);
    }

    public Layer GetLayerByName(String layerName) {
        return GetLayer(layerName);
    }

    /** Removes the layer and, for a shapefile, its files. */
    public int DeleteLayer(int index) {
        if (!update || index < 0 || index >= layers.size()) return ogrConstants.OGRERR_FAILURE;
        Layer l = layers.remove(index);
        if (l.store != null) l.store.deleteFiles();
        return ogrConstants.OGRERR_NONE;
    }

    public int SyncToDisk() {
        int err = ogrConstants.OGRERR_NONE;
        for (Layer l : layers) {
            if (l.SyncToDisk() != ogrConstants.OGRERR_NONE) err = ogrConstants.OGRERR_FAILURE;
        }
        return err;
    }

    public void FlushCache() {
        SyncToDisk();
    }

    public Layer CreateLayer(String layerName) {
        return CreateLayer(layerName, null, ogrConstants.wkbUnknown, null);
    }

    public Layer CreateLayer(String layerName, SpatialReference srs) {
        return CreateLayer(layerName, srs, ogrConstants.wkbUnknown, null);
    }

    public Layer CreateLayer(String layerName, SpatialReference srs, int geomType) {
        return CreateLayer(layerName, srs, geomType, null);
    }

    /** Options: "ENCODING=name" sets the .dbf text encoding (default: the SHAPE_ENCODING option). */
    public Layer CreateLayer(String layerName, SpatialReference srs, int geomType, Vector options) {
        if (!update || !driver.getName().equals("ESRI Shapefile")) return null;
        if (singleFile && !layers.isEmpty()) return null;
        File base;
        if (singleFile) {
            String path = new File(name).getAbsolutePath();
            base = new File(path.substring(0, path.length() - 4));
        } else {
            if (layerName == null || layerName.isEmpty()) return null;
            base = new File(name, layerName);
        }
        String encoding = null;
        if (options != null) {
            for (Object o : options) {
                String s = String.valueOf(o);
                if (s.toUpperCase().startsWith("ENCODING=")) encoding = s.substring(9);
            }
        }
        try {
            Layer layer = ShapefileStore.create(this, base, srs, geomType, encoding);
            layers.add(layer);
            return layer;
        } catch (Exception e) {
            System.err.println("ERROR 1: " + base + ": " + e);
            return null;
        }
    }
}
