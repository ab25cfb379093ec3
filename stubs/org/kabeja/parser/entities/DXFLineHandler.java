// Stand-in for Kabeja 0.4 org.kabeja.parser.entities.DXFLineHandler: builds DXFLine entities.
package org.kabeja.parser.entities;

import org.kabeja.dxf.DXFLine;
import org.kabeja.dxf.DXFEntity;
import org.kabeja.parser.DXFValue;

public class DXFLineHandler extends AbstractEntityHandler {
    private DXFLine e;

    @Override public String getDXFEntityName() { return "LINE"; }
    @Override public void startDXFEntity() { e = new DXFLine(); }
    @Override public DXFEntity getDXFEntity() { return e; }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        if (parsePoint(groupCode, 10, value, e.getStartPoint())) return;
        if (parsePoint(groupCode, 11, value, e.getEndPoint())) return;
        parseCommonProperty(groupCode, value, e);
    }
}
