// Stand-in for Kabeja 0.4 org.kabeja.parser.DXFEntitiesSectionHandler: hands each entity's groups
// to the entity handler registered for its type and adds the result to the document (entities
// without a handler are skipped). POLYLINE and INSERT take their VERTEX/ATTRIB records up to SEQEND.
package org.kabeja.parser;

import java.util.HashMap;
import java.util.Map;
import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFEntity;
import org.kabeja.parser.entities.DXFEntityHandler;

public class DXFEntitiesSectionHandler implements DXFSectionHandler, HandlerManager {
    protected final Map<String, DXFEntityHandler> handlers = new HashMap<>();
    protected DXFDocument doc;
    private DXFEntityHandler current;

    @Override public String getSectionKey() { return "ENTITIES"; }

    @Override
    public void addHandler(Handler handler) {
        if (handler instanceof DXFEntityHandler) {
            handlers.put(((DXFEntityHandler) handler).getDXFEntityName(), (DXFEntityHandler) handler);
        }
    }

    @Override
    public void setDXFDocument(DXFDocument doc) {
        this.doc = doc;
        for (DXFEntityHandler h : handlers.values()) h.setDXFDocument(doc);
    }

    /**
     * The body is empty, so the document stays referenced here and in every entity handler after
     * parsing; Kabeja's version clears it and releases each handler.
     */
    @Override public void releaseDXFDocument() { }

    @Override
    public void startSection() {
        current = null;
    }

    @Override
    public void parseGroup(int groupCode, DXFValue value) {
        if (groupCode == 0) {
            if (current != null && current.isFollowSequence() && !value.getValue().equals("SEQEND")) {
                current.parseGroup(groupCode, value);
                return;
            }
            endEntity();
            current = handlers.get(value.getValue());
            if (current != null) current.startDXFEntity();
        } else if (current != null) {
            current.parseGroup(groupCode, value);
        }
    }

    protected void endEntity() {
        if (current != null) {
            current.endDXFEntity();
            addEntity(current.getDXFEntity());
            current = null;
        }
    }

    protected void addEntity(DXFEntity entity) {
        doc.addDXFEntity(entity);
    }

    @Override
    public void endSection() {
        endEntity();
    }
}
