// Stand-in for Kabeja 0.4 org.kabeja.parser.entities.DXFInsertHandler: builds DXFInsert entities;
// the ATTRIB records that follow an INSERT with group 66 = 1 are read past up to SEQEND.
package org.kabeja.parser.entities;

import org.kabeja.dxf.DXFEntity;
import org.kabeja.dxf.DXFInsert;
import org.kabeja.parser.DXFValue;

public class DXFInsertHandler extends AbstractEntityHandler {
    private DXFInsert e;
    private boolean attributesFollow;
    private boolean inAttribute;

    @Override public String getDXFEntityName() { return "INSERT"; }
    @Override public DXFEntity getDXFEntity() { return e; }
    @Override public boolean isFollowSequence() { return attributesFollow; }

    @Override
    public void startDXFEntity() {
        e = new DXFInsert();
        attributesFollow = false;
        inAttribute = false;
    }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        if (groupCode == 0) {
            inAttribute = true;
            return;
        }
        if (inAttribute) return;
        if (parsePoint(groupCode, 10, value, e.getPoint())) return;
        switch (groupCode) {
            case 2: e.setBlockID(value.getValue()); break;
            case 41: e.setScaleX(value.getDoubleValue()); break;
            case 42: e.setScaleY(value.getDoubleValue()); break;
            case 43: e.setScaleZ(value.getDoubleValue()); break;
            case 50: e.setRotate(value.getDoubleValue()); break;
            case 66: attributesFollow = value.getIntegerValue() == 1; break;
            default: parseCommonProperty(groupCode, value, e);
        }
    }
}
