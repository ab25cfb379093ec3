// Stand-in for com.esri.arcgisruntime.symbology.SimpleRenderer (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.symbology;

/** Draws every graphic with one symbol. */
public class SimpleRenderer extends Renderer {
    private Symbol symbol;

    public SimpleRenderer() {
    }

    public SimpleRenderer(Symbol symbol) {
        this.symbol = symbol;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
    }
}
