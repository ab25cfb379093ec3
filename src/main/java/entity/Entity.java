package entity;

import cad.dxf.BaseEntity;

import dxfreader.DxfPair;

import model.EntityData;
import model.XlineData;

/**
 * Handler for the line-like entities, chosen by kind (5: XLINE). Subclasses make the data in
 * initData and name their type.
 */
public abstract class Entity extends BaseEntity {
    public final int kind;
    public EntityData data;

    public Entity(int kind) {
        this.kind = kind;
    }

    @Override
    public EntityData getData() {
        return data;
    }

    @Override
    public boolean isTable() {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void parseCode(int code, DxfPair pair) {
        if (kind == 5) {
            XlineData xline = (XlineData) data;
            switch (code) {
                case 10: xline.basePoint.x = pair.getDouble(); return;
                case 20: xline.basePoint.y = pair.getDouble(); return;
                case 30: xline.basePoint.z = pair.getDouble(); return;
                case 11: xline.direction.x = pair.getDouble(); return;
                case 21: xline.direction.y = pair.getDouble(); return;
                case 31: xline.direction.z = pair.getDouble(); return;
                default: break;
            }
        }
        parseCommonCode(code, pair, data);
    }
}
