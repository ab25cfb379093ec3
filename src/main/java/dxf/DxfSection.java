/*
 * A named section that is also a Vector of elements; toDxf joins each element's output in index
 * order between the SECTION and ENDSEC lines.
 */
package dxf;

import java.util.Vector;

/**
 * DXF section
 */
public final class DxfSection extends Vector implements DxfElement {

    public final String name; // section name

    /* constructor for DXF Section */
    public DxfSection(String name) {
        super();
        this.name = name;
    }

    @Override
    public final StringBuilder toDxf() {

        StringBuilder sb = new StringBuilder();

        sb.append("0\nSECTION\n");
        sb.append("2\n" + name + "\n");

        StringBuilder sb1 = new StringBuilder();
        // get dxf object from vector
        for (int i = 0; i < size(); i++) {
            // Every stored item must implement DxfElement or this cast throws; an empty section
            // still writes its start and end lines.
            sb1.append(((DxfElement) elementAt(i)).toDxf());
        }
        sb.append(sb1);
        sb.append("0\nENDSEC\n");

        return sb;
    }
}
