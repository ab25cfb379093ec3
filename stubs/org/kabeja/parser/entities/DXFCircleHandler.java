// Stand-in for Kabeja 0.4 org.kabeja.parser.entities.DXFCircleHandler: builds DXFCircle entities.
package org.kabeja.parser.entities;

import org.kabeja.dxf.DXFCircle;
import org.kabeja.dxf.DXFEntity;
import org.kabeja.parser.DXFValue;

public class DXFCircleHandler extends AbstractEntityHandler {
    private DXFCircle e;

    @Override public String getDXFEntityName() { return "CIRCLE"; }
    @Override public void startDXFEntity() { e = new DXFCircle(); }
    @Override public DXFEntity getDXFEntity() { return e; }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        if (parsePoint(groupCode, 10, value, e.getCenterPoint())) return;
        if (groupCode == 40) e.setRadius(value.getDoubleValue());
        else parseCommonProperty(groupCode, value, e);
    }
}
