/*
 * A generic symbol table that is itself a Vector of DxfObject records. toDxf writes the table
 * name, the handle of its header object, the record count in group 70, each record and then
 * ENDTAB.
 */
package dxf;

import java.util.Vector;

/**
 * DXF table
 */
public class DxfTable extends Vector implements DxfElement {
    public final String name;			// table name
    public final DxfObject header;		// table header

    public DxfTable(String name) {
        super();
        this.name = name;
        // The header takes its handle from the shared counter here, before any records that are
        // added to the table later.
        header = new DxfObject();
    }

    @Override
    public StringBuilder toDxf() {
        StringBuilder sb = new StringBuilder();
        sb.append("0\nTABLE\n");
        sb.append("2\n" + name + "\n");
        sb.append(header.toDxf());
        sb.append("100\nAcDbSymbolTable\n");
        sb.append("70\n" + size() + "\n");
        for (int i = 0; i < size(); i++) {
            sb.append(((DxfObject) elementAt(i)).toDxf());
        }
        sb.append("0\nENDTAB\n");
        return sb;

    }
}
