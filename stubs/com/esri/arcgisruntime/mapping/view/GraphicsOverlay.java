// Stand-in for com.esri.arcgisruntime.mapping.view.GraphicsOverlay (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.util.ListChangedEvent;
import com.esri.arcgisruntime.util.ListenableList;
import java.util.ArrayList;
import java.util.List;

/** A layer of graphics over the map, with its labels, visibility, opacity and selection. */
public class GraphicsOverlay {
    private final ListenableList<Graphic> graphics = new ListenableList<>();
    private final ListenableList<LabelDefinition> labelDefinitions = new ListenableList<>();
    private boolean labelsEnabled;
    private boolean visible = true;
    private float opacity = 1f;
    private Renderer renderer;
    private String id = "";
    private GeoView geoView;

    public GraphicsOverlay() {
        // Adding a graphic re-points its overlay to this one even when it already belongs to
        // another overlay, whereas the runtime rejects a graphic that another overlay already
        // owns.
        graphics.addListChangedListener(event -> {
            for (Graphic graphic : event.getItems()) {
                graphic.setGraphicsOverlay(event.getAction() == ListChangedEvent.Action.ADDED ? this : null);
            }
            changed();
        });
        labelDefinitions.addListChangedListener(event -> changed());
    }

    public ListenableList<Graphic> getGraphics() {
        return graphics;
    }

    public ListenableList<LabelDefinition> getLabelDefinitions() {
        return labelDefinitions;
    }

    public boolean isLabelsEnabled() {
        return labelsEnabled;
    }

    public void setLabelsEnabled(boolean labelsEnabled) {
        this.labelsEnabled = labelsEnabled;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        changed();
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        changed();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The combined extent of the graphics, in the spatial reference of the first of them. */
    public Envelope getExtent() {
        List<Geometry> geometries = new ArrayList<>();
        SpatialReference sr = null;
        for (Graphic graphic : graphics) {
            Geometry g = graphic.getGeometry();
            if (g == null || g.isEmpty()) {
                continue;
            }
            if (sr == null) {
                sr = g.getSpatialReference();
            }
            geometries.add(graphic.geometryIn(sr));
        }
        if (geometries.isEmpty()) {
            return new Envelope(Double.NaN, Double.NaN, Double.NaN, Double.NaN, null);
        }
        return GeometryEngine.combineExtents(geometries);
    }

    public void selectGraphics(Iterable<Graphic> graphicsToSelect) {
        for (Graphic graphic : graphicsToSelect) {
            graphic.setSelected(true);
        }
    }

    public void unselectGraphics(Iterable<Graphic> graphicsToUnselect) {
        for (Graphic graphic : graphicsToUnselect) {
            graphic.setSelected(false);
        }
    }

    public void clearSelection() {
        for (Graphic graphic : graphics) {
            if (graphic.isSelected()) {
                graphic.setSelected(false);
            }
        }
    }

    public List<Graphic> getSelectedGraphics() {
        List<Graphic> selected = new ArrayList<>();
        for (Graphic graphic : graphics) {
            if (graphic.isSelected()) {
                selected.add(graphic);
            }
        }
        return selected;
    }

    void setGeoView(GeoView geoView) {
        this.geoView = geoView;
    }

    void changed() {
        GeoView view = geoView;
        if (view != null) {
            view.postInvalidate();
        }
    }
}
