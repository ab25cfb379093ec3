// Stand-in for Kabeja 0.4 org.kabeja.parser.entities.DXFLWPolylineHandler: builds DXFLWPolyline
// entities; each group 10 starts a vertex, 42 is its bulge, 38 the elevation of all vertices.
package org.kabeja.parser.entities;

import org.kabeja.dxf.DXFEntity;
import org.kabeja.dxf.DXFLWPolyline;
import org.kabeja.dxf.DXFVertex;
import org.kabeja.parser.DXFValue;

public class DXFLWPolylineHandler extends AbstractEntityHandler {
    private DXFLWPolyline e;
    private DXFVertex vertex;

    @Override public String getDXFEntityName() { return "LWPOLYLINE"; }
    @Override public DXFEntity getDXFEntity() { return e; }

    @Override
    public void startDXFEntity() {
        e = new DXFLWPolyline();
        vertex = null;
    }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        switch (groupCode) {
            case 10:
                vertex = new DXFVertex();
                vertex.setLayerName(e.getLayerName());
                vertex.getPoint().setX(value.getDoubleValue());
                e.addVertex(vertex);
                break;
            case 20: if (vertex != null) vertex.getPoint().setY(value.getDoubleValue()); break;
            case 42: if (vertex != null) vertex.setBulge(value.getDoubleValue()); break;
            case 40: if (vertex != null) vertex.setStartWidth(value.getDoubleValue()); break;
            case 41: if (vertex != null) vertex.setEndWidth(value.getDoubleValue()); break;
            case 38: e.setElevation(value.getDoubleValue()); break;
            case 43: e.setConstantWidth(value.getDoubleValue()); break;
            case 70: e.setFlags(value.getIntegerValue()); break;
            default: parseCommonProperty(groupCode, value, e);
        }
    }

    @Override
    public void endDXFEntity() {
        for (int i = 0; i < e.getVertexCount(); i++) {
            e.getVertex(i).getPoint().setZ(e.getElevation());
            e.getVertex(i).setLayerName(e.getLayerName());
        }
    }
}
