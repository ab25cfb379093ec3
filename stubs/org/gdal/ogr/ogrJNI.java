// Stand-in for GDAL's Java binding class org.gdal.ogr.ogrJNI. The native entry points that take
// object pointers have no meaning without the native library; only RegisterAll is kept (the Java
// drivers in this package are always registered). Callers use the wrapper classes instead.
package org.gdal.ogr;

public class ogrJNI {
    public static void RegisterAll() {
        ogr.RegisterAll();
    }
}
