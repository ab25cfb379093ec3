// Stand-in for Kabeja 0.4 org.kabeja.parser.table.DXFTableHandler: handles the records of one table.
package org.kabeja.parser.table;

import org.kabeja.parser.DXFValue;
import org.kabeja.parser.Handler;

public interface DXFTableHandler extends Handler {
    String getTableKey();

    void startParsing();

    void parseGroup(int groupCode, DXFValue value);

    void endParsing();
}
