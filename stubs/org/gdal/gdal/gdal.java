// Stand-in for GDAL's Java binding class org.gdal.gdal.gdal (configuration options only).
package org.gdal.gdal;

public class gdal {
    public static void SetConfigOption(String key, String value) {
        gdalJNI.SetConfigOption(key, value);
    }

    public static String GetConfigOption(String key, String defaultValue) {
        return gdalJNI.GetConfigOption(key, defaultValue);
    }

    public static String GetConfigOption(String key) {
        return gdalJNI.GetConfigOption(key, null);
    }
}
