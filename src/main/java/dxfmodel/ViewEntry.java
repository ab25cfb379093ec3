package dxfmodel;

import org.locationtech.jts.geom.Coordinate;

/**
 * A VIEW table record: its centre and its UCS origin and axes.
 */
public final class ViewEntry {
    public final Coordinate center = new Coordinate(0, 0, 0);
    public final Coordinate ucsOrigin = new Coordinate(0, 0, 0);
    public final Coordinate ucsXAxis = new Coordinate(0, 0, 0);
    public final Coordinate ucsYAxis = new Coordinate(0, 0, 0);
}
