// Stand-in for Kabeja 0.4 org.kabeja.parser.DXFTableSectionHandler: hands the records of each
// TABLE to the table handler registered for it (tables without a handler are skipped).
package org.kabeja.parser;

import java.util.HashMap;
import java.util.Map;
import org.kabeja.dxf.DXFDocument;
import org.kabeja.parser.table.DXFTableHandler;

public class DXFTableSectionHandler implements DXFSectionHandler, HandlerManager {
    private final Map<String, DXFTableHandler> handlers = new HashMap<>();
    private DXFDocument doc;
    private DXFTableHandler current;
    private boolean tableName;
    private boolean inRecord;

    @Override public String getSectionKey() { return "TABLES"; }

    @Override
    public void addHandler(Handler handler) {
        if (handler instanceof DXFTableHandler) {
            handlers.put(((DXFTableHandler) handler).getTableKey(), (DXFTableHandler) handler);
        }
    }

    @Override
    public void setDXFDocument(DXFDocument doc) {
        this.doc = doc;
        for (DXFTableHandler h : handlers.values()) h.setDXFDocument(doc);
    }

    @Override public void releaseDXFDocument() { }

    @Override
    public void startSection() {
        current = null;
        inRecord = false;
    }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        String v = value.getValue();
        if (groupCode == 0) {
            endRecord();
            if (v.equals("TABLE")) {
                tableName = true;
            } else if (v.equals("ENDTAB")) {
                current = null;
            } else if (current != null && v.equals(current.getTableKey())) {
                current.startParsing();
                inRecord = true;
            }
            return;
        }
        if (tableName && groupCode == 2) {
            tableName = false;
            current = handlers.get(v);
            return;
        }
        if (inRecord) current.parseGroup(groupCode, value);
    }

    private void endRecord() {
        if (inRecord && current != null) current.endParsing();
        inRecord = false;
    }

    @Override
    public void endSection() {
        endRecord();
    }
}
