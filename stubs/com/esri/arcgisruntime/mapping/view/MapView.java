// Stand-in for com.esri.arcgisruntime.mapping.view.MapView (ArcGIS Runtime SDK for Android 100.x).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.labeling.LabelExpression;
import com.esri.arcgisruntime.mapping.labeling.SimpleLabelExpression;
import com.esri.arcgisruntime.symbology.FillSymbol;
import com.esri.arcgisruntime.symbology.LineSymbol;
import com.esri.arcgisruntime.symbology.MarkerSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A plain view that shows a map's graphics overlays (no basemap tiles). The view is a linear
 * transform of the current viewpoint: a centre in the map's spatial reference, a scale (1:N at
 * the screen's dpi) and a rotation in degrees counter-clockwise. Touches go to the
 * View.OnTouchListener, by default a DefaultMapViewOnTouchListener.
 */
public class MapView extends GeoView {
    private static final double METERS_PER_DEGREE = 111319.49079327357;
    private static final Pattern LABEL_FIELD = Pattern.compile("\\[([^\\]]+)\\]");

    /** Which gestures the map view answers. */
    public static final class InteractionOptions {
        private boolean enabled = true;
        private boolean panEnabled = true;
        private boolean zoomEnabled = true;
        private boolean rotateEnabled = true;
        private boolean magnifierEnabled;

        InteractionOptions() {
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isPanEnabled() {
            return panEnabled;
        }

        public void setPanEnabled(boolean panEnabled) {
            this.panEnabled = panEnabled;
        }

        public boolean isZoomEnabled() {
            return zoomEnabled;
        }

        public void setZoomEnabled(boolean zoomEnabled) {
            this.zoomEnabled = zoomEnabled;
        }

        public boolean isRotateEnabled() {
            return rotateEnabled;
        }

        public void setRotateEnabled(boolean rotateEnabled) {
            this.rotateEnabled = rotateEnabled;
        }

        public boolean isMagnifierEnabled() {
            return magnifierEnabled;
        }

        public void setMagnifierEnabled(boolean magnifierEnabled) {
            this.magnifierEnabled = magnifierEnabled;
        }
    }

