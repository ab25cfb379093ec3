// Stand-in for Kabeja 0.4 org.kabeja.parser.entities.DXFSplineHandler: builds DXFSpline entities
// (degree 71, flags 70, knots 40, weights 41, control points 10/20/30, fit points 11/21/31).
package org.kabeja.parser.entities;

import org.kabeja.dxf.DXFEntity;
import org.kabeja.dxf.DXFSpline;
import org.kabeja.dxf.helpers.Point;
import org.kabeja.parser.DXFValue;

public class DXFSplineHandler extends AbstractEntityHandler {
    private DXFSpline e;
    private Point control;
    private Point fit;

    @Override public String getDXFEntityName() { return "SPLINE"; }
    @Override public DXFEntity getDXFEntity() { return e; }

    @Override
    public void startDXFEntity() {
        e = new DXFSpline();
        control = null;
        fit = null;
    }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        switch (groupCode) {
            case 10:
                control = new Point();
                control.setX(value.getDoubleValue());
                e.getControlPoints().add(control);
                break;
            case 20: if (control != null) control.setY(value.getDoubleValue()); break;
            case 30: if (control != null) control.setZ(value.getDoubleValue()); break;
            case 11:
                fit = new Point();
                fit.setX(value.getDoubleValue());
                e.getFitPoints().add(fit);
                break;
            case 21: if (fit != null) fit.setY(value.getDoubleValue()); break;
            case 31: if (fit != null) fit.setZ(value.getDoubleValue()); break;
            case 40: e.getKnots().add(value.getDoubleValue()); break;
            case 41: e.getWeights().add(value.getDoubleValue()); break;
            case 70: e.setFlags(value.getIntegerValue()); break;
            case 71: e.setDegree(value.getIntegerValue()); break;
            default: parseCommonProperty(groupCode, value, e);
        }
    }
}
