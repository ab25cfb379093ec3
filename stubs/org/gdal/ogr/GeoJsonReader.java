// Part of the Java stand-in for GDAL's OGR "GeoJSON" driver: reads a FeatureCollection, a single
// Feature or a bare geometry into one layer. Field types are taken from the property values
// (integers, reals, text; anything else is kept as its JSON text).
package org.gdal.ogr;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.gdal.osr.SpatialReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GeoJsonReader {
    private GeoJsonReader() {
    }

    static DataSource open(Driver driver, File file) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        if (text.startsWith("\uFEFF")) text = text.substring(1);
        JSONObject root = new JSONObject(text);
        String type = root.optString("type");
        List<JSONObject> items = new ArrayList<>();
        if (type.equals("FeatureCollection")) {
            JSONArray a = root.getJSONArray("features");
            for (int i = 0; i < a.length(); i++) items.add(a.getJSONObject(i));
        } else if (type.equals("Feature")) {
            items.add(root);
        } else {
            JSONObject f = new JSONObject();
            f.put("type", "Feature");
            f.put("geometry", root);
            items.add(f);
        }
        String baseName = file.getName();
        int dot = baseName.lastIndexOf('.');
        if (dot > 0) baseName = baseName.substring(0, dot);
        String name = root.optString("name", baseName);
        FeatureDefn defn = new FeatureDefn(name);

        // Fields in order of first appearance, typed from all of their values (-1: only nulls seen).
        java.util.LinkedHashMap<String, Integer> types = new java.util.LinkedHashMap<>();
        for (JSONObject item : items) {
            JSONObject props = item.optJSONObject("properties");
            if (props == null) continue;
            Iterator<String> keys = props.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object v = props.get(key);
                int had = types.containsKey(key) ? types.get(key) : -1;
                types.put(key, v == JSONObject.NULL ? had : merge(had, typeOf(v)));
            }
        }
        for (java.util.Map.Entry<String, Integer> e : types.entrySet()) {
            defn.addField(new FieldDefn(e.getKey(), e.getValue() < 0 ? ogrConstants.OFTString : e.getValue()));
        }

        Layer layer = new Layer(name, defn, null);
        int geomType = -1;
        boolean any3D = false;
        for (int n = 0; n < items.size(); n++) {
            JSONObject item = items.get(n);
            Feature feature = new Feature(defn);
            // The feature's position in the file is always its FID here, and any "id" member is
            // ignored; GDAL's driver takes an integer "id" as the FID.
            feature.setFID(n);
            JSONObject g = item.optJSONObject("geometry");
            if (g != null) {
                Geometry geom = Geometry.fromJson(g);
                feature.SetGeometry(geom);
                int t = geom.flatType();
                any3D |= geom.is3D();
                geomType = geomType == -1 || geomType == t ? t : ogrConstants.wkbUnknown;
            }
            JSONObject props = item.optJSONObject("properties");
            if (props != null) {
                for (int i = 0; i < defn.GetFieldCount(); i++) {
                    FieldDefn f = defn.GetFieldDefn(i);
                    if (!props.has(f.GetName()) || props.isNull(f.GetName())) continue;
                    Object v = props.get(f.GetName());
                    switch (f.GetType()) {
                        case ogrConstants.OFTInteger:
                        case ogrConstants.OFTInteger64:
                            feature.setRead(i, v instanceof Boolean ? ((Boolean) v ? 1L : 0L) : ((Number) v).longValue(), null);
                            break;
                        case ogrConstants.OFTReal:
                            feature.setRead(i, ((Number) v).doubleValue(), null);
                            break;
                        default:
                            String s = v.toString();
                            feature.setRead(i, s, s.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            layer.features.add(feature);
        }
        if (geomType == -1) geomType = ogrConstants.wkbUnknown;
        if (any3D && geomType != ogrConstants.wkbUnknown) geomType |= ogrConstants.wkb25DBit;
        defn.setGeomType(geomType);
        // A "crs" member leaves the layer with no spatial reference here, whereas GDAL's driver
        // reads the CRS it names.
        if (!root.has("crs")) {
            SpatialReference wgs84 = new SpatialReference();
            wgs84.SetWellKnownGeogCS("WGS84");
            layer.srs = wgs84;
        }
        DataSource ds = new DataSource(driver, file.getPath(), true, false);
        ds.layers.add(layer);
        return ds;
    }

    private static int typeOf(Object v) {
        // Booleans become plain OFTInteger fields; GDAL's driver also gives such fields the
        // boolean subtype, which these classes have no way to hold.
        if (v instanceof Boolean) return ogrConstants.OFTInteger;
        if (v instanceof Integer) return ogrConstants.OFTInteger;
        if (v instanceof Long) return ogrConstants.OFTInteger64;
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && !(v instanceof Double || v instanceof Float)) return ogrConstants.OFTInteger64;
            return ogrConstants.OFTReal;
        }
        return ogrConstants.OFTString;
    }

    private static int merge(int had, int now) {
        if (had == -1 || had == now) return now;
        if (had == ogrConstants.OFTString || now == ogrConstants.OFTString) return ogrConstants.OFTString;
        if (had == ogrConstants.OFTReal || now == ogrConstants.OFTReal) return ogrConstants.OFTReal;
        return ogrConstants.OFTInteger64;
    }
}
