/*
 * Object reporting PLOTSETTINGS, with four margins starting at zero, a print-area coordinate and a
 * plot origin; subclasses cannot override the type name.
 */
package dxf.objects;

import org.kabeja.dxf.helpers.Point;
import org.locationtech.jts.geom.Coordinate;

public class PlotSettings extends DxfObject {
    @Override public final String typeName() { return "PLOTSETTINGS"; }

    public double[] margins = new double[4];
    public final Coordinate printArea = new Coordinate();
    public final Point plotOrigin = new Point();
}
