// Stand-in for com.esri.arcgisruntime.mapping.view.SketchEditor (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.PartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws a geometry from map touches once started in a creation mode: a tap adds a vertex
 * (POINT replaces it; RECTANGLE takes one side in two taps, then its width from a third), a drag
 * draws a freehand stroke from where the finger went down, or a rectangle. Every change can be
 * undone and redone, and tells the geometry-changed listeners.
 */
public class SketchEditor {
    private MapView mapView;
    private SketchCreationMode mode;
    private List<List<Point>> parts = newParts();
    private final Deque<List<List<Point>>> undoStack = new ArrayDeque<>();
    private final Deque<List<List<Point>>> redoStack = new ArrayDeque<>();
    private final List<SketchGeometryChangedListener> listeners = new CopyOnWriteArrayList<>();
    private Point dragStart;

    public SketchEditor() {
    }

    void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    private SpatialReference spatialReference() {
        return mapView != null ? mapView.getSpatialReference() : SpatialReferences.getWebMercator();
    }

    private static List<List<Point>> newParts() {
        List<List<Point>> list = new ArrayList<>();
        list.add(new ArrayList<>());
        return list;
    }

    private static List<List<Point>> copy(List<List<Point>> source) {
        List<List<Point>> list = new ArrayList<>();
        for (List<Point> part : source) {
            list.add(new ArrayList<>(part));
        }
        return list;
    }

    // ------------------------------------------------------------ API

    public void start(SketchCreationMode creationMode) {
        start(null, creationMode);
    }

    public void start(Geometry geometry) {
        SketchCreationMode m;
        switch (geometry.getGeometryType()) {
            case POINT:
                m = SketchCreationMode.POINT;
                break;
            case MULTIPOINT:
                m = SketchCreationMode.MULTIPOINT;
                break;
            case POLYLINE:
                m = SketchCreationMode.POLYLINE;
                break;
            default:
                m = SketchCreationMode.POLYGON;
                break;
        }
        start(geometry, m);
    }

    public void start(Geometry geometry, SketchCreationMode creationMode) {
        mode = creationMode;
        parts = geometry == null ? newParts() : partsFrom(geometry);
        undoStack.clear();
        redoStack.clear();
        redraw();
    }

    public void stop() {
        mode = null;
        parts = newParts();
        undoStack.clear();
        redoStack.clear();
        redraw();
    }

    public SketchCreationMode getSketchCreationMode() {
        return mode;
    }

    public void clearGeometry() {
        change(newParts());
    }

    public void replaceGeometry(Geometry geometry) {
        change(partsFrom(geometry));
    }

    /** The sketch in the map's spatial reference (empty before the first vertex), or null when stopped. */
    public Geometry getGeometry() {
        if (mode == null) {
            return null;
        }
        SpatialReference sr = spatialReference();
        switch (mode) {
            case POINT:
                List<Point> first = parts.get(0);
                return first.isEmpty() ? new Point(Double.NaN, Double.NaN, sr) : first.get(0);
            case MULTIPOINT:
                PointCollection points = new PointCollection(sr);
                for (List<Point> part : parts) {
                    points.addAll(part);
                }
                return new Multipoint(points);
            default:
                PartCollection collection = new PartCollection(sr);
                for (List<Point> part : parts) {
                    if (!part.isEmpty()) {
                        collection.add(new Part(new PointCollection(part, sr)));
                    }
                }
                return isLine() ? new Polyline(collection) : new Polygon(collection);
        }
    }

