// Stand-in for com.esri.arcgisruntime.geometry.PartCollection (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A mutable list of parts for building a multipart Polyline or Polygon. */
public class PartCollection extends AbstractList<Part> {
    private final List<Part> parts = new ArrayList<>();
    private final SpatialReference spatialReference;

    public PartCollection(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public PartCollection(Part part) {
        this(part, part.getSpatialReference());
    }

    public PartCollection(Part part, SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
        parts.add(part);
    }

    public PartCollection(Iterable<Part> parts, SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
        for (Part part : parts) {
            this.parts.add(part);
        }
    }

    @Override
    public Part get(int index) {
        return parts.get(index);
    }

    @Override
    public int size() {
        return parts.size();
    }

    @Override
    public boolean add(Part part) {
        return parts.add(part);
    }

    @Override
    public void add(int index, Part part) {
        parts.add(index, part);
    }

    @Override
    public Part set(int index, Part part) {
        return parts.set(index, part);
    }

    @Override
    public Part remove(int index) {
        return parts.remove(index);
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}
