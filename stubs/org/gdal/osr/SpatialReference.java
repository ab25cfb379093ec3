// Stand-in for GDAL's org.gdal.osr.SpatialReference: keeps the WKT text (written to and read from
// a shapefile's .prj). Projection work is done elsewhere (the map engine stand-in, proj4j).
package org.gdal.osr;

public class SpatialReference {
    private static final String WGS84_WKT = "GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\",SPHEROID[\"WGS 84\",6378137,298.257223563,"
            + "AUTHORITY[\"EPSG\",\"7030\"]],AUTHORITY[\"EPSG\",\"6326\"]],PRIMEM[\"Greenwich\",0,AUTHORITY[\"EPSG\",\"8901\"]],"
            + "UNIT[\"degree\",0.0174532925199433,AUTHORITY[\"EPSG\",\"9122\"]],AXIS[\"Latitude\",NORTH],AXIS[\"Longitude\",EAST],"
            + "AUTHORITY[\"EPSG\",\"4326\"]]";

    private String wkt;

    public SpatialReference() {
        this.wkt = "";
    }

    public SpatialReference(String wkt) {
        this.wkt = wkt == null ? "" : wkt.trim();
    }

    public int SetWellKnownGeogCS(String name) {
        if (name == null) return 6;
        String n = name.trim().toUpperCase();
        if (n.equals("WGS84") || n.equals("EPSG:4326") || n.equals("CRS84")) {
            wkt = WGS84_WKT;
            return 0;
        }
        return 6;
    }

    /**
     * The code of the AUTHORITY node directly under the root node (targetKey null) or under the node
     * of that name, as GDAL's GetAuthorityCode; null when that node names no authority. A geographic
     * system without one (an ESRI-style .prj) is identified by its datum, as GDAL does when it reads a
     * .prj, for the systems the app works in.
     */
    public String GetAuthorityCode(String targetKey) {
        String code = authorityCode(targetKey);
        if (code != null || targetKey != null || !wkt.startsWith("GEOGCS[")) return code;
        String datum = wkt.toUpperCase().replace(' ', '_');
        if (datum.contains("WGS_1984") || datum.contains("WGS_84")) return "4326";
        if (datum.contains("CHINA_2000") || datum.contains("CGCS2000") || datum.contains("CHINA_GEODETIC_COORDINATE_SYSTEM_2000")) return "4490";
        if (datum.contains("NEW_BEIJING")) return "4555";
        if (datum.contains("BEIJING_1954")) return "4214";
        if (datum.contains("XIAN_1980")) return "4610";
        return null;
    }

    private String authorityCode(String targetKey) {
        int start = 0;
        if (targetKey != null && !wkt.startsWith(targetKey + "[")) {
            start = wkt.indexOf(targetKey + "[");
            if (start < 0) return null;
        }
        int depth = 0;
        for (int i = wkt.indexOf('[', start); i >= 0 && i < wkt.length(); i++) {
            char c = wkt.charAt(i);
            if (c == '[') depth++;
            else if (c == ']' && --depth == 0) return null;
            else if (depth == 1 && wkt.startsWith("AUTHORITY[", i)) {
                String[] parts = wkt.substring(i + 10, wkt.indexOf(']', i)).split(",");
                return parts.length < 2 ? null : parts[1].trim().replace("\"", "");
            }
        }
        return null;
    }

    public String ExportToWkt() {
        return wkt;
    }

    @Override
    public String toString() {
        return wkt;
    }
}
