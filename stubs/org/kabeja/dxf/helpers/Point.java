// Stand-in for Kabeja 0.4 org.kabeja.dxf.helpers.Point (a 3D point), written for this app.
package org.kabeja.dxf.helpers;

public class Point {
    protected double x;
    protected double y;
    protected double z;

    public Point() {
    }

    public Point(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setX(double x) { this.x = x; }
    public void setY(double y) { this.y = y; }
    public void setZ(double z) { this.z = z; }

    @Override
    public String toString() {
        return x + "," + y + "," + z;
    }
}
