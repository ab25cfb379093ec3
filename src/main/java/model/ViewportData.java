package model;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;

/**
 * A VIEWPORT entity: its centre in paper space, the view it shows (centre, target, direction),
 * snap and grid settings, UCS, and the layers frozen in it.
 */
public final class ViewportData extends EntityData {
    public final Coordinate center = new Coordinate(0, 0, 0);
    public final Coordinate viewCenter = new Coordinate(0, 0, 0);
    public final Coordinate viewTarget = new Coordinate(0, 0, 0);
    public final Coordinate viewDirection = new Coordinate(0, 0, 0);
    public final Coordinate snapBase = new Coordinate(0, 0, 0);
    public final Coordinate snapSpacing = new Coordinate(0, 0, 0);
    public final Coordinate gridSpacing = new Coordinate(0, 0, 0);
    public final Coordinate ucsOrigin = new Coordinate(0, 0, 0);
    public final Coordinate ucsXAxis = new Coordinate(0, 0, 0);
    public final Coordinate ucsYAxis = new Coordinate(0, 0, 0);
    public final List<String> frozenLayers = new ArrayList<>();

    public final void addFrozenLayer(String layer) {
        frozenLayers.add(layer);
    }
}
