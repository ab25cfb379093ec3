// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFMText: an MTEXT entity (text kept with its format codes).
package org.kabeja.dxf;

public class DXFMText extends DXFText {
    @Override
    public String getType() { return "MTEXT"; }
}
