// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFCircle: a CIRCLE entity.
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

public class DXFCircle extends DXFEntity {
    protected Point center = new Point();
    protected double radius;

    public Point getCenterPoint() { return center; }
    public void setCenterPoint(Point p) { this.center = p; }
    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }

    @Override
    public String getType() { return "CIRCLE"; }

    @Override
    public double getLength() { return 2 * Math.PI * radius; }
}
