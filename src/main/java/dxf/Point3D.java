package dxf;

import java.io.Serializable;

/**
 * point in 3D coordinates
 */

public final class Point3D implements Serializable {

    public final double x;	// X coordinate
    public final double y;	// Y coordinate
    public final double z;	// Z coordinate

    public Point3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point3D(Point3D pt) {
        this.x = pt.x;
        this.y = pt.y;
        this.z = pt.z;
    }

    // Determine equality of two points
    @Override
    public final boolean equals(Object o) {

        // A null argument or a non-Point3D gives false.
        if (!(o instanceof Point3D)) {
            return false;
        }

        Point3D p = (Point3D) o;

        // check the x, y and z values
        return (x == p.x) && (y == p.y) && (z == p.z);
    }

    // Hash code consistent with equals; adding 0.0 maps -0.0 to 0.0
    @Override
    public int hashCode() {
        int h = Double.hashCode(x + 0.0);
        h = 31 * h + Double.hashCode(y + 0.0);
        return 31 * h + Double.hashCode(z + 0.0);
    }

    /*
     * define cross of two vectors
     */
    public static Point3D cross(Point3D p1, Point3D p2) {
        // For example, (1,0,0) × (0,1,0) gives (0,0,1). Swapping the arguments negates the result.
        return new Point3D(p1.y * p2.z - p1.z * p2.y,
                p1.z * p2.x - p1.x * p2.z,
                p1.x * p2.y - p1.y * p2.x);
    }

    /*
     * define length of vector
     */
    public static double length(Point3D p) {
        // For example, (3,4,0) gives 5.
        return Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z);
    }
}
