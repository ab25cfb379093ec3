// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFText: a TEXT entity.
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

public class DXFText extends DXFEntity {
    protected Point insertPoint = new Point();
    protected Point alignmentPoint = new Point();
    protected String text = "";
    protected double height;
    protected double rotation;

    public Point getInsertPoint() { return insertPoint; }
    public void setInsertPoint(Point p) { this.insertPoint = p; }
    public Point getAlignmentPoint() { return alignmentPoint; }
    public void setAlignmentPoint(Point p) { this.alignmentPoint = p; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public double getHeight() { return height; }
    public void setHeight(double height) { this.height = height; }
    public double getRotation() { return rotation; }
    public void setRotation(double rotation) { this.rotation = rotation; }

    @Override
    public String getType() { return "TEXT"; }

    @Override
    public double getLength() { return 0; }
}
