// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFInsert: an INSERT (block reference).
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

public class DXFInsert extends DXFEntity {
    private Point point = new Point();
    private String blockID = "";
    private double scaleX = 1;
    private double scaleY = 1;
    private double scaleZ = 1;
    private double rotate;

    public Point getPoint() { return point; }
    public void setPoint(Point p) { this.point = p; }
    public String getBlockID() { return blockID; }
    public void setBlockID(String id) { this.blockID = id; }
    public double getScaleX() { return scaleX; }
    public void setScaleX(double s) { this.scaleX = s; }
    public double getScaleY() { return scaleY; }
    public void setScaleY(double s) { this.scaleY = s; }
    public double getScaleZ() { return scaleZ; }
    public void setScaleZ(double s) { this.scaleZ = s; }
    public double getRotate() { return rotate; }
    public void setRotate(double r) { this.rotate = r; }

    @Override
    public String getType() { return "INSERT"; }

    @Override
    public double getLength() { return 0; }
}
