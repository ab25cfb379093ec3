// Stand-in for GDAL's org.gdal.ogr.Layer: features of one layer, held in memory and written back
// to the layer's files by SyncToDisk (shapefile).
package org.gdal.ogr;

import java.util.ArrayList;
import java.util.List;
import org.gdal.osr.SpatialReference;

public class Layer {
    private final String name;
    final FeatureDefn defn;
    SpatialReference srs;
    final List<Feature> features = new ArrayList<>();
    /** Files behind the layer; null for a read-only source. */
    ShapefileStore store;
    boolean dirty;
    private int cursor;

    Layer(String name, FeatureDefn defn, SpatialReference srs) {
        this.name = name;
        this.defn = defn;
        this.srs = srs;
    }

    public synchronized void delete() {
    }

    public String GetName() {
        return name;
    }

    public int GetGeomType() {
        return defn.GetGeomType();
    }

    public FeatureDefn GetLayerDefn() {
        return defn;
    }

    public SpatialReference GetSpatialRef() {
        return srs;
    }

    public long GetFeatureCount() {
        return features.size();
    }

    public long GetFeatureCount(int force) {
        // The force argument is ignored and the exact count is always returned; in GDAL, a force
        // of 0 may give -1 when counting would be costly.
        return features.size();
    }

    /** A new copy of the feature with this id (its index), or null. */
    public Feature GetFeature(long fid) {
        if (fid < 0 || fid >= features.size()) return null;
        return features.get((int) fid).copy();
    }

    public void ResetReading() {
        cursor = 0;
    }

    public Feature GetNextFeature() {
        return cursor < features.size() ? features.get(cursor++).copy() : null;
    }

    public int CreateField(FieldDefn field) {
        return CreateField(field, 1);
    }

    public int CreateField(FieldDefn field, int approxOK) {
        if (field == null || store == null) return ogrConstants.OGRERR_FAILURE;
        FieldDefn f = store.adaptField(field, defn);
        if (f == null) return ogrConstants.OGRERR_FAILURE;
        defn.addField(f);
        dirty = true;
        return ogrConstants.OGRERR_NONE;
    }

    public int CreateFeature(Feature feature) {
        if (feature == null || store == null) return ogrConstants.OGRERR_FAILURE;
        Geometry g = feature.GetGeometryRef();
        if (g != null && !store.accepts(this, g)) {
            System.err.println("ERROR 1: Attempt to write " + g.GetGeometryName() + " geometry to a "
                    + name + " layer of another type");
            return ogrConstants.OGRERR_UNSUPPORTED_GEOMETRY_TYPE;
        }
        Feature copy = feature.copy();
        copy.setFID(features.size());
        feature.setFID(features.size());
        features.add(copy);
        dirty = true;
        return ogrConstants.OGRERR_NONE;
    }

    public int SyncToDisk() {
        if (store == null || !dirty) return ogrConstants.OGRERR_NONE;
        try {
            store.write(this);
            dirty = false;
            return ogrConstants.OGRERR_NONE;
        } catch (Exception e) {
            System.err.println("ERROR 1: " + name + ": " + e);
            return ogrConstants.OGRERR_FAILURE;
        }
    }
}
