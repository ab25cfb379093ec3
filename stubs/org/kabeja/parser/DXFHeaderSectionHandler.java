// Stand-in for Kabeja 0.4 org.kabeja.parser.DXFHeaderSectionHandler: keeps the header variables
// ($ACADVER, $DWGCODEPAGE, ...) as text on the document.
package org.kabeja.parser;

import org.kabeja.dxf.DXFDocument;

public class DXFHeaderSectionHandler implements DXFSectionHandler {
    private DXFDocument doc;
    private String variable;
    private StringBuilder value;

    @Override public String getSectionKey() { return "HEADER"; }
    @Override public void setDXFDocument(DXFDocument doc) { this.doc = doc; }
    @Override public void releaseDXFDocument() { doc = null; }

    @Override
    public void startSection() {
        variable = null;
    }

    @Override
    public void parseGroup(int groupCode, DXFValue v) {
        if (groupCode == 9) {
            flush();
            variable = v.getValue();
            value = new StringBuilder();
        } else if (variable != null) {
            if (value.length() > 0) value.append(' ');
            value.append(v.getValue());
        }
    }

    private void flush() {
        if (variable != null && doc != null) doc.setHeaderVariable(variable, value.toString());
        variable = null;
    }

    @Override
    public void endSection() {
        flush();
    }
}
