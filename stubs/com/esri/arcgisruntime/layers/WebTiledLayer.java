// Stand-in for com.esri.arcgisruntime.layers.WebTiledLayer (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.layers;

/** A base layer of tiles from a url template ({level}, {row}, {col}). This stand-in keeps the template and draws no tiles. */
public class WebTiledLayer extends Layer {
    private final String templateUri;

    public WebTiledLayer(String templateUri) {
        this.templateUri = templateUri;
    }
}
