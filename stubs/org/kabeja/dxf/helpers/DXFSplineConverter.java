// Stand-in for Kabeja 0.4 org.kabeja.dxf.helpers.DXFSplineConverter: evaluates a spline's NURBS
// (de Boor, rational) into polyline vertices; a spline with fit points only is joined through them.
package org.kabeja.dxf.helpers;

import java.util.List;
import org.kabeja.dxf.DXFPolyline;
import org.kabeja.dxf.DXFSpline;
import org.kabeja.dxf.DXFVertex;

public final class DXFSplineConverter {
    private DXFSplineConverter() {
    }

    public static DXFPolyline toDXFPolyline(DXFSpline spline) {
        DXFPolyline p = new DXFPolyline();
        p.setLayerName(spline.getLayerName());
        p.setColor(spline.getColor());
        p.setLineType(spline.getLineType());
        p.setFlags(spline.isClosed() ? 1 : 0);
        List<Point> ctrl = spline.getControlPoints();
        List<Double> knots = spline.getKnots();
        int degree = spline.getDegree();
        if (ctrl.size() > degree && degree > 0 && knots.size() == ctrl.size() + degree + 1) {
            double t0 = knots.get(degree);
            double t1 = knots.get(ctrl.size());
            int samples = Math.max(20, ctrl.size() * 10);
            for (int i = 0; i <= samples; i++) {
                double t = t0 + (t1 - t0) * i / samples;
                p.addVertex(new DXFVertex(evaluate(spline, t)));
            }
        } else {
            List<Point> pts = spline.getFitPoints().isEmpty() ? ctrl : spline.getFitPoints();
            for (Point pt : pts) p.addVertex(new DXFVertex(new Point(pt.getX(), pt.getY(), pt.getZ())));
        }
        return p;
    }

    private static Point evaluate(DXFSpline s, double t) {
        List<Point> ctrl = s.getControlPoints();
        List<Double> knots = s.getKnots();
        List<Double> w = s.getWeights();
        int p = s.getDegree();
        int n = ctrl.size();
        int k = p;
        while (k < n - 1 && t >= knots.get(k + 1)) k++;
        double[][] d = new double[p + 1][4];
        for (int j = 0; j <= p; j++) {
            Point c = ctrl.get(j + k - p);
            double weight = w.size() == n ? w.get(j + k - p) : 1.0;
            d[j][0] = c.getX() * weight;
            d[j][1] = c.getY() * weight;
            d[j][2] = c.getZ() * weight;
            d[j][3] = weight;
        }
        for (int r = 1; r <= p; r++) {
            for (int j = p; j >= r; j--) {
                double left = knots.get(j + k - p);
                double right = knots.get(j + 1 + k - r);
                double alpha = right == left ? 0 : (t - left) / (right - left);
                for (int c = 0; c < 4; c++) d[j][c] = (1 - alpha) * d[j - 1][c] + alpha * d[j][c];
            }
        }
        double weight = d[p][3] == 0 ? 1 : d[p][3];
        return new Point(d[p][0] / weight, d[p][1] / weight, d[p][2] / weight);
    }
}
