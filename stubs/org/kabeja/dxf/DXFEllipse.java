// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFEllipse: an ELLIPSE entity (major axis as a vector from
// the centre, minor/major ratio, start and end parameters in radians).
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;
import org.kabeja.dxf.helpers.Vector;

public class DXFEllipse extends DXFEntity {
    private Point center = new Point();
    private Vector majorAxisDirection = new Vector();
    private double ratio = 1;
    private double startParameter;
    private double endParameter = 2 * Math.PI;

    public Point getCenterPoint() { return center; }
    public void setCenterPoint(Point p) { this.center = p; }
    public Vector getMajorAxisDirection() { return majorAxisDirection; }
    public void setMajorAxisDirection(Vector v) { this.majorAxisDirection = v; }
    public double getRatio() { return ratio; }
    public void setRatio(double ratio) { this.ratio = ratio; }
    public double getStartParameter() { return startParameter; }
    public void setStartParameter(double p) { this.startParameter = p; }
    public double getEndParameter() { return endParameter; }
    public void setEndParameter(double p) { this.endParameter = p; }

    public double getHalfMajorAxisLength() {
        return majorAxisDirection.getLength();
    }

    @Override
    public String getType() { return "ELLIPSE"; }

    @Override
    public double getLength() {
        double a = getHalfMajorAxisLength();
        double b = a * ratio;
        double end = endParameter <= startParameter ? endParameter + 2 * Math.PI : endParameter;
        int steps = 360;
        double length = 0;
        double px = a * Math.cos(startParameter);
        double py = b * Math.sin(startParameter);
        for (int i = 1; i <= steps; i++) {
            double t = startParameter + (end - startParameter) * i / steps;
            double x = a * Math.cos(t);
            double y = b * Math.sin(t);
            length += Math.hypot(x - px, y - py);
            px = x;
            py = y;
        }
        return length;
    }
}
