// Stand-in for com.esri.arcgisruntime.mapping.Basemap (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;

/** The base layers and reference layers under and over a map's operational layers. */
public class Basemap {
    /**
     * Unlike the SDK's Loadable Basemap, this stub has no load methods; it only holds layers and a
     * name.
     */
    private final LayerList baseLayers = new LayerList();
    private final LayerList referenceLayers = new LayerList();
    private String name = "";

    public Basemap() {
    }

    public Basemap(Layer baseLayer) {
        baseLayers.add(baseLayer);
    }

    public Basemap(Iterable<Layer> baseLayers, Iterable<Layer> referenceLayers) {
        if (baseLayers != null) {
            for (Layer layer : baseLayers) {
                this.baseLayers.add(layer);
            }
        }
        if (referenceLayers != null) {
            for (Layer layer : referenceLayers) {
                this.referenceLayers.add(layer);
            }
        }
    }

    public LayerList getBaseLayers() {
        return baseLayers;
    }

    public LayerList getReferenceLayers() {
        return referenceLayers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
