package app.util;

import org.locationtech.jts.geom.Geometry;

/**
 * One DXF entity as CadLoadTask reads it: the layer it is on, its geometry, its DXF type (LINE,
 * POLYLINE, LWPOLYLINE, CIRCLE, ARC, ELLIPSE, TEXT, MTEXT, INSERT, POINT) and the text it carries
 * (the text of TEXT/MTEXT, "x,y,radius" of a circle, "x\ny" of a point; null for the others).
 */
public final class DxfEntity {
    public final String layerName;
    public final Geometry geometry;
    public final String type;
    public final String text;
    public EntityProperty property;

    public DxfEntity(String layerName, Geometry geometry, String type, String text) {
        this.layerName = layerName;
        this.geometry = geometry;
        this.type = type;
        this.text = text;
    }

    public void setProperty(EntityProperty property) {
        this.property = property;
    }
}
