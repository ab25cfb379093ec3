// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFVertex: a polyline vertex with bulge and flags.
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

public class DXFVertex extends DXFPoint {
    private double bulge;
    private int flags;
    private double startWidth;
    private double endWidth;

    public DXFVertex() {
    }

    public DXFVertex(Point p) {
        this.p = p;
    }

    public double getBulge() { return bulge; }
    public void setBulge(double bulge) { this.bulge = bulge; }
    public int getFlags() { return flags; }
    public void setFlags(int flags) { this.flags = flags; }
    public double getStartWidth() { return startWidth; }
    public void setStartWidth(double w) { this.startWidth = w; }
    public double getEndWidth() { return endWidth; }
    public void setEndWidth(double w) { this.endWidth = w; }

    @Override
    public String getType() { return "VERTEX"; }
}
