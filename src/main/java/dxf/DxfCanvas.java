package dxf;

import android.graphics.Paint;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The drawing a DXF export collects: each add call turns a map shape into a DXF entity (colour
 * from the paint), scaled by the factors given to scale(). entities is the ENTITIES section in
 * drawing order; entities added to it directly are written as they are.
 */
public final class DxfCanvas {
    public final Vector<DxfEntity> entities = new Vector<>();
    /** The style every text is written with. */
    public final TextStyle textStyle = new TextStyle("Standard", "txt");
    private double scaleX = 1.0;
    private double scaleY = 1.0;

    /** Multiplies the scale of later coordinates, as Canvas.scale does. */
    public void scale(float sx, float sy) {
        scaleX *= sx;
        scaleY *= sy;
    }

    /** A TEXT at (x, y), its height the paint's text size. */
    public void addText(String text, double x, double y, Paint paint) {
        entities.add(new DxfText(text, new Point3D(x * scaleX, y * scaleY, 0.0), 0f, 0f, textStyle, paint));
    }

    /** One POINT per point. */
    public void addPoints(List<Point> points, Paint paint) {
        for (Point point : points) {
            entities.add(new DxfPoint(new Point3D(point.getX() * scaleX, point.getY() * scaleY, 0.0), paint));
        }
    }

    /** A CIRCLE about (cx, cy). */
    public void addCircle(double cx, double cy, double radius, Paint paint) {
        entities.add(new DxfShape(new Point3D(cx * scaleX, cy * scaleY, 0.0), radius * scaleX, paint));
    }

    /** A LINE from the polyline's first point to its last. */
    public void addLine(Polyline polyline, Paint paint) {
        List<Point> points = new ArrayList<>();
        for (Point point : polyline.getParts().getPartsAsPoints()) {
            points.add(point);
        }
        entities.add(new DxfShape(scaled(points.get(0)), scaled(points.get(points.size() - 1)), paint));
    }

    /** An LWPOLYLINE through the points; vertexCount is written as the vertex count (group 90). */
    public void addPolyline(int vertexCount, List<Point> points, boolean closed, Paint paint) {
        List<Point> vertices = new ArrayList<>();
        for (Point point : points) {
            vertices.add(scaled(point));
        }
        entities.add(new DxfPolyline(vertexCount, vertices, closed, paint));
    }

    private Point scaled(Point point) {
        return new Point(point.getX() * scaleX, point.getY() * scaleY, point.getZ());
    }

    /**
     * The AutoCAD colour index (1-255) nearest to an ARGB colour. Black and white both give 7,
     * which CAD programs draw in the contrasting colour of the background; other greys take the
     * nearest grey of the palette.
     */
    public static int toColorIndex(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        boolean grey = max - min < 16;
        if (grey && (max < 26 || min > 240)) {
            return 7;
        }
        int best = 7;
        long bestDistance = Long.MAX_VALUE;
        for (int index = 1; index <= 255; index++) {
            int rgb = aciRgb(index);
            int ir = (rgb >> 16) & 0xff;
            int ig = (rgb >> 8) & 0xff;
            int ib = rgb & 0xff;
            boolean indexGrey = ir == ig && ig == ib;
            if (grey != indexGrey) {
                continue;
            }
            long distance = (long) (r - ir) * (r - ir) + (long) (g - ig) * (g - ig) + (long) (b - ib) * (b - ib);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = index;
            }
        }
        return best;
    }

    // RGB of an AutoCAD colour index: 1-9 named colours, 10-249 24 hues x 5 shades x full/half
    // saturation, 250-255 greys.
    private static int aciRgb(int index) {
        switch (index) {
            case 1: return 0xff0000;
            case 2: return 0xffff00;
            case 3: return 0x00ff00;
            case 4: return 0x00ffff;
            case 5: return 0x0000ff;
            case 6: return 0xff00ff;
            case 7: return 0xffffff;
            case 8: return 0x808080;
            case 9: return 0xc0c0c0;
            case 250: return 0x333333;
            case 251: return 0x505050;
            case 252: return 0x696969;
            case 253: return 0x828282;
            case 254: return 0xbebebe;
            case 255: return 0xffffff;
            default:
                break;
        }
        int hue = (index - 10) / 10 * 15;
        int shade = (index - 10) % 10;
        int[] values = {255, 204, 153, 127, 76};
        double v = values[shade / 2];
        double low = shade % 2 == 0 ? 0.0 : v * 0.5;
        double f = (hue % 60) / 60.0;
        double rise = low + (v - low) * f;
        double fall = v - (v - low) * f;
        double r, g, b;
        switch (hue / 60) {
            case 0: r = v; g = rise; b = low; break;
            case 1: r = fall; g = v; b = low; break;
            case 2: r = low; g = v; b = rise; break;
            case 3: r = low; g = fall; b = v; break;
            case 4: r = rise; g = low; b = v; break;
            default: r = v; g = low; b = fall; break;
        }
        return ((int) r << 16) | ((int) g << 8) | (int) b;
    }
}
