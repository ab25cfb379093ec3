// Stand-in for Kabeja 0.4 org.kabeja.parser.entities.DXFEllipseHandler: builds DXFEllipse entities.
package org.kabeja.parser.entities;

import org.kabeja.dxf.DXFEllipse;
import org.kabeja.dxf.DXFEntity;
import org.kabeja.parser.DXFValue;

public class DXFEllipseHandler extends AbstractEntityHandler {
    private DXFEllipse e;

    @Override public String getDXFEntityName() { return "ELLIPSE"; }
    @Override public void startDXFEntity() { e = new DXFEllipse(); }
    @Override public DXFEntity getDXFEntity() { return e; }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        if (parsePoint(groupCode, 10, value, e.getCenterPoint())) return;
        if (parsePoint(groupCode, 11, value, e.getMajorAxisDirection())) return;
        switch (groupCode) {
            case 40: e.setRatio(value.getDoubleValue()); break;
            case 41: e.setStartParameter(value.getDoubleValue()); break;
            case 42: e.setEndParameter(value.getDoubleValue()); break;
            default: parseCommonProperty(groupCode, value, e);
        }
    }
}
