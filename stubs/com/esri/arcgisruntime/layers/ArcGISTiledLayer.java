// Stand-in for com.esri.arcgisruntime.layers.ArcGISTiledLayer (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.layers;

/** A base layer of tiles from an ArcGIS map or image service. This stand-in keeps the url and draws no tiles. */
public class ArcGISTiledLayer extends Layer {
    private final String uri;

    public ArcGISTiledLayer(String uri) {
        this.uri = uri;
    }
}
