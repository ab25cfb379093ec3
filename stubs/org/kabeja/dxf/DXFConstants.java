// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFConstants: the names and defaults the app uses.
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Vector;

public final class DXFConstants {
    public static final String DEFAULT_LAYER = "0";
    public static final int COLOR_BYLAYER = 256;
    public static final Vector DEFAULT_X_AXIS_VECTOR = new Vector(1.0, 0.0, 0.0);

    private DXFConstants() {
    }
}
