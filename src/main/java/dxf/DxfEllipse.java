/*
 * Holds an ellipse or elliptical arc and writes it as an ELLIPSE entity. The output is the type
 * line, then the inherited handle and AcDbEntity lines, then the center, the major axis endpoint,
 * the axis ratio, the start and end parameters and the colour index.
 */
package dxf;

import android.graphics.Paint;


public final class DxfEllipse extends DxfEntity {
    public final Point3D center;
    public final Point3D majorAxisEnd;
    public final double ratio;
    public final double startParam;
    public final double endParam;
    public final Paint paint;

    /**
     * The points and the Paint are copied here, so later changes to the caller's objects don't
     * change what toDxf writes.
     */
    public DxfEllipse(Point3D center, Point3D majorAxisEnd, double ratio, double startParam, double endParam, Paint paint) {
        super(0);
        this.center = new Point3D(center);
        this.majorAxisEnd = new Point3D(majorAxisEnd);
        this.ratio = ratio;
        this.startParam = startParam;
        this.endParam = endParam;
        this.paint = new Paint(paint);
    }

    @Override
    public final StringBuilder toDxf() {
        // The base output must sit between the type line and the AcDbEllipse data, since the
        // handle and entity marker come first in each entity.
        return new StringBuilder("0\nELLIPSE\n").
                append(super.toDxf()).
                append("100\nAcDbEllipse\n").
                append("10\n" + center.x + "\n").
                append("20\n" + center.y + "\n").
                append("30\n" + center.z + "\n").

                append("11\n" + majorAxisEnd.x + "\n").
                append("21\n" + majorAxisEnd.y + "\n").
                append("31\n" + majorAxisEnd.z + "\n").

                append("40\n" + ratio + "\n").
                append("41\n" + startParam + "\n").
                append("42\n" + endParam + "\n").

                append("62\n" + DxfCanvas.toColorIndex(paint.getColor()) + "\n");

    }
}
