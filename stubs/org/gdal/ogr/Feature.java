// Stand-in for GDAL's org.gdal.ogr.Feature: field values and a geometry of one feature.
package org.gdal.ogr;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Keeps each field as a Java object (the setters store Long, Double or String) plus, for text read
 * from a file, its stored bytes, so GetFieldAsBinary can return them unrecoded while the getters
 * and setters convert between types in Java; GDAL's Feature holds these values in native memory.
 */
public class Feature {
    private final FeatureDefn defn;
    private Object[] values;
    private byte[][] raw;
    private Geometry geometry;
    private long fid = -1;

    public Feature(FeatureDefn defn) {
        this.defn = defn == null ? new FeatureDefn() : defn;
        this.values = new Object[this.defn.GetFieldCount()];
        this.raw = new byte[values.length][];
    }

    Feature copy() {
        Feature f = new Feature(defn);
        ensure(values.length);
        f.ensure(values.length);
        System.arraycopy(values, 0, f.values, 0, values.length);
        System.arraycopy(raw, 0, f.raw, 0, raw.length);
        f.geometry = geometry;
        f.fid = fid;
        return f;
    }

    private void ensure(int n) {
        int need = Math.max(n, defn.GetFieldCount());
        if (values.length < need) {
            Object[] v = new Object[need];
            System.arraycopy(values, 0, v, 0, values.length);
            byte[][] r = new byte[need][];
            System.arraycopy(raw, 0, r, 0, raw.length);
            values = v;
            raw = r;
        }
    }

    /** The bytes of a text value as read from a file, or null. */
    byte[] rawBytes(int index) {
        ensure(index + 1);
        return raw[index];
    }

    void setFID(long fid) {
        this.fid = fid;
    }

    /** Value read from a file: the decoded value and, for text, the bytes as stored. */
    void setRead(int index, Object value, byte[] bytes) {
        ensure(index + 1);
        values[index] = value;
        raw[index] = bytes;
    }

    Object value(int index) {
        ensure(index + 1);
        return values[index];
    }

    /**
     * Does nothing in this stub, unlike GDAL's binding, where delete frees the native feature and
     * the object must not be used afterwards.
     */
    public void delete() {
    }

    public long GetFID() {
        return fid;
    }

    public FeatureDefn GetDefnRef() {
        return defn;
    }

    public int SetGeometry(Geometry geom) {
        geometry = geom == null ? null : geom.Clone();
        return 0;
    }

    public Geometry GetGeometryRef() {
        return geometry;
    }

    public int GetFieldCount() {
        return defn.GetFieldCount();
    }

    public FieldDefn GetFieldDefnRef(int index) {
        return defn.GetFieldDefn(index);
    }

    public FieldDefn GetFieldDefnRef(String name) {
        return defn.GetFieldDefn(defn.GetFieldIndex(name));
    }

    public String GetFieldAsString(int index) {
        if (index < 0 || index >= defn.GetFieldCount()) return "";
        Object v = value(index);
        if (v == null) return "";
        if (v instanceof Double) {
            FieldDefn f = defn.GetFieldDefn(index);
            double d = (Double) v;
            if (f.GetWidth() != 0) return String.format(Locale.ROOT, "%." + f.GetPrecision() + "f", d);
            String s = String.format(Locale.ROOT, "%.15g", d);
            if (s.contains(".") && !s.contains("e")) s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
            return s;
        }
        return v.toString();
    }

    public String GetFieldAsString(String name) {
        return GetFieldAsString(defn.GetFieldIndex(name));
    }

    public int GetFieldAsInteger(int index) {
        return (int) asDouble(index);
    }

    public int GetFieldAsInteger(String name) {
        return GetFieldAsInteger(defn.GetFieldIndex(name));
    }

    public double GetFieldAsDouble(int index) {
        return asDouble(index);
    }

    public double GetFieldAsDouble(String name) {
        return GetFieldAsDouble(defn.GetFieldIndex(name));
    }

    private double asDouble(int index) {
        if (index < 0 || index >= defn.GetFieldCount()) return 0;
        Object v = value(index);
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v == null) return 0;
        return parseLeadingNumber(v.toString());
    }

    static double parseLeadingNumber(String s) {
        s = s.trim();
        int end = 0;
        while (end < s.length() && "+-.0123456789eE".indexOf(s.charAt(end)) >= 0) end++;
        while (end > 0) {
            try {
                return Double.parseDouble(s.substring(0, end));
            } catch (NumberFormatException e) {
                end--;
            }
        }
        return 0;
    }

    /** The bytes of a text field as stored (no recoding); an empty array for other types. */
    public byte[] GetFieldAsBinary(int index) {
        if (index < 0 || index >= defn.GetFieldCount()) return new byte[0];
        Object v = value(index);
        if (raw[index] != null) return raw[index].clone();
        if (v instanceof String && defn.GetFieldDefn(index).GetType() == ogrConstants.OFTString) {
            return ((String) v).getBytes(StandardCharsets.UTF_8);
        }
        return new byte[0];
    }

    public byte[] GetFieldAsBinary(String name) {
        return GetFieldAsBinary(defn.GetFieldIndex(name));
    }

    public void SetField(int index, String value) {
        if (index < 0 || index >= defn.GetFieldCount()) return;
        ensure(index + 1);
        raw[index] = null;
        if (value == null) {
            values[index] = null;
            return;
        }
        switch (defn.GetFieldDefn(index).GetType()) {
            case ogrConstants.OFTInteger:
            case ogrConstants.OFTInteger64:
                values[index] = (long) parseLeadingNumber(value);
                break;
            case ogrConstants.OFTReal:
                values[index] = parseLeadingNumber(value);
                break;
            default:
                values[index] = value;
        }
    }

    public void SetField(String name, String value) {
        SetField(defn.GetFieldIndex(name), value);
    }

    public void SetField(int index, int value) {
        SetField(index, (double) value);
    }

    public void SetField(String name, int value) {
        SetField(defn.GetFieldIndex(name), value);
    }

    public void SetField(int index, double value) {
        if (index < 0 || index >= defn.GetFieldCount()) return;
        ensure(index + 1);
        raw[index] = null;
        switch (defn.GetFieldDefn(index).GetType()) {
            case ogrConstants.OFTInteger:
            case ogrConstants.OFTInteger64:
                values[index] = (long) value;
                break;
            case ogrConstants.OFTReal:
                values[index] = value;
                break;
            default:
                values[index] = value == Math.rint(value) && Math.abs(value) < 1e15
                        ? Long.toString((long) value) : String.format(Locale.ROOT, "%.15g", value);
        }
    }

    public void SetField(String name, double value) {
        SetField(defn.GetFieldIndex(name), value);
    }
}
