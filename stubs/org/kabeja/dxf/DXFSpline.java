// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFSpline: a SPLINE (NURBS control points, knots,
// weights, fit points); DXFSplineConverter turns it into a polyline.
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.List;
import org.kabeja.dxf.helpers.DXFSplineConverter;
import org.kabeja.dxf.helpers.Point;

public class DXFSpline extends DXFEntity {
    private int degree = 3;
    private int flags;
    private final List<Double> knots = new ArrayList<>();
    private final List<Double> weights = new ArrayList<>();
    private final List<Point> controlPoints = new ArrayList<>();
    private final List<Point> fitPoints = new ArrayList<>();

    public int getDegree() { return degree; }
    public void setDegree(int degree) { this.degree = degree; }
    public int getFlags() { return flags; }
    public void setFlags(int flags) { this.flags = flags; }
    public boolean isClosed() { return (flags & 1) == 1; }
    public List<Double> getKnots() { return knots; }
    public List<Double> getWeights() { return weights; }
    public List<Point> getControlPoints() { return controlPoints; }
    public List<Point> getFitPoints() { return fitPoints; }

    @Override
    public String getType() { return "SPLINE"; }

    @Override
    public double getLength() {
        return DXFSplineConverter.toDXFPolyline(this).getLength();
    }
}
