// Stand-in for Kabeja 0.4 org.kabeja.parser.entities.AbstractEntityHandler: the groups common to
// all entities (handle 5, line type 6, layer 8, colour 62) and point coordinates.
package org.kabeja.parser.entities;

import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFEntity;
import org.kabeja.dxf.helpers.Point;
import org.kabeja.parser.DXFValue;

public abstract class AbstractEntityHandler implements DXFEntityHandler {
    protected DXFDocument doc;

    @Override public void setDXFDocument(DXFDocument doc) { this.doc = doc; }
    @Override public void releaseDXFDocument() { doc = null; }
    @Override public boolean isFollowSequence() { return false; }
    @Override public void endDXFEntity() { }

    protected void parseCommonProperty(int groupCode, DXFValue value, DXFEntity entity) {
        switch (groupCode) {
            case 5: entity.setID(value.getValue()); break;
            case 6: entity.setLineType(value.getValue()); break;
            case 8: entity.setLayerName(value.getValue()); break;
            case 62: entity.setColor(value.getIntegerValue()); break;
            default: break;
        }
    }

    /** Sets x, y or z of p when the code is base, base + 10 or base + 20; false otherwise. */
    protected static boolean parsePoint(int groupCode, int base, DXFValue value, Point p) {
        if (groupCode == base) p.setX(value.getDoubleValue());
        else if (groupCode == base + 10) p.setY(value.getDoubleValue());
        else if (groupCode == base + 20) p.setZ(value.getDoubleValue());
        else return false;
        return true;
    }
}