    /** Whether the sketch has enough vertices for its geometry type. */
    public boolean isSketchValid() {
        if (mode == null) {
            return false;
        }
        int need = mode == SketchCreationMode.POINT || mode == SketchCreationMode.MULTIPOINT ? 1 : isLine() ? 2 : 3;
        for (List<Point> part : parts) {
            if (part.size() >= need) {
                return true;
            }
        }
        return false;
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public void undo() {
        if (!undoStack.isEmpty()) {
            redoStack.push(copy(parts));
            parts = undoStack.pop();
            fire();
        }
    }

    public void redo() {
        if (!redoStack.isEmpty()) {
            undoStack.push(copy(parts));
            parts = redoStack.pop();
            fire();
        }
    }

    public void addGeometryChangedListener(SketchGeometryChangedListener listener) {
        listeners.add(listener);
    }

    public boolean removeGeometryChangedListener(SketchGeometryChangedListener listener) {
        return listeners.remove(listener);
    }

    // ------------------------------------------------------------ editing

    private boolean isLine() {
        return mode == SketchCreationMode.POLYLINE || mode == SketchCreationMode.FREEHAND_LINE
                || mode == SketchCreationMode.ARROW;
    }

    private boolean isFreehand() {
        return mode == SketchCreationMode.FREEHAND_LINE || mode == SketchCreationMode.FREEHAND_POLYGON;
    }

    private List<List<Point>> partsFrom(Geometry geometry) {
        SpatialReference sr = spatialReference();
        Geometry g = geometry.getSpatialReference() != null && !geometry.getSpatialReference().equals(sr)
                ? GeometryEngine.project(geometry, sr) : geometry;
        List<List<Point>> list = new ArrayList<>();
        if (g instanceof Point) {
            List<Point> one = new ArrayList<>();
            if (!g.isEmpty()) {
                one.add((Point) g);
            }
            list.add(one);
        } else if (g instanceof Multipoint) {
            List<Point> all = new ArrayList<>(((Multipoint) g).getPoints());
            list.add(all);
        } else if (g instanceof Multipart) {
            for (ImmutablePart part : ((Multipart) g).getParts()) {
                List<Point> points = new ArrayList<>();
                for (Point p : part.getPoints()) {
                    points.add(p);
                }
                list.add(points);
            }
        }
        if (list.isEmpty()) {
            list.add(new ArrayList<>());
        }
        return list;
    }

    private void change(List<List<Point>> newParts) {
        if (mode == null) {
            return; // a stopped editor holds no sketch: nothing changes and no listener is told
        }
        undoStack.push(copy(parts));
        redoStack.clear();
        parts = newParts;
        fire();
    }

    private void fire() {
        redraw();
        SketchGeometryChangedEvent event = new SketchGeometryChangedEvent(this, getGeometry());
        for (SketchGeometryChangedListener listener : listeners) {
            listener.geometryChanged(event);
        }
    }

    private void redraw() {
        if (mapView != null) {
            mapView.postInvalidate();
        }
    }

    private static List<Point> rectangle(Point a, Point b) {
        List<Point> ring = new ArrayList<>();
        ring.add(a);
        ring.add(new Point(a.getX(), b.getY(), a.getSpatialReference()));
        ring.add(b);
        ring.add(new Point(b.getX(), a.getY(), a.getSpatialReference()));
        return ring;
    }

    /** The rectangle on side a-b whose opposite side passes through c. */
    private static List<Point> rectangle(Point a, Point b, Point c) {
        double ux = b.getX() - a.getX();
        double uy = b.getY() - a.getY();
        double d = ((c.getX() - b.getX()) * -uy + (c.getY() - b.getY()) * ux) / (ux * ux + uy * uy);
        List<Point> ring = new ArrayList<>();
        ring.add(a);
        ring.add(b);
        ring.add(new Point(b.getX() - uy * d, b.getY() + ux * d, a.getSpatialReference()));
        ring.add(new Point(a.getX() - uy * d, a.getY() + ux * d, a.getSpatialReference()));
        return ring;
    }

    /** A tap at a map location; false when the editor is not started or the mode takes drags only. */
    boolean onTap(Point location) {
        if (mode == null || isFreehand()) {
            return false;
        }
        List<List<Point>> next = copy(parts);
        List<Point> last = next.get(next.size() - 1);
        if (mode == SketchCreationMode.POINT) {
            last.clear();
            last.add(location);
        } else if (mode == SketchCreationMode.RECTANGLE) {
            if (last.size() == 2) {
                next.set(next.size() - 1, rectangle(last.get(0), last.get(1), location));
            } else {
                if (last.size() > 2) {
                    last.clear();
                }
                last.add(location);
            }
        } else {
            // ARROW, ELLIPSE and TRIANGLE also end up here, so in this stub each tap just adds a
            // vertex. The SDK's editor draws these shapes from a drag instead.
            last.add(location);
        }
        change(next);
        return true;
    }

    /** A drag step from where the finger went down; false when the mode does not draw by dragging (the map pans instead). */
    boolean onDrag(Point down, Point location) {
        if (mode == null || !(isFreehand() || mode == SketchCreationMode.RECTANGLE)) {
            return false;
        }
        if (dragStart == null) {
            dragStart = down;
            List<List<Point>> next = copy(parts);
            if (mode == SketchCreationMode.RECTANGLE) {
                next = newParts();
            } else if (!next.get(next.size() - 1).isEmpty()) {
                next.add(new ArrayList<>());
            }
            next.get(next.size() - 1).add(down);
            change(next);
        }
        if (mode == SketchCreationMode.RECTANGLE) {
            parts.set(parts.size() - 1, rectangle(dragStart, location));
        } else {
            parts.get(parts.size() - 1).add(location);
        }
        fire();
        return true;
    }

    void onDragEnd() {
        dragStart = null;
    }

    // ------------------------------------------------------------ drawing

    void draw(MapView view, Canvas canvas) {
        // This stub uses fixed colours and sizes: a translucent red fill, a black outline and
        // white-and-red vertex dots. The SDK's editor takes its symbols from its SketchStyle.
        if (mode == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float[] s = new float[2];
        boolean closed = !isLine() && mode != SketchCreationMode.POINT && mode != SketchCreationMode.MULTIPOINT;
        for (List<Point> part : parts) {
            if (mode != SketchCreationMode.POINT && mode != SketchCreationMode.MULTIPOINT && part.size() > 1) {
                Path path = new Path();
                for (int i = 0; i < part.size(); i++) {
                    view.screenOf(part.get(i), s);
                    if (i == 0) {
                        path.moveTo(s[0], s[1]);
                    } else {
                        path.lineTo(s[0], s[1]);
                    }
                }
                if (closed) {
                    path.close();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.argb(60, 255, 0, 0));
                    canvas.drawPath(path, paint);
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(view.dp(2));
                paint.setColor(Color.BLACK);
                canvas.drawPath(path, paint);
            }
            if (!isFreehand()) {
                paint.setStyle(Paint.Style.FILL);
                for (Point p : part) {
                    view.screenOf(p, s);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(s[0], s[1], view.dp(5), paint);
                    paint.setColor(Color.RED);
                    canvas.drawCircle(s[0], s[1], view.dp(3.5f), paint);
                }
            }
        }
    }
}
