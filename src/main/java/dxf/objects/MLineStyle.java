/*
 * Object reporting MLINESTYLE, holding a raw list of line elements that starts empty.
 */
package dxf.objects;

import java.util.ArrayList;

public final class MLineStyle extends DxfObject {
    @Override public final String typeName() { return "MLINESTYLE"; }

    public final ArrayList lineElements = new ArrayList<>();
}
