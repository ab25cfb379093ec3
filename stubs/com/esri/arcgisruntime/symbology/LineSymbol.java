// Stand-in for com.esri.arcgisruntime.symbology.LineSymbol (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.symbology;

/** Base of the line symbols: colour and width (dp). */
public abstract class LineSymbol extends Symbol {
    private int color;
    private float width;

    LineSymbol(int color, float width) {
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
