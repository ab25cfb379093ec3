// Stand-in for Kabeja 0.4 org.kabeja.parser.entities.DXFEntityHandler: builds one entity type.
package org.kabeja.parser.entities;

import org.kabeja.dxf.DXFEntity;
import org.kabeja.parser.DXFValue;
import org.kabeja.parser.Handler;

public interface DXFEntityHandler extends Handler {
    String getDXFEntityName();

    void startDXFEntity();

    void parseGroup(int groupCode, DXFValue value);

    void endDXFEntity();

    DXFEntity getDXFEntity();

    /** True while the entity takes the following records (VERTEX, ATTRIB) up to SEQEND. */
    boolean isFollowSequence();
}
