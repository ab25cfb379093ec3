// Stand-in for Kabeja 0.4 org.kabeja.parser.entities.DXFPointHandler: builds DXFPoint entities.
package org.kabeja.parser.entities;

import org.kabeja.dxf.DXFPoint;
import org.kabeja.dxf.DXFEntity;
import org.kabeja.parser.DXFValue;

public class DXFPointHandler extends AbstractEntityHandler {
    private DXFPoint e;

    @Override public String getDXFEntityName() { return "POINT"; }
    @Override public void startDXFEntity() { e = new DXFPoint(); }
    @Override public DXFEntity getDXFEntity() { return e; }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        if (parsePoint(groupCode, 10, value, e.getPoint())) return;
        parseCommonProperty(groupCode, value, e);
    }
}
