/*
 * One entity class covers three shapes, and the constructor that runs picks which one. It holds a
 * circle from a Point3D center and a Double radius, a line between two Point3D values, or a line
 * between two ArcGIS Points. The constructor records the choice in mode2, and toDxf switches on
 * that value to cast origin and extent back to the matching types.
 */
package dxf;

import android.graphics.Paint;

import com.esri.arcgisruntime.geometry.Point;


public final class DxfShape extends DxfEntity {
    /**
     * Declared as Object because its real class depends on mode2, which toDxf trusts when casting.
     */
    public final Object origin;
    public final Object extent;
    public final Paint paint;
    public final int mode2; // 0: circle, 1: line between Point3D, 2: line between Point

    /**
     * ArcGIS Points are stored by reference, while the Point3D constructors copy their points.
     */
    public DxfShape(Point origin, Point Extent, Paint paint) {
        super(0);
        this.mode2 = 2;
        this.origin = origin;
        this.extent = Extent;
        this.paint = new Paint(paint);
    }

    public DxfShape(Point3D origin, Double Extent, Paint paint) {
        super(0);
        this.mode2 = 0;
        this.origin = new Point3D(origin);
        this.extent = Extent;
        this.paint = new Paint(paint);
    }

    public DxfShape(Point3D origin, Point3D Extent, Paint paint) {
        super(0);
        this.mode2 = 1;
        this.origin = new Point3D(origin);
        this.extent = new Point3D(Extent);
        this.paint = new Paint(paint);
    }

    @Override
    public final StringBuilder toDxf() {
        // Example: new DxfShape(center, 5.0, paint) sets mode2 to 0, so this writes a CIRCLE with
        // 5.0 in group 40.
        switch (mode2) {
            case 0: {
                return new StringBuilder("0\nCIRCLE\n").append(super.toDxf()).append("100\nAcDbCircle\n").append("10\n").append(((Point3D) origin).x).append("\n20\n").append(((Point3D) origin).y).append("\n30\n").append(((Point3D) origin).z).append("\n40\n").append((Double) extent).append("\n").append("62\n").append(DxfCanvas.toColorIndex(paint.getColor())).append("\n");
            }
            case 1: {
                return new StringBuilder("0\nLINE\n").append(super.toDxf()).append("100\nAcDbLine\n").append("10\n" + ((Point3D) origin).x + "\n").append("20\n" + ((Point3D) origin).y + "\n").append("30\n" + ((Point3D) origin).z + "\n").append("11\n" + ((Point3D) extent).x + "\n").append("21\n" + ((Point3D) extent).y + "\n").append("31\n" + ((Point3D) extent).z + "\n").append("62\n" + DxfCanvas.toColorIndex(paint.getColor()) + "\n");
            }
            // Mode 2 reaches this default branch; it writes the same LINE layout as case 1 but
            // reads the coordinates through the Point getters.
            default: {
                return new StringBuilder("0\nLINE\n").append(super.toDxf()).append("100\nAcDbLine\n").append("10\n").append(((Point) origin).getX()).append("\n").append("20\n").append(((Point) origin).getY()).append("\n").append("30\n").append(((Point) origin).getZ()).append("\n").append("11\n").append(((Point) extent).getX()).append("\n").append("21\n").append(((Point) extent).getY()).append("\n").append("31\n").append(((Point) extent).getZ()).append("\n").append("62\n").append(DxfCanvas.toColorIndex(paint.getColor())).append("\n");
            }
        }
    }
}
