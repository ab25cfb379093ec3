/*
 * Writes the DIMSTYLE symbol table with the same framing as DxfTable, adding the AcDbDimStyleTable
 * subclass marker and group 71 before serializing each stored record in index order.
 */
package dxf;

public final class DxfDimStyleTable extends DxfTable {
    public DxfDimStyleTable() {
        super("DIMSTYLE");
    }

    @Override
    public final StringBuilder toDxf() {
        StringBuilder sb = new StringBuilder();
        sb.append("0\nTABLE\n");
        sb.append("2\n" + name + "\n");
        sb.append(header.toDxf());
        sb.append("100\nAcDbSymbolTable\n");
        sb.append("70\n").append(size()).append("\n");
        sb.append("100\nAcDbDimStyleTable\n");
        // Group 71 is always written as 1, whatever the record count in group 70.
        sb.append("71\n").append(1).append("\n");
        for (int i = 0; i < size(); i++)
            sb.append(((DxfObject) elementAt(i)).toDxf());
        sb.append("0\nENDTAB\n");
        return sb;
    }
}
