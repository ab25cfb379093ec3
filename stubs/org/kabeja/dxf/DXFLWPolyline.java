// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFLWPolyline: an LWPOLYLINE (2D vertices at one elevation).
package org.kabeja.dxf;

public class DXFLWPolyline extends DXFPolyline {
    private double elevation;

    public double getElevation() { return elevation; }
    public void setElevation(double elevation) { this.elevation = elevation; }

    @Override
    public String getType() { return "LWPOLYLINE"; }
}
