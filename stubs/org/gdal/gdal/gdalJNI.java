// Stand-in for GDAL's Java binding class org.gdal.gdal.gdalJNI (GDAL 3.x, native library not
// available on this machine). Only the configuration options are kept; they are read by the
// Java OGR stand-in in org.gdal.ogr (SHAPE_ENCODING).
package org.gdal.gdal;

import java.util.concurrent.ConcurrentHashMap;

public class gdalJNI {
    private static final ConcurrentHashMap<String, String> OPTIONS = new ConcurrentHashMap<>();

    public static void SetConfigOption(String key, String value) {
        if (key == null) return;
        if (value == null) OPTIONS.remove(key.toUpperCase());
        else OPTIONS.put(key.toUpperCase(), value);
    }

    public static String GetConfigOption(String key, String defaultValue) {
        if (key == null) return defaultValue;
        String v = OPTIONS.get(key.toUpperCase());
        return v != null ? v : defaultValue;
    }
}
