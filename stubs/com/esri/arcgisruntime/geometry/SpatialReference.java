// Stand-in for com.esri.arcgisruntime.geometry.SpatialReference (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;

/**
 * A coordinate system named by its WKID. The definitions come from the EPSG tables of proj4j
 * (proj4j-epsg); an Esri code with an EPSG twin (102100 = 3857) uses the twin's definition.
 */
public final class SpatialReference {
    private static final CRSFactory FACTORY = new CRSFactory();
    private static final Map<Integer, SpatialReference> CACHE = new ConcurrentHashMap<>();
    private static volatile Properties wktTable;

    private final int wkid;
    private final CoordinateReferenceSystem crs;

    private SpatialReference(int wkid, CoordinateReferenceSystem crs) {
        this.wkid = wkid;
        this.crs = crs;
    }

    private static int epsgCode(int wkid) {
        switch (wkid) {
            case 102100:
            case 102113:
                return 3857;
            default:
                return wkid;
        }
    }

    public static SpatialReference create(int wkid) {
        SpatialReference cached = CACHE.get(wkid);
        if (cached != null) {
            return cached;
        }
        CoordinateReferenceSystem crs;
        try {
            // Only proj4j's EPSG definitions are looked up, so an Esri-only wkid other than 102100
            // and 102113 fails here, though the real class accepts it.
            crs = FACTORY.createFromName("EPSG:" + epsgCode(wkid));
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Invalid argument: unknown wkid " + wkid, e);
        }
        if (crs == null) {
            throw new IllegalArgumentException("Invalid argument: unknown wkid " + wkid);
        }
        SpatialReference sr = new SpatialReference(wkid, crs);
        CACHE.put(wkid, sr);
        return sr;
    }

    public int getWkid() {
        return wkid;
    }

    public boolean isGeographic() {
        return Boolean.TRUE.equals(crs.isGeographic());
    }

    public boolean isProjected() {
        return !isGeographic();
    }

    /** The OGC well-known text of the EPSG definition. */
    public String getWKText() {
        Properties table = wktTable;
        if (table == null) {
            table = new Properties();
            try (InputStream in = SpatialReference.class.getResourceAsStream("/proj4/wkt/epsg.properties")) {
                if (in != null) {
                    table.load(in);
                }
            } catch (IOException e) {
                throw new IllegalStateException("EPSG WKT table unreadable", e);
            }
            wktTable = table;
        }
        // A code missing from the bundled table gives an empty string here; the real class always
        // returns its own Esri-style text.
        return table.getProperty(String.valueOf(epsgCode(wkid)), "");
    }

    CoordinateReferenceSystem crs() {
        return crs;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SpatialReference && ((SpatialReference) other).wkid == wkid;
    }

    @Override
    public int hashCode() {
        return wkid;
    }

    @Override
    public String toString() {
        return "SpatialReference[wkid=" + wkid + "]";
    }
}
