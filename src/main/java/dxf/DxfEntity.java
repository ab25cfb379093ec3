/*
 * Base for entities and symbol table records; after the handle that DxfObject writes, it adds the
 * subclass marker chosen by mode.
 */
package dxf;

/**
 * DXF entity object
 */
public abstract class DxfEntity extends DxfObject {
    public final int mode; // 0: entity, otherwise: symbol table record

    public DxfEntity(int mode) {
        this.mode = mode;
    }

    @Override
    public StringBuilder toDxf() {
        // Any nonzero mode takes the record branch; DxfViewport passes 1.
        switch (mode) {
            case 0:
                return new StringBuilder(super.toDxf()).append("100\nAcDbEntity\n");
            default:
                return new StringBuilder(super.toDxf()).append("100\nAcDbSymbolTableRecord\n");
        }
    }
}
