/*
 * Reads the group-code and value pairs of a DXF VIEWPORT entity into a ViewportData. initData must
 * run first, because parseCode writes into the data it creates. Centre, view, snap, grid and UCS
 * vectors and frozen layers are stored. Several other codes are read and dropped, and unmatched
 * codes go to the shared parseCommonCode. Extended data after a 1001 "ACAD" marker carries its own
 * codes, so those pairs are relabelled by position before the switch.
 */
package cad.dxf;

import model.EntityData;
import model.ViewportData;

import dxfreader.DxfPair;

public final class ViewportEntity extends BaseEntity {

    /**
     * Index in groupCodes of the next extended-data pair. It is set to 0 at each ACAD marker.
     */
    public int xdataIndex;
    public ViewportData data;
    /**
     * Set at a 1001 "ACAD" marker. It is cleared by the first pair after groupCodes runs out,
     * unless that pair is itself a marker.
     */
    public boolean inAcadXdata;
    /**
     * Positional table of 33 codes, where the k-th pair after the marker is parsed as
     * groupCodes[k]. For example, the fourth pair (index 3) becomes code 17 and sets viewTarget.x.
     * Entries without a case here, such as 1000, 1070 or 90, go to parseCommonCode.
     */
    public final int[] groupCodes = {1000, 1002, 1070, 17, 27, 37, 16, 26, 36, 51, 45, 12, 22, 42, 43, 44, 90, 72, 90, 90, 90, 90, 90, 90, 50, 13, 23, 14, 24, 15, 25, 90, 1002};

    @Override
    public final EntityData getData() {
        return data;
    }

    @Override
    public final String getTypeName() {
        return "VIEWPORT";
    }

    @Override
    public final boolean isTable() {
        return false;
    }

    /**
     * Nothing is cleared here. A new ViewportData comes only from initData, and the extended-data
     * index and flag keep their values.
     */
    @Override
    public final void reset() {
    }

    @Override
    public final void parseCode(int n, DxfPair e) {
        // Codes that follow an ACAD 1001 marker are remapped through groupCodes
        if (inAcadXdata && xdataIndex < groupCodes.length) {
            n = groupCodes[xdataIndex];
            ++xdataIndex;
        } else {
            // The marker pair itself keeps code 1001, which has no case, so it reaches
            // parseCommonCode.
            if (n == 1001 && e.value.equals("ACAD")) {
                inAcadXdata = true;
                xdataIndex = 0;
            } else {
                // Any other pair outside a remapped run keeps its own code.
                inAcadXdata = false;
            }
        }
        switch (n) {
            case 10: data.center.x = e.getDouble(); break;
            case 20: data.center.y = e.getDouble(); break;
            case 30: data.center.z = e.getDouble(); break;
            case 12: data.viewCenter.x = e.getDouble(); break;
            case 22: data.viewCenter.y = e.getDouble(); break;
            case 32: data.viewCenter.z = e.getDouble(); break;
            case 17: data.viewTarget.x = e.getDouble(); break;

            case 27: data.viewTarget.y = e.getDouble(); break;

            case 37: data.viewTarget.z = e.getDouble(); break;

            case 16: data.viewDirection.x = e.getDouble(); break;
            case 26: data.viewDirection.y = e.getDouble(); break;
            case 36: data.viewDirection.z = e.getDouble(); break;
            // Values read but not stored
            case 1: break;
            case 50:
            case 51: e.getDouble(); break;

            case 45: e.getDouble(); break;
            case 42: e.getDouble(); break;
            case 43: e.getDouble(); break;
            case 44: e.getDouble(); break;
            case 40: e.getDouble(); break;
            case 41: e.getDouble(); break;

            case 68: e.getInt(); break;
            case 69: break;
            case 72:
            case 146: e.getDouble(); break;
            case 79:
            case 281: e.getInt(); break;
            case 13: data.snapBase.x = e.getDouble(); break;
            case 23: data.snapBase.y = e.getDouble(); break;
            case 14: data.snapSpacing.x = e.getDouble(); break;
            case 24: data.snapSpacing.y = e.getDouble(); break;
            case 15: data.gridSpacing.x = e.getDouble(); break;
            case 25: data.gridSpacing.y = e.getDouble(); break;
            case 110: data.ucsOrigin.x = e.getDouble(); break;
            case 120: data.ucsOrigin.y = e.getDouble(); break;
            case 130: data.ucsOrigin.z = e.getDouble(); break;
            case 111: data.ucsXAxis.x = e.getDouble(); break;
            case 121: data.ucsXAxis.y = e.getDouble(); break;
            case 131: data.ucsXAxis.z = e.getDouble(); break;
            case 112: data.ucsYAxis.x = e.getDouble(); break;
            case 122: data.ucsYAxis.y = e.getDouble(); break;
            case 132: data.ucsYAxis.z = e.getDouble(); break;
            case 341:
            // The raw value string is passed for both codes, with no numeric parsing.
            case 1003: data.addFrozenLayer(e.value); break;
            default: parseCommonCode(n, e, this.data); break;
        }
    }

    @Override
    public final void initData() {
        // data is null until this runs, so getData returns null and parseCode cannot write before
        // it.
        data = new ViewportData();
    }

}
