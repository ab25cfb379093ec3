package cad.dxf;

import dxfreader.DxfPair;

import model.EntityData;

/**
 * Base of the DXF entity handlers: initData starts a new entity, parseCode reads each of its
 * group-code/value pairs, and getData hands the entity on. The groups all entities share are
 * read by parseCommonCode.
 */
public abstract class BaseEntity {
    public abstract EntityData getData();

    public abstract String getTypeName();

    public abstract boolean isTable();

    public abstract void reset();

    public abstract void parseCode(int code, DxfPair pair);

    public abstract void initData();

    public void parseCommonCode(int code, DxfPair pair, EntityData data) {
        switch (code) {
            case 5: data.handle = pair.value; break;
            case 6: data.lineType = pair.value; break;
            case 8: data.layer = pair.value; break;
            case 62: data.color = pair.getInt(); break;
            default: break;
        }
    }
}
