// Stand-in for com.esri.arcgisruntime.symbology.Renderer (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.symbology;

/** Base of the renderers that give graphics without a symbol of their own a symbol. */
public abstract class Renderer {
    Renderer() {
    }
}
