// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFArc: an ARC entity (angles in degrees, counter-clockwise).
package org.kabeja.dxf;

public class DXFArc extends DXFCircle {
    private double startAngle;
    private double endAngle;

    public double getStartAngle() { return startAngle; }
    public void setStartAngle(double a) { this.startAngle = a; }
    public double getEndAngle() { return endAngle; }
    public void setEndAngle(double a) { this.endAngle = a; }

    public double getTotalAngle() {
        double a = endAngle - startAngle;
        while (a <= 0) a += 360;
        return a;
    }

    @Override
    public String getType() { return "ARC"; }

    @Override
    public double getLength() { return getTotalAngle() * Math.PI / 180 * radius; }
}
