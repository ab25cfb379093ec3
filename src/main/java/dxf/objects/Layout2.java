/*
 * Extends PlotSettings with origin and extent points, each paired with a Coordinate, and axis
 * vectors that start as unit x and y. typeName is final in PlotSettings, so this type still
 * reports PLOTSETTINGS.
 */
package dxf.objects;

import org.kabeja.dxf.helpers.Point;
import org.locationtech.jts.geom.Coordinate;
import org.kabeja.dxf.helpers.Vector;

public final class Layout2 extends PlotSettings {
    public final Point originPoint = new Point();
    public final Coordinate originTransform = new Coordinate();

    public final Point extentPoint = new Point();
    public final Coordinate extentTransform = new Coordinate();

    public final Vector xAxis = new Vector(1.0, 0.0, 0.0);
    public final Vector yAxis = new Vector(0.0, 1.0, 0.0);
}
