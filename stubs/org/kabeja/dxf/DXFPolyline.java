// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFPolyline: a POLYLINE entity with its vertices and
// flags (bit 1 = closed). Its length counts bulged segments as arcs.
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.Iterator;

public class DXFPolyline extends DXFEntity {
    protected ArrayList vertices = new ArrayList();
    protected int flags;
    protected double constantWidth;

    public void addVertex(DXFVertex v) { vertices.add(v); }
    public int getVertexCount() { return vertices.size(); }
    public DXFVertex getVertex(int i) { return (DXFVertex) vertices.get(i); }
    public Iterator getVertexIterator() { return vertices.iterator(); }
    public int getFlags() { return flags; }
    public void setFlags(int flags) { this.flags = flags; }
    public boolean isClosed() { return (flags & 1) == 1; }
    public double getConstantWidth() { return constantWidth; }
    public void setConstantWidth(double w) { this.constantWidth = w; }

    @Override
    public String getType() { return "POLYLINE"; }

    @Override
    public double getLength() {
        double length = 0;
        int n = vertices.size();
        int segments = isClosed() ? n : n - 1;
        for (int i = 0; i < segments; i++) {
            DXFVertex a = getVertex(i);
            DXFVertex b = getVertex((i + 1) % n);
            double chord = distance(a.getPoint(), b.getPoint());
            if (a.getBulge() == 0) {
                length += chord;
            } else {
                double angle = 4 * Math.atan(Math.abs(a.getBulge()));
                length += chord / (2 * Math.sin(angle / 2)) * angle;
            }
        }
        return length;
    }
}
