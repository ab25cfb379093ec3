/*
 * Symbol table record for the active viewport, named *ACTIVE with a fixed view height of 1000.
 */
package dxf;

/**
 * DXF viewport
 */
public final class DxfViewport extends DxfEntity {
    public final String name;
    public final int viewHeight;    // viewport height

    /**
     * ctor
     */
    public DxfViewport() {
        // Mode 1 makes DxfEntity write the AcDbSymbolTableRecord marker instead of AcDbEntity.
        super(1);        // call base class constructor
        this.name = "*ACTIVE";
        viewHeight = 1000;
    }

    /**
     * @return string dxf
     */
    @Override
    public final StringBuilder toDxf() {
        // After the name and height, the flag group 70 is always written as 0.
        return new StringBuilder().
                append("0\nVPORT\n").
                append(super.toDxf()).
                append("100\nAcDbViewportTableRecord\n").
                append("2\n" + name + "\n").
                append("40\n" + viewHeight + "\n").
                append("70\n0\n");
    }
}
