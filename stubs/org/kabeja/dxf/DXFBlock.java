// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFBlock: a named block with its base point and entities.
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.List;
import org.kabeja.dxf.helpers.Point;

public class DXFBlock {
    private String name = "";
    private String layerName = DXFConstants.DEFAULT_LAYER;
    private Point referencePoint = new Point();
    private final List<DXFEntity> entities = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLayerID() { return layerName; }
    public void setLayerID(String layerName) { this.layerName = layerName; }
    public Point getReferencePoint() { return referencePoint; }
    public void setReferencePoint(Point p) { this.referencePoint = p; }
    public void addDXFEntity(DXFEntity entity) { entities.add(entity); }
    public List getDXFEntities() { return entities; }
}
