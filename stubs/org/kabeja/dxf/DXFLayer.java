// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFLayer: a layer's name, colour (negative = off) and
// its entities grouped by type.
package org.kabeja.dxf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DXFLayer {
    private String name = DXFConstants.DEFAULT_LAYER;
    private int color = 7;
    private String lineType = "";
    private int flags;
    private final Map<String, List<DXFEntity>> entities = new LinkedHashMap<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public String getLineType() { return lineType; }
    public void setLineType(String lineType) { this.lineType = lineType; }
    public int getFlags() { return flags; }
    public void setFlags(int flags) { this.flags = flags; }

    public void addDXFEntity(DXFEntity entity) {
        entities.computeIfAbsent(entity.getType(), k -> new ArrayList<>()).add(entity);
    }

    /** The entities of one type, or null when the layer has none. */
    public List getDXFEntities(String type) {
        return entities.get(type);
    }

    public boolean hasDXFEntities(String type) {
        return entities.containsKey(type);
    }

    public Iterator getDXFEntityTypeIterator() {
        return entities.keySet().iterator();
    }
}
