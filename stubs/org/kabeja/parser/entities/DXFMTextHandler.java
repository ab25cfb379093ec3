// Stand-in for Kabeja 0.4 org.kabeja.parser.entities.DXFMTextHandler: builds DXFMText entities
// (text chunks of group 3 followed by the last chunk in group 1).
package org.kabeja.parser.entities;

import org.kabeja.dxf.DXFEntity;
import org.kabeja.dxf.DXFMText;
import org.kabeja.parser.DXFValue;

public class DXFMTextHandler extends AbstractEntityHandler {
    private DXFMText e;
    private StringBuilder text;

    @Override public String getDXFEntityName() { return "MTEXT"; }
    @Override public DXFEntity getDXFEntity() { return e; }

    @Override
    public void startDXFEntity() {
        e = new DXFMText();
        text = new StringBuilder();
    }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        if (parsePoint(groupCode, 10, value, e.getInsertPoint())) return;
        switch (groupCode) {
            case 1: case 3: text.append(value.getValue()); break;
            case 40: e.setHeight(value.getDoubleValue()); break;
            case 50: e.setRotation(value.getDoubleValue()); break;
            default: parseCommonProperty(groupCode, value, e);
        }
    }

    @Override
    public void endDXFEntity() {
        e.setText(text.toString());
    }
}
