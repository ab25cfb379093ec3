// Stand-in for Kabeja 0.4 org.kabeja.dxf.DXFDocument: layers (in file order), blocks and header
// variables of a parsed DXF file. Entities on a layer missing from the layer table go to layer "0".
package org.kabeja.dxf;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DXFDocument {
    /**
     * Linked maps keep layers and blocks in the order they were added; Kabeja's DXFDocument holds
     * them in Hashtables, whose iterators follow no set order.
     */
    private final Map<String, DXFLayer> layers = new LinkedHashMap<>();
    private final Map<String, DXFBlock> blocks = new LinkedHashMap<>();
    private final Map<String, String> header = new LinkedHashMap<>();

    public void addDXFLayer(DXFLayer layer) {
        layers.put(layer.getName(), layer);
    }

    public DXFLayer getDXFLayer(String name) {
        DXFLayer layer = layers.get(name);
        if (layer != null) return layer;
        layer = layers.get(DXFConstants.DEFAULT_LAYER);
        if (layer == null) {
            layer = new DXFLayer();
            layer.setName(DXFConstants.DEFAULT_LAYER);
            addDXFLayer(layer);
        }
        return layer;
    }

    public Iterator getDXFLayerIterator() {
        return layers.values().iterator();
    }

    public void addDXFEntity(DXFEntity entity) {
        entity.setDXFDocument(this);
        getDXFLayer(entity.getLayerName()).addDXFEntity(entity);
    }

    public void addDXFBlock(DXFBlock block) {
        blocks.put(block.getName(), block);
    }

    public DXFBlock getDXFBlock(String name) {
        return blocks.get(name);
    }

    public Iterator getDXFBlockIterator() {
        return blocks.values().iterator();
    }

    public void setHeaderVariable(String name, String value) {
        header.put(name, value);
    }

    public String getHeaderVariable(String name) {
        return header.get(name);
    }
}
