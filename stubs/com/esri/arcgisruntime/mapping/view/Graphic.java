// Stand-in for com.esri.arcgisruntime.mapping.view.Graphic (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.symbology.Symbol;
import java.util.LinkedHashMap;
import java.util.Map;

/** A geometry with a symbol and attributes, shown by the graphics overlay that holds it. */
public final class Graphic {
    private Geometry geometry;
    private Symbol symbol;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private boolean visible = true;
    private boolean selected;
    private int zIndex;
    private GraphicsOverlay graphicsOverlay;
    private Geometry projected;

    public Graphic() {
    }

    public Graphic(Geometry geometry) {
        this.geometry = geometry;
    }

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }

    public Graphic(Geometry geometry, Map<String, ?> attributes) {
        this(geometry, attributes, null);
    }

    public Graphic(Geometry geometry, Map<String, ?> attributes, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
        this.projected = null;
        changed();
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
        changed();
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        changed();
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    /** The overlay that holds this graphic, or null. */
    public GraphicsOverlay getGraphicsOverlay() {
        return graphicsOverlay;
    }

    void setGraphicsOverlay(GraphicsOverlay graphicsOverlay) {
        this.graphicsOverlay = graphicsOverlay;
    }

    /** The geometry in the given spatial reference, projected once and kept until it changes. */
    Geometry geometryIn(SpatialReference spatialReference) {
        Geometry g = geometry;
        if (g == null || spatialReference == null || g.getSpatialReference() == null
                || g.getSpatialReference().equals(spatialReference)) {
            return g;
        }
        Geometry p = projected;
        if (p == null || !spatialReference.equals(p.getSpatialReference())) {
            p = GeometryEngine.project(g, spatialReference);
            projected = p;
        }
        return p;
    }

    private void changed() {
        if (graphicsOverlay != null) {
            graphicsOverlay.changed();
        }
    }
}
