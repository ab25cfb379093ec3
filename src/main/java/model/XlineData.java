package model;

import org.locationtech.jts.geom.Coordinate;

/**
 * An XLINE entity: a line through basePoint (groups 10/20/30) running both ways along direction
 * (groups 11/21/31).
 */
public final class XlineData extends EntityData {
    public final Coordinate basePoint = new Coordinate(0, 0, 0);
    public final Coordinate direction = new Coordinate(0, 0, 0);
}
