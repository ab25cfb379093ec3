package dxfmodel;

import org.locationtech.jts.geom.Coordinate;

/**
 * A VPORT table record: its lower-left corner (groups 10/20) and view centre (groups 12/22).
 */
public final class ViewportData {
    public final Coordinate lowerLeft = new Coordinate(0, 0, 0);
    public final Coordinate viewCenter = new Coordinate(0, 0, 0);
}
