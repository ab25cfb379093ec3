// Stand-in for com.esri.arcgisruntime.symbology.FillSymbol (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.symbology;

/** Base of the area symbols: fill colour and outline. */
public abstract class FillSymbol extends Symbol {
    private int color;
    private LineSymbol outline;

    FillSymbol(int color, LineSymbol outline) {
        this.color = color;
        this.outline = outline;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public LineSymbol getOutline() {
        return outline;
    }

    public void setOutline(LineSymbol outline) {
        this.outline = outline;
    }
}
