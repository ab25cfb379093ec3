// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFLine: a LINE entity.
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

public class DXFLine extends DXFEntity {
    private Point start = new Point();
    private Point end = new Point();

    public Point getStartPoint() { return start; }
    public void setStartPoint(Point p) { this.start = p; }
    public Point getEndPoint() { return end; }
    public void setEndPoint(Point p) { this.end = p; }

    @Override
    public String getType() { return "LINE"; }

    @Override
    public double getLength() { return distance(start, end); }
}
