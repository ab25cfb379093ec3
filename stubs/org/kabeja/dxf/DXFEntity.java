// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFEntity: common properties of a parsed DXF entity.
package org.kabeja.dxf;

public abstract class DXFEntity {
    protected String layerName = DXFConstants.DEFAULT_LAYER;
    protected int color = DXFConstants.COLOR_BYLAYER;
    protected String lineType = "";
    protected String id = "";
    protected DXFDocument doc;

    public String getLayerName() { return layerName; }
    public void setLayerName(String layerName) { this.layerName = layerName; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public String getLineType() { return lineType; }
    public void setLineType(String lineType) { this.lineType = lineType; }
    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
    public void setDXFDocument(DXFDocument doc) { this.doc = doc; }
    public DXFDocument getDXFDocument() { return doc; }

    /** The entity type name as written in the DXF file (LINE, POLYLINE, ...). */
    public abstract String getType();

    /** Length of the entity's outline; 0 for entities without one. */
    public abstract double getLength();

    protected static double distance(org.kabeja.dxf.helpers.Point a, org.kabeja.dxf.helpers.Point b) {
        double dx = a.getX() - b.getX();
        double dy = a.getY() - b.getY();
        double dz = a.getZ() - b.getZ();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
