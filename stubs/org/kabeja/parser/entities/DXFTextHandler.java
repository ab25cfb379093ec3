// Stand-in for Kabeja 0.4 org.kabeja.parser.entities.DXFTextHandler: builds DXFText entities.
package org.kabeja.parser.entities;

import org.kabeja.dxf.DXFText;
import org.kabeja.dxf.DXFEntity;
import org.kabeja.parser.DXFValue;

public class DXFTextHandler extends AbstractEntityHandler {
    private DXFText e;

    @Override public String getDXFEntityName() { return "TEXT"; }
    @Override public void startDXFEntity() { e = new DXFText(); }
    @Override public DXFEntity getDXFEntity() { return e; }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        if (parsePoint(groupCode, 10, value, e.getInsertPoint())) return;
        if (parsePoint(groupCode, 11, value, e.getAlignmentPoint())) return;
        switch (groupCode) {
            case 1: e.setText(value.getValue()); break;
            case 40: e.setHeight(value.getDoubleValue()); break;
            case 50: e.setRotation(value.getDoubleValue()); break;
            default: parseCommonProperty(groupCode, value, e);
        }
    }
}
