// Stand-in for Kabeja 0.4 org.kabeja.parser.DXFSectionHandler: handles the groups of one SECTION.
package org.kabeja.parser;

public interface DXFSectionHandler extends Handler {
    String getSectionKey();

    void startSection();

    void parseGroup(int groupCode, DXFValue value);

    void endSection();
}
