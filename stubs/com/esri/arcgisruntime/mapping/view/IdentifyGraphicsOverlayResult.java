// Stand-in for com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.view;

import java.util.Collections;
import java.util.List;

/** The graphics of one overlay found under a screen point, topmost first. */
public final class IdentifyGraphicsOverlayResult {
    private final GraphicsOverlay graphicsOverlay;
    private final List<Graphic> graphics;

    IdentifyGraphicsOverlayResult(GraphicsOverlay graphicsOverlay, List<Graphic> graphics) {
        this.graphicsOverlay = graphicsOverlay;
        this.graphics = Collections.unmodifiableList(graphics);
    }

    public GraphicsOverlay getGraphicsOverlay() {
        return graphicsOverlay;
    }

    public List<Graphic> getGraphics() {
        return graphics;
    }
}
