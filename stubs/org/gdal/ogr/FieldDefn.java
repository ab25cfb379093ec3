// Stand-in for GDAL's org.gdal.ogr.FieldDefn: an attribute field's name, type, width and precision.
package org.gdal.ogr;

public class FieldDefn {
    private String name;
    private int type;
    private int width;
    private int precision;

    public FieldDefn() {
        // The no-argument form gives an empty name here, whereas GDAL's no-argument constructor
        // names the field "unnamed".
        this("", ogrConstants.OFTString);
    }

    public FieldDefn(String name) {
        this(name, ogrConstants.OFTString);
    }

    public FieldDefn(String name, int fieldType) {
        this.name = name == null ? "" : name;
        this.type = fieldType;
    }

    FieldDefn copy() {
        FieldDefn f = new FieldDefn(name, type);
        f.width = width;
        f.precision = precision;
        return f;
    }

    void setName(String name) {
        this.name = name;
    }

    public String GetName() {
        return name;
    }

    public int GetType() {
        return type;
    }

    public int GetFieldType() {
        return type;
    }

    public void SetType(int type) {
        this.type = type;
    }

    public int GetWidth() {
        return width;
    }

    public void SetWidth(int width) {
        this.width = Math.max(0, width);
    }

    public int GetPrecision() {
        return precision;
    }

    public void SetPrecision(int precision) {
        this.precision = Math.max(0, precision);
    }
}
