// Stand-in for Kabeja 0.4 org.kabeja.parser.objects.DXFObjectsSectionHandler: the OBJECTS
// section is read past; the app uses none of its objects.
package org.kabeja.parser.objects;

import org.kabeja.dxf.DXFDocument;
import org.kabeja.parser.DXFSectionHandler;
import org.kabeja.parser.DXFValue;

public class DXFObjectsSectionHandler implements DXFSectionHandler {
    @Override public String getSectionKey() { return "OBJECTS"; }
    @Override public void setDXFDocument(DXFDocument doc) { }
    @Override public void releaseDXFDocument() { }
    @Override public void startSection() { }
    @Override public void parseGroup(int groupCode, DXFValue value) { }
    @Override public void endSection() { }
}
