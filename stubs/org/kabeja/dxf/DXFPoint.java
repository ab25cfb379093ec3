// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFPoint: a POINT entity.
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

public class DXFPoint extends DXFEntity {
    protected Point p = new Point();

    public Point getPoint() { return p; }
    public void setPoint(Point p) { this.p = p; }
    public double getX() { return p.getX(); }
    public double getY() { return p.getY(); }
    public double getZ() { return p.getZ(); }

    @Override
    public String getType() { return "POINT"; }

    @Override
    public double getLength() { return 0; }
}
