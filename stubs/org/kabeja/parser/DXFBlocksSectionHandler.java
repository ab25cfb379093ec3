// Stand-in for Kabeja 0.4 org.kabeja.parser.DXFBlocksSectionHandler: reads BLOCK ... ENDBLK
// definitions; their entities go to the block, not to the layers.
package org.kabeja.parser;

import org.kabeja.dxf.DXFBlock;
import org.kabeja.dxf.DXFEntity;
import org.kabeja.dxf.helpers.Point;

public class DXFBlocksSectionHandler extends DXFEntitiesSectionHandler {
    private DXFBlock block;
    private boolean inBlockHeader;

    @Override public String getSectionKey() { return "BLOCKS"; }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        if (groupCode == 0 && value.getValue().equals("BLOCK")) {
            endEntity();
            block = new DXFBlock();
            inBlockHeader = true;
            return;
        }
        if (groupCode == 0 && value.getValue().equals("ENDBLK")) {
            endEntity();
            if (block != null) doc.addDXFBlock(block);
            block = null;
            inBlockHeader = false;
            return;
        }
        if (groupCode == 0) inBlockHeader = false;
        if (inBlockHeader) {
            switch (groupCode) {
                case 2: block.setName(value.getValue()); break;
                case 8: block.setLayerID(value.getValue()); break;
                case 10: block.getReferencePoint().setX(value.getDoubleValue()); break;
                case 20: block.getReferencePoint().setY(value.getDoubleValue()); break;
                case 30: block.getReferencePoint().setZ(value.getDoubleValue()); break;
                default: break;
            }
            return;
        }
        super.parseGroup(groupCode, value);
    }

    @Override
    protected void addEntity(DXFEntity entity) {
        entity.setDXFDocument(doc);
        if (block != null) block.addDXFEntity(entity);
    }
}
