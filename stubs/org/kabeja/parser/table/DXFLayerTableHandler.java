// Stand-in for Kabeja 0.4 org.kabeja.parser.table.DXFLayerTableHandler: LAYER records (name 2,
// colour 62 - negative when the layer is off - line type 6, flags 70).
package org.kabeja.parser.table;

import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFLayer;
import org.kabeja.parser.DXFValue;

public class DXFLayerTableHandler implements DXFTableHandler {
    private DXFDocument doc;
    private DXFLayer layer;

    @Override public String getTableKey() { return "LAYER"; }
    @Override public void setDXFDocument(DXFDocument doc) { this.doc = doc; }
    @Override public void releaseDXFDocument() { doc = null; }

    @Override
    public void startParsing() {
        layer = new DXFLayer();
    }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        switch (groupCode) {
            case 2: layer.setName(value.getValue()); break;
            case 62: layer.setColor(value.getIntegerValue()); break;
            case 6: layer.setLineType(value.getValue()); break;
            case 70: layer.setFlags(value.getIntegerValue()); break;
            default: break;
        }
    }

    @Override
    public void endParsing() {
        doc.addDXFLayer(layer);
    }
}
