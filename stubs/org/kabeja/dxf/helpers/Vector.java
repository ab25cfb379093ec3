// Stand-in for Kabeja 0.4 org.kabeja.dxf.helpers.Vector (a 3D direction), written for this app.
package org.kabeja.dxf.helpers;

public class Vector extends Point {
    public Vector() {
    }

    public Vector(double x, double y, double z) {
        super(x, y, z);
    }

    public double getLength() {
        return Math.sqrt(x * x + y * y + z * z);
    }
}
