// Stand-in for Kabeja 0.4 org.kabeja.parser.entities.DXFArcHandler: builds DXFArc entities.
package org.kabeja.parser.entities;

import org.kabeja.dxf.DXFArc;
import org.kabeja.dxf.DXFEntity;
import org.kabeja.parser.DXFValue;

public class DXFArcHandler extends AbstractEntityHandler {
    private DXFArc e;

    @Override public String getDXFEntityName() { return "ARC"; }
    @Override public void startDXFEntity() { e = new DXFArc(); }
    @Override public DXFEntity getDXFEntity() { return e; }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        if (parsePoint(groupCode, 10, value, e.getCenterPoint())) return;
        switch (groupCode) {
            case 40: e.setRadius(value.getDoubleValue()); break;
            case 50: e.setStartAngle(value.getDoubleValue()); break;
            case 51: e.setEndAngle(value.getDoubleValue()); break;
            default: parseCommonProperty(groupCode, value, e);
        }
    }
}
