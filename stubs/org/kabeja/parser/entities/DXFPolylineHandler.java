// Stand-in for Kabeja 0.4 org.kabeja.parser.entities.DXFPolylineHandler: builds DXFPolyline
// entities from POLYLINE and the VERTEX records that follow it up to SEQEND.
package org.kabeja.parser.entities;

import org.kabeja.dxf.DXFEntity;
import org.kabeja.dxf.DXFPolyline;
import org.kabeja.dxf.DXFVertex;
import org.kabeja.parser.DXFValue;

public class DXFPolylineHandler extends AbstractEntityHandler {
    private DXFPolyline e;
    private DXFVertex vertex;

    @Override public String getDXFEntityName() { return "POLYLINE"; }
    @Override public DXFEntity getDXFEntity() { return e; }
    @Override public boolean isFollowSequence() { return true; }

    @Override
    public void startDXFEntity() {
        e = new DXFPolyline();
        vertex = null;
    }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        if (groupCode == 0) {
            endVertex();
            if (value.getValue().equals("VERTEX")) {
                vertex = new DXFVertex();
                vertex.setLayerName(e.getLayerName());
            }
            return;
        }
        if (vertex != null) {
            if (parsePoint(groupCode, 10, value, vertex.getPoint())) return;
            switch (groupCode) {
                case 42: vertex.setBulge(value.getDoubleValue()); break;
                case 70: vertex.setFlags(value.getIntegerValue()); break;
                case 40: vertex.setStartWidth(value.getDoubleValue()); break;
                case 41: vertex.setEndWidth(value.getDoubleValue()); break;
                default: parseCommonProperty(groupCode, value, vertex);
            }
            return;
        }
        switch (groupCode) {
            case 70: e.setFlags(value.getIntegerValue()); break;
            case 40: e.setConstantWidth(value.getDoubleValue()); break;
            default: parseCommonProperty(groupCode, value, e);
        }
    }

    private void endVertex() {
        if (vertex != null) e.addVertex(vertex);
        vertex = null;
    }

    @Override
    public void endDXFEntity() {
        endVertex();
    }
}