    private ArcGISMap map;
    private double centerX;
    private double centerY;
    private double scale = 1.5e8;
    private double rotation;
    private Viewpoint pendingViewpoint;
    private final InteractionOptions interactionOptions = new InteractionOptions();
    private Callout callout;
    private SketchEditor sketchEditor;
    private LocationDisplay locationDisplay;
    private final List<MapScaleChangedListener> scaleListeners = new CopyOnWriteArrayList<>();
    private final List<MapRotationChangedListener> rotationListeners = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new DefaultMapViewOnTouchListener(context, this));
    }

    // ------------------------------------------------------------ map and state

    public ArcGISMap getMap() {
        return map;
    }

    public void setMap(ArcGISMap map) {
        this.map = map;
        if (map != null) {
            map.loadAsync();
            if (map.getInitialViewpoint() != null) {
                setViewpoint(map.getInitialViewpoint());
            }
        }
        viewChanged();
    }

    /** The map's spatial reference (Web Mercator while there is no map). */
    public SpatialReference getSpatialReference() {
        // Falls back to Web Mercator when there is no map or the map has no spatial reference,
        // whereas the runtime gives null until the map has loaded.
        SpatialReference sr = map == null ? null : map.getSpatialReference();
        return sr != null ? sr : SpatialReferences.getWebMercator();
    }

    public double getMapScale() {
        return scale;
    }

    public double getMapRotation() {
        return rotation;
    }

    public InteractionOptions getInteractionOptions() {
        return interactionOptions;
    }

    public Callout getCallout() {
        if (callout == null) {
            callout = new Callout(this);
        }
        return callout;
    }

    public SketchEditor getSketchEditor() {
        return sketchEditor;
    }

    public void setSketchEditor(SketchEditor sketchEditor) {
        if (this.sketchEditor != null) {
            this.sketchEditor.setMapView(null);
        }
        this.sketchEditor = sketchEditor;
        if (sketchEditor != null) {
            sketchEditor.setMapView(this);
        }
        invalidate();
    }

    public LocationDisplay getLocationDisplay() {
        if (locationDisplay == null) {
            locationDisplay = new LocationDisplay(this);
        }
        return locationDisplay;
    }

    public void addMapScaleChangedListener(MapScaleChangedListener listener) {
        scaleListeners.add(listener);
    }

    public boolean removeMapScaleChangedListener(MapScaleChangedListener listener) {
        return scaleListeners.remove(listener);
    }

    public void addMapRotationChangedListener(MapRotationChangedListener listener) {
        rotationListeners.add(listener);
    }

    public boolean removeMapRotationChangedListener(MapRotationChangedListener listener) {
        return rotationListeners.remove(listener);
    }

    /**
     * Empty here, while the runtime's pause suspends the view's drawing until resume is called.
     */
    public void pause() {
    }

    public void resume() {
    }

    /**
     * Only stops a running location display; the runtime's dispose also releases the view's
     * resources.
     */
    public void dispose() {
        if (locationDisplay != null && locationDisplay.isStarted()) {
            locationDisplay.stop();
        }
    }

    // ------------------------------------------------------------ transform

    private double density() {
        float d = getResources().getDisplayMetrics().density;
        return d > 0 ? d : 1;
    }

    /** Map units per screen pixel at the current scale. */
    private double unitsPerPixel() {
        int dpi = getResources().getDisplayMetrics().densityDpi;
        double metersPerPixel = scale * 0.0254 / (dpi > 0 ? dpi : 160);
        return getSpatialReference().isGeographic() ? metersPerPixel / METERS_PER_DEGREE : metersPerPixel;
    }

    private double scaleForUnitsPerPixel(double upp) {
        int dpi = getResources().getDisplayMetrics().densityDpi;
        double metersPerPixel = getSpatialReference().isGeographic() ? upp * METERS_PER_DEGREE : upp;
        return metersPerPixel * (dpi > 0 ? dpi : 160) / 0.0254;
    }

    private void toScreen(double x, double y, double upp, float[] out) {
        double r = Math.toRadians(rotation);
        double dx = x - centerX;
        double dy = y - centerY;
        double ux = dx * Math.cos(r) - dy * Math.sin(r);
        double uy = dx * Math.sin(r) + dy * Math.cos(r);
        out[0] = (float) (getWidth() / 2.0 + ux / upp);
        out[1] = (float) (getHeight() / 2.0 - uy / upp);
    }

    private double[] toMap(double sx, double sy) {
        double upp = unitsPerPixel();
        double r = Math.toRadians(rotation);
        double ux = (sx - getWidth() / 2.0) * upp;
        double uy = (getHeight() / 2.0 - sy) * upp;
        return new double[] {centerX + ux * Math.cos(r) + uy * Math.sin(r), centerY - ux * Math.sin(r) + uy * Math.cos(r)};
    }

    /** The map location (in the map's spatial reference) under a screen point in pixels. */
    public Point screenToLocation(android.graphics.Point screenPoint) {
        double[] m = toMap(screenPoint.x, screenPoint.y);
        return new Point(m[0], m[1], getSpatialReference());
    }

    /** The screen point in pixels of a map location in any spatial reference. */
    public android.graphics.Point locationToScreen(Point mapPoint) {
        Point p = inMap(mapPoint);
        float[] s = new float[2];
        toScreen(p.getX(), p.getY(), unitsPerPixel(), s);
        return new android.graphics.Point(Math.round(s[0]), Math.round(s[1]));
    }

    private Point inMap(Point point) {
        SpatialReference sr = getSpatialReference();
        if (point.getSpatialReference() == null || point.getSpatialReference().equals(sr)) {
            return point;
        }
        return (Point) GeometryEngine.project(point, sr);
    }

    /** The area shown, as a polygon of the four screen corners. */
    public Polygon getVisibleArea() {
        PointCollection corners = new PointCollection(getSpatialReference());
        for (double[] c : new double[][] {{0, getHeight()}, {0, 0}, {getWidth(), 0}, {getWidth(), getHeight()}}) {
            double[] m = toMap(c[0], c[1]);
            corners.add(m[0], m[1]);
        }
        return new Polygon(corners);
    }

    // ------------------------------------------------------------ viewpoint

    @Override
    public void setViewpoint(Viewpoint viewpoint) {
        Geometry target = viewpoint.getTargetGeometry();
        if (target.getSpatialReference() != null && !target.getSpatialReference().equals(getSpatialReference())) {
            target = GeometryEngine.project(target, getSpatialReference());
        }
        setRotation(viewpoint.getRotation());
        if (viewpoint.getType() == Viewpoint.Type.CENTER_AND_SCALE) {
            Point center = (Point) target;
            if (!center.isEmpty()) {
                centerX = center.getX();
                centerY = center.getY();
            }
            if (!Double.isNaN(viewpoint.getTargetScale()) && viewpoint.getTargetScale() > 0) {
                setScale(viewpoint.getTargetScale());
            }
        } else {
            Envelope extent = target.getExtent();
            if (extent.isEmpty()) {
                return;
            }
            centerX = (extent.getXMin() + extent.getXMax()) / 2;
            centerY = (extent.getYMin() + extent.getYMax()) / 2;
            if (getWidth() == 0 || getHeight() == 0) {
                // the scale that fits the extent waits for the view's size
                pendingViewpoint = new Viewpoint(extent, viewpoint.getRotation());
            } else if (extent.getWidth() > 0 || extent.getHeight() > 0) {
                setScale(scaleForUnitsPerPixel(Math.max(extent.getWidth() / getWidth(), extent.getHeight() / getHeight())));
            }
        }
        viewChanged();
    }

    @Override
    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) {
        setViewpoint(viewpoint);
        // The view jumps at once and the future is already done with true, whereas the runtime
        // animates to the viewpoint and completes the future when the move ends or is cancelled.
        return ListenableFuture.completed(true, null);
    }

    @Override
    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds) {
        // The duration is ignored, so the change is immediate rather than animated over that many
        // seconds as in the runtime.
        return setViewpointAsync(viewpoint);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
        return setViewpointAsync(new Viewpoint(center, scale, rotation));
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
        return setViewpointAsync(new Viewpoint(center, scale, rotation));
    }

    public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
        setScale(scale);
        viewChanged();
        // Scale and rotation change at once, with a future that is already completed, where the
        // runtime animates the change.
        return ListenableFuture.completed(true, null);
    }

    public ListenableFuture<Boolean> setViewpointRotationAsync(double angle) {
        setRotation(angle);
        viewChanged();
        return ListenableFuture.completed(true, null);
    }

    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry) {
        return setViewpointAsync(new Viewpoint(boundingGeometry.getExtent(), rotation));
    }

    /** Fits the geometry with a margin of padding (dp) on every side. */
    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry, double padding) {
        Envelope e = boundingGeometry.getExtent();
        if (e.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return setViewpointGeometryAsync(boundingGeometry);
        }
        double px = padding * density();
        double w = Math.max(1, getWidth() - 2 * px);
        double h = Math.max(1, getHeight() - 2 * px);
        setViewpointAsync(new Viewpoint(e, rotation));
        if (e.getWidth() > 0 || e.getHeight() > 0) {
            setScale(scaleForUnitsPerPixel(Math.max(e.getWidth() / w, e.getHeight() / h)));
            viewChanged();
        }
        return ListenableFuture.completed(true, null);
    }

    @Override
    public Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
        if (type == Viewpoint.Type.BOUNDING_GEOMETRY) {
            return new Viewpoint(getVisibleArea().getExtent(), rotation);
        }
        return new Viewpoint(new Point(centerX, centerY, getSpatialReference()), scale, rotation);
    }

    private void setScale(double newScale) {
        if (newScale > 0 && newScale != scale) {
            scale = newScale;
            MapScaleChangedEvent event = new MapScaleChangedEvent(this);
            // as in the runtime, the listeners hear of it on the main thread, also when a worker thread (a file loader) set the viewpoint
            for (MapScaleChangedListener listener : scaleListeners) {
                if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) listener.mapScaleChanged(event); else post(() -> listener.mapScaleChanged(event));
            }
        }
    }

    private void setRotation(double angle) {
        double a = ((angle % 360) + 360) % 360;
        if (a != rotation) {
            rotation = a;
            MapRotationChangedEvent event = new MapRotationChangedEvent(this);
            for (MapRotationChangedListener listener : rotationListeners) {
                listener.mapRotationChanged(event);
            }
        }
    }

    /** Gesture zoom: the map point under (fx, fy) stays there. */
    void zoomAround(float fx, float fy, double factor) {
        double[] focus = toMap(fx, fy);
        centerX = focus[0] + (centerX - focus[0]) / factor;
        centerY = focus[1] + (centerY - focus[1]) / factor;
        setScale(scale / factor);
        viewChanged();
    }

    /** Gesture pan by a screen distance in pixels (content follows the finger). */
    void panBy(float distanceX, float distanceY) {
        double upp = unitsPerPixel();
        double r = Math.toRadians(rotation);
        double ux = distanceX * upp;
        double uy = -distanceY * upp;
        centerX += ux * Math.cos(r) + uy * Math.sin(r);
        centerY += -ux * Math.sin(r) + uy * Math.cos(r);
        viewChanged();
    }

    void rotateBy(double degrees) {
        setRotation(rotation + degrees);
        viewChanged();
    }

    private void viewChanged() {
        if (callout != null && callout.isShowing()) {
            requestLayout();
        }
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingViewpoint != null && w > 0 && h > 0) {
            Viewpoint viewpoint = pendingViewpoint;
            pendingViewpoint = null;
            setViewpoint(viewpoint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (callout != null) {
            callout.place();
        }
    }

    // ------------------------------------------------------------ hit test

    @Override
    List<Graphic> hitTest(GraphicsOverlay overlay, android.graphics.Point screenPoint, double tolerance, int max) {
        List<Graphic> hits = new ArrayList<>();
        if (!overlay.isVisible()) {
            return hits;
        }
        List<Graphic> order = drawOrder(overlay);
        Collections.reverse(order);
        double tol = tolerance * density();
        double upp = unitsPerPixel();
        float[] s = new float[2];
        float[] t = new float[2];
        for (Graphic graphic : order) {
            if (hits.size() >= max) {
                break;
            }
            Geometry g = graphic.geometryIn(getSpatialReference());
            if (g == null || g.isEmpty()) {
                continue;
            }
            double reach = tol + symbolRadius(symbolOf(graphic, overlay));
            boolean hit = false;
            if (g instanceof Point || g instanceof Multipoint) {
                for (Point p : vertices(g)) {
                    toScreen(p.getX(), p.getY(), upp, s);
                    if (Math.hypot(s[0] - screenPoint.x, s[1] - screenPoint.y) <= reach) {
                        hit = true;
                        break;
                    }
                }
            } else {
                boolean area = g instanceof Polygon || g instanceof Envelope;
                List<List<Point>> rings = partsOf(g);
                boolean inside = false;
                for (List<Point> ring : rings) {
                    int n = ring.size();
                    int segments = n < 2 ? 0 : (area ? n : n - 1);
                    for (int i = 0; i < segments && !hit; i++) {
                        Point a = ring.get(i);
                        Point b = ring.get((i + 1) % n);
                        toScreen(a.getX(), a.getY(), upp, s);
                        toScreen(b.getX(), b.getY(), upp, t);
                        if (segmentDistance(screenPoint.x, screenPoint.y, s[0], s[1], t[0], t[1]) <= reach) {
                            hit = true;
                        }
                        if (area && ((s[1] > screenPoint.y) != (t[1] > screenPoint.y))
                                && screenPoint.x < (t[0] - s[0]) * (screenPoint.y - s[1]) / (t[1] - s[1]) + s[0]) {
                            inside = !inside;
                        }
                    }
                }
                hit = hit || inside;
            }
            if (hit) {
                hits.add(graphic);
            }
        }
        return hits;
    }

    private static double segmentDistance(double px, double py, double ax, double ay, double bx, double by) {
        double dx = bx - ax;
        double dy = by - ay;
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len));
        return Math.hypot(px - (ax + t * dx), py - (ay + t * dy));
    }

    private double symbolRadius(Symbol symbol) {
        double d = density();
        if (symbol instanceof SimpleMarkerSymbol) {
            return ((SimpleMarkerSymbol) symbol).getSize() * d / 2;
        }
        if (symbol instanceof PictureMarkerSymbol) {
            PictureMarkerSymbol p = (PictureMarkerSymbol) symbol;
            return Math.max(p.getWidth(), p.getHeight()) * d / 2;
        }
        if (symbol instanceof TextSymbol) {
            return ((TextSymbol) symbol).getSize() * d;
        }
        if (symbol instanceof LineSymbol) {
            return ((LineSymbol) symbol).getWidth() * d / 2;
        }
        if (symbol instanceof FillSymbol && ((FillSymbol) symbol).getOutline() != null) {
            return ((FillSymbol) symbol).getOutline().getWidth() * d / 2;
        }
        return 0;
    }

    // ------------------------------------------------------------ drawing

    private static List<Graphic> drawOrder(GraphicsOverlay overlay) {
        List<Graphic> list = new ArrayList<>();
        for (Graphic graphic : overlay.getGraphics()) {
            if (graphic.isVisible()) {
                list.add(graphic);
            }
        }
        list.sort((a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
        return list;
    }

    private static Symbol symbolOf(Graphic graphic, GraphicsOverlay overlay) {
        if (graphic.getSymbol() != null) {
            return graphic.getSymbol();
        }
        // Only a SimpleRenderer supplies a symbol here. Unique value, class breaks and other
        // renderers give null, so such graphics fall back to the plain black drawing, whereas the
        // runtime picks a symbol from the graphic's attributes.
        return overlay.getRenderer() instanceof SimpleRenderer ? ((SimpleRenderer) overlay.getRenderer()).getSymbol() : null;
    }

    private static List<Point> vertices(Geometry g) {
        List<Point> list = new ArrayList<>();
        if (g instanceof Point) {
            list.add((Point) g);
        } else if (g instanceof Multipoint) {
            for (Point p : ((Multipoint) g).getPoints()) {
                list.add(p);
            }
        } else {
            for (List<Point> part : partsOf(g)) {
                list.addAll(part);
            }
        }
        return list;
    }

    private static List<List<Point>> partsOf(Geometry g) {
        List<List<Point>> parts = new ArrayList<>();
        if (g instanceof Multipart) {
            for (ImmutablePart part : ((Multipart) g).getParts()) {
                List<Point> points = new ArrayList<>();
                for (Point p : part.getPoints()) {
                    points.add(p);
                }
                parts.add(points);
            }
        } else if (g instanceof Envelope) {
            Envelope e = (Envelope) g;
            List<Point> ring = new ArrayList<>();
            ring.add(new Point(e.getXMin(), e.getYMin()));
            ring.add(new Point(e.getXMin(), e.getYMax()));
            ring.add(new Point(e.getXMax(), e.getYMax()));
            ring.add(new Point(e.getXMax(), e.getYMin()));
            parts.add(ring);
        }
        return parts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double upp = unitsPerPixel();
        for (GraphicsOverlay overlay : new ArrayList<>(getGraphicsOverlays())) {
            if (!overlay.isVisible()) {
                continue;
            }
            int saved = overlay.getOpacity() < 1f
                    ? canvas.saveLayerAlpha(new RectF(0, 0, getWidth(), getHeight()), Math.round(overlay.getOpacity() * 255))
                    : -1;
            List<Graphic> order = drawOrder(overlay);
            for (Graphic graphic : order) {
                Geometry g = graphic.geometryIn(getSpatialReference());
                if (g != null && !g.isEmpty()) {
                    drawGeometry(canvas, g, symbolOf(graphic, overlay), graphic.isSelected(), upp);
                }
            }
            if (overlay.isLabelsEnabled() && !overlay.getLabelDefinitions().isEmpty()) {
                // Only the first label definition is used, and its where clause is not applied,
                // whereas the runtime labels with every definition that matches a graphic.
                LabelDefinition definition = overlay.getLabelDefinitions().get(0);
                for (Graphic graphic : order) {
                    Geometry g = graphic.geometryIn(getSpatialReference());
                    String text = labelText(definition.getExpression(), graphic.getAttributes());
                    if (g != null && !g.isEmpty() && definition.getTextSymbol() != null && !text.isEmpty()) {
                        Point anchor = labelPoint(g);
                        float[] s = new float[2];
                        toScreen(anchor.getX(), anchor.getY(), upp, s);
                        drawText(canvas, s[0], s[1], definition.getTextSymbol(), text);
                    }
                }
            }
            if (saved >= 0) {
                canvas.restoreToCount(saved);
            }
        }
        if (sketchEditor != null) {
            sketchEditor.draw(this, canvas);
        }
        if (locationDisplay != null) {
            locationDisplay.draw(this, canvas);
        }
    }

    private static String labelText(LabelExpression expression, Map<String, Object> attributes) {
        // Only [field] substitution in a SimpleLabelExpression is done, and any other expression
        // type, Arcade included, gives empty text and no label, where the runtime evaluates it.
        if (!(expression instanceof SimpleLabelExpression)) {
            return "";
        }
        Matcher m = LABEL_FIELD.matcher(((SimpleLabelExpression) expression).getExpression());
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object value = attributes.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static Point labelPoint(Geometry g) {
        if (g instanceof Point) {
            return (Point) g;
        }
        if (g instanceof Polyline) {
            return GeometryEngine.createPointAlong((Polyline) g, GeometryEngine.length(g) / 2);
        }
        return g.getExtent().getCenter();
    }

    /** Screen point of a map point (package use by the sketch editor and location display). */
    void screenOf(Point mapPoint, float[] out) {
        Point p = inMap(mapPoint);
        toScreen(p.getX(), p.getY(), unitsPerPixel(), out);
    }

    float dp(float value) {
        return (float) (value * density());
    }

    private Path path(Geometry g, boolean close, double upp) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        float[] s = new float[2];
        for (List<Point> part : partsOf(g)) {
            for (int i = 0; i < part.size(); i++) {
                toScreen(part.get(i).getX(), part.get(i).getY(), upp, s);
                if (i == 0) {
                    path.moveTo(s[0], s[1]);
                } else {
                    path.lineTo(s[0], s[1]);
                }
            }
            if (close) {
                path.close();
            }
        }
        return path;
    }

    private void drawGeometry(Canvas canvas, Geometry g, Symbol symbol, boolean selected, double upp) {
        if (g instanceof Point || g instanceof Multipoint) {
            float[] s = new float[2];
            for (Point p : vertices(g)) {
                toScreen(p.getX(), p.getY(), upp, s);
                if (selected) {
                    // The selection ring is always cyan here, whereas the runtime takes the colour
                    // from the view's selection properties.
                    stroke(Color.CYAN, dp(2), null);
                    canvas.drawCircle(s[0], s[1], (float) symbolRadius(symbol) + dp(3), paint);
                }
                drawMarker(canvas, s[0], s[1], symbol);
            }
            return;
        }
        boolean area = g instanceof Polygon || g instanceof Envelope;
        Path path = path(g, area, upp);
        LineSymbol outline = null;
        if (area && symbol instanceof FillSymbol) {
            fill(canvas, path, (FillSymbol) symbol);
            outline = ((FillSymbol) symbol).getOutline();
        } else if (symbol instanceof LineSymbol) {
            outline = (LineSymbol) symbol;
        }
        if (selected) {
            stroke(Color.CYAN, (outline == null ? dp(1) : dp(outline.getWidth())) + dp(4), null);
            canvas.drawPath(path, paint);
        }
        if (outline != null) {
            SimpleLineSymbol.Style style = outline instanceof SimpleLineSymbol ? ((SimpleLineSymbol) outline).getStyle() : null;
            if (style != SimpleLineSymbol.Style.NULL) {
                stroke(outline.getColor(), dp(outline.getWidth()), style);
                canvas.drawPath(path, paint);
            }
        } else if (symbol == null || !(symbol instanceof FillSymbol)) {
            stroke(Color.BLACK, dp(1), null);
            canvas.drawPath(path, paint);
        }
    }

    private void stroke(int color, float width, SimpleLineSymbol.Style style) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float u = Math.max(width, dp(1));
        if (style != null) {
            switch (style) {
                case DASH:
                case SHORT_DASH:
                    paint.setPathEffect(new DashPathEffect(new float[] {4 * u, 3 * u}, 0));
                    break;
                case LONG_DASH:
                    paint.setPathEffect(new DashPathEffect(new float[] {8 * u, 3 * u}, 0));
                    break;
                case DOT:
                case SHORT_DOT:
                    paint.setPathEffect(new DashPathEffect(new float[] {u, 2 * u}, 0));
                    break;
                case DASH_DOT:
                case LONG_DASH_DOT:
                case SHORT_DASH_DOT:
                    paint.setPathEffect(new DashPathEffect(new float[] {6 * u, 2 * u, u, 2 * u}, 0));
                    break;
                case DASH_DOT_DOT:
                case SHORT_DASH_DOT_DOT:
                    paint.setPathEffect(new DashPathEffect(new float[] {6 * u, 2 * u, u, 2 * u, u, 2 * u}, 0));
                    break;
                default:
                    break;
            }
        }
    }

    private void fill(Canvas canvas, Path path, FillSymbol symbol) {
        SimpleFillSymbol.Style style = symbol instanceof SimpleFillSymbol ? ((SimpleFillSymbol) symbol).getStyle()
                : SimpleFillSymbol.Style.SOLID;
        if (style == SimpleFillSymbol.Style.NULL) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(symbol.getColor());
        if (style == SimpleFillSymbol.Style.SOLID) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
            return;
        }
        // hatch patterns: lines every 8dp, clipped to the area
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        int saved = canvas.save();
        canvas.clipPath(path);
        float step = dp(8);
        float w = getWidth();
        float h = getHeight();
        boolean horizontal = style == SimpleFillSymbol.Style.HORIZONTAL || style == SimpleFillSymbol.Style.CROSS;
        boolean vertical = style == SimpleFillSymbol.Style.VERTICAL || style == SimpleFillSymbol.Style.CROSS;
        boolean forward = style == SimpleFillSymbol.Style.FORWARD_DIAGONAL || style == SimpleFillSymbol.Style.DIAGONAL_CROSS;
        boolean backward = style == SimpleFillSymbol.Style.BACKWARD_DIAGONAL || style == SimpleFillSymbol.Style.DIAGONAL_CROSS;
        for (float v = 0; v <= w + h; v += step) {
            if (horizontal && v <= h) {
                canvas.drawLine(0, v, w, v, paint);
            }
            if (vertical && v <= w) {
                canvas.drawLine(v, 0, v, h, paint);
            }
            if (forward) {
                canvas.drawLine(v, 0, v - h, h, paint);
            }
            if (backward) {
                canvas.drawLine(v - h, 0, v, h, paint);
            }
        }
        canvas.restoreToCount(saved);
    }

    private void drawMarker(Canvas canvas, float x, float y, Symbol symbol) {
        int saved = canvas.save();
        if (symbol instanceof MarkerSymbol) {
            MarkerSymbol m = (MarkerSymbol) symbol;
            canvas.translate(dp(m.getOffsetX()), -dp(m.getOffsetY()));
            if (!(symbol instanceof TextSymbol)) {
                canvas.rotate(-m.getAngle(), x, y);
            }
        }
        if (symbol instanceof SimpleMarkerSymbol) {
            SimpleMarkerSymbol m = (SimpleMarkerSymbol) symbol;
            float r = dp(m.getSize()) / 2;
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(m.getColor());
            paint.setStyle(m.getStyle() == SimpleMarkerSymbol.Style.CROSS || m.getStyle() == SimpleMarkerSymbol.Style.X
                    ? Paint.Style.STROKE : Paint.Style.FILL);
            paint.setStrokeWidth(Math.max(dp(1), r / 3));
            Path shape = new Path();
            switch (m.getStyle()) {
                case SQUARE:
                    shape.addRect(x - r, y - r, x + r, y + r, Path.Direction.CW);
                    break;
                case DIAMOND:
                    shape.moveTo(x, y - r);
                    shape.lineTo(x + r, y);
                    shape.lineTo(x, y + r);
                    shape.lineTo(x - r, y);
                    shape.close();
                    break;
                case TRIANGLE:
                    shape.moveTo(x, y - r);
                    shape.lineTo(x + r, y + r);
                    shape.lineTo(x - r, y + r);
                    shape.close();
                    break;
                case CROSS:
                    shape.moveTo(x - r, y);
                    shape.lineTo(x + r, y);
                    shape.moveTo(x, y - r);
                    shape.lineTo(x, y + r);
                    break;
                case X:
                    shape.moveTo(x - r, y - r);
                    shape.lineTo(x + r, y + r);
                    shape.moveTo(x - r, y + r);
                    shape.lineTo(x + r, y - r);
                    break;
                default:
                    shape.addCircle(x, y, r, Path.Direction.CW);
                    break;
            }
            canvas.drawPath(shape, paint);
            if (m.getOutline() != null && m.getOutline().getStyle() != SimpleLineSymbol.Style.NULL) {
                stroke(m.getOutline().getColor(), dp(m.getOutline().getWidth()), null);
                canvas.drawPath(shape, paint);
            }
        } else if (symbol instanceof PictureMarkerSymbol) {
            PictureMarkerSymbol p = (PictureMarkerSymbol) symbol;
            Bitmap bitmap = p.getImage() == null ? null : p.getImage().getBitmap();
            if (bitmap != null) {
                float w = dp(p.getWidth()) / 2;
                float h = dp(p.getHeight()) / 2;
                paint.reset();
                paint.setFilterBitmap(true);
                paint.setAlpha(Math.round(p.getOpacity() * 255));
                canvas.drawBitmap(bitmap, null, new RectF(x - w, y - h, x + w, y + h), paint);
            }
        } else if (symbol instanceof TextSymbol) {
            drawText(canvas, x, y, (TextSymbol) symbol, ((TextSymbol) symbol).getText());
        } else {
            // A point with no marker symbol gets a small black dot here, whereas the runtime does
            // not draw a graphic that lacks a symbol.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(x, y, dp(3), paint);
        }
        canvas.restoreToCount(saved);
    }

    private void drawText(Canvas canvas, float x, float y, TextSymbol t, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        int saved = canvas.save();
        canvas.translate(dp(t.getOffsetX()), -dp(t.getOffsetY()));
        canvas.rotate(-t.getAngle(), x, y);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(dp(t.getSize()));
        paint.setFakeBoldText(t.getFontWeight() == TextSymbol.FontWeight.BOLD);
        paint.setUnderlineText(t.getFontDecoration() == TextSymbol.FontDecoration.UNDERLINE);
        paint.setStrikeThruText(t.getFontDecoration() == TextSymbol.FontDecoration.LINE_THROUGH);
        switch (t.getHorizontalAlignment()) {
            case LEFT:
                paint.setTextAlign(Paint.Align.LEFT);
                break;
            case RIGHT:
                paint.setTextAlign(Paint.Align.RIGHT);
                break;
            default:
                paint.setTextAlign(Paint.Align.CENTER);
                break;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline;
        switch (t.getVerticalAlignment()) {
            case TOP:
                baseline = y - fm.ascent;
                break;
            case BOTTOM:
                baseline = y - fm.descent;
                break;
            case BASELINE:
                baseline = y;
                break;
            default:
                baseline = y - (fm.ascent + fm.descent) / 2;
                break;
        }
        if (t.getHaloWidth() > 0 && Color.alpha(t.getHaloColor()) > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(t.getHaloWidth()) * 2);
            paint.setColor(t.getHaloColor());
            canvas.drawText(text, x, baseline, paint);
        }
        if (t.getOutlineWidth() > 0 && Color.alpha(t.getOutlineColor()) > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(t.getOutlineWidth()));
            paint.setColor(t.getOutlineColor());
            canvas.drawText(text, x, baseline, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(t.getColor());
        canvas.drawText(text, x, baseline, paint);
        canvas.restoreToCount(saved);
    }
}
