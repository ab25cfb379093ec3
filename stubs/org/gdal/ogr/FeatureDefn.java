// Stand-in for GDAL's org.gdal.ogr.FeatureDefn: the field list and geometry type of a layer.
package org.gdal.ogr;

import java.util.ArrayList;
import java.util.List;

public class FeatureDefn {
    private final String name;
    private int geomType = ogrConstants.wkbUnknown;
    final List<FieldDefn> fields = new ArrayList<>();

    public FeatureDefn() {
        this("");
    }

    public FeatureDefn(String name) {
        this.name = name == null ? "" : name;
    }

    void setGeomType(int geomType) {
        this.geomType = geomType;
    }

    /**
     * Stores the given object itself, where GDAL's AddFieldDefn adds a copy of it.
     */
    void addField(FieldDefn field) {
        fields.add(field);
    }

    public String GetName() {
        return name;
    }

    public int GetFieldCount() {
        return fields.size();
    }

    public FieldDefn GetFieldDefn(int index) {
        return index >= 0 && index < fields.size() ? fields.get(index) : null;
    }

    /** Case-insensitive, as in OGR. */
    public int GetFieldIndex(String fieldName) {
        if (fieldName == null) return -1;
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).GetName().equalsIgnoreCase(fieldName)) return i;
        }
        return -1;
    }

    public int GetGeomType() {
        return geomType;
    }
}
