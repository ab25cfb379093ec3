// Stand-in for com.esri.arcgisruntime.layers.Layer (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.layers;

/** Base of the map layers: name, visibility and opacity. This stand-in draws no layer content. */
public abstract class Layer {
    private String name = "";
    private boolean visible = true;
    private float opacity = 1f;

    protected Layer() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
