// Stand-in for com.esri.arcgisruntime.geometry.ImmutablePartCollection (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The read-only parts of a Polyline or Polygon. */
public final class ImmutablePartCollection extends AbstractList<ImmutablePart> {
    private final List<ImmutablePart> parts;
    private final SpatialReference spatialReference;

    ImmutablePartCollection(List<ImmutablePart> parts, SpatialReference spatialReference) {
        this.parts = Collections.unmodifiableList(parts);
        this.spatialReference = spatialReference;
    }

    @Override
    public ImmutablePart get(int index) {
        return parts.get(index);
    }

    @Override
    public int size() {
        return parts.size();
    }

    /** The vertices of all parts, one part after the other. */
    public Iterable<Point> getPartsAsPoints() {
        List<Point> all = new ArrayList<>();
        for (ImmutablePart part : parts) {
            all.addAll(part.pointList());
        }
        return Collections.unmodifiableList(all);
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}
