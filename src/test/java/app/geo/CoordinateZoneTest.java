package app.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import org.junit.Test;

/** M19: a layer's coordinate system is the Gauss-Kruger zone MapConfig picks, and points convert into it. */
public class CoordinateZoneTest {

    @Test
    public void zoneFollowsSystemAndCentralMeridian() {
        // the 3-degree entry comes last in the table, so it wins over the 6-degree one for meridian 117
        assertEquals(4548, MapConfig.getZoneWkid(4490, 117, false));
        assertEquals(4527, MapConfig.getZoneWkid(4490, 117, true));
        assertEquals(2436, MapConfig.getZoneWkid(4214, 117, false));
        // no table for the system, or a meridian off the grid: Web Mercator
        assertEquals(3857, MapConfig.getZoneWkid(4326, 117, false));
        assertEquals(3857, MapConfig.getZoneWkid(4490, 140, false));
    }

    @Test
    public void pointOnCentralMeridianProjectsToFalseEasting() {
        Point wgs = new Point(117.0, 39.0, SpatialReference.create(4490));
        Point gk = (Point) GeometryEngine.project(wgs, SpatialReference.create(MapConfig.getZoneWkid(4490, 117, false)));
        assertEquals(500000.0, gk.getX(), 0.01);
        assertTrue(gk.getY() > 4.3e6 && gk.getY() < 4.4e6);
    }
}
