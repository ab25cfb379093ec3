// Stand-in for GDAL's org.gdal.ogr.ogr: driver registry and geometry factories, in Java.
// Drivers: "ESRI Shapefile" (read and write .shp/.shx/.dbf/.prj/.cpg) and "GeoJSON" (read).
package org.gdal.ogr;

public class ogr implements ogrConstants {
    private static final Driver SHAPEFILE = new Driver("ESRI Shapefile");
    private static final Driver GEOJSON = new Driver("GeoJSON");

    public static void RegisterAll() {
        // The Java drivers need no registration.
    }

    public static Driver GetDriverByName(String name) {
        if (name == null) return null;
        if (name.equalsIgnoreCase(SHAPEFILE.getName())) return SHAPEFILE;
        if (name.equalsIgnoreCase(GEOJSON.getName())) return GEOJSON;
        return null;
    }

    public static DataSource Open(String path) {
        return Open(path, 0);
    }

    public static DataSource Open(String path, int update) {
        if (path == null) return null;
        String lower = path.toLowerCase();
        if (lower.endsWith(".json") || lower.endsWith(".geojson")) return GEOJSON.Open(path, update);
        return SHAPEFILE.Open(path, update);
    }

    public static Geometry CreateGeometryFromWkt(String wkt) {
        return Geometry.CreateFromWkt(wkt);
    }

    public static Geometry CreateGeometryFromJson(String json) {
        return Geometry.CreateFromJson(json);
    }
}
