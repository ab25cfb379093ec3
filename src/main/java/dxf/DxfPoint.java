/*
 * Writes a single POINT entity holding a location and a colour index; the constructor copies both
 * the location and the Paint.
 */
package dxf;

import android.graphics.Paint;


public final class DxfPoint extends DxfEntity {
    public final Point3D location;
    public final Paint paint;

    public DxfPoint(Point3D location, Paint paint) {
        super(0);
        this.location = new Point3D(location);
        this.paint = new Paint(paint);
    }

    @Override
    public final StringBuilder toDxf() {
        StringBuilder sb = new StringBuilder();
        sb.append("0\nPOINT\n");
        // The handle and AcDbEntity marker from the base class must come after the POINT type line
        // and before the AcDbPoint coordinates.
        sb.append(super.toDxf()).append("100\nAcDbPoint\n");
        sb.append("10\n" + location.x + "\n");
        sb.append("20\n" + location.y + "\n");
        sb.append("30\n" + location.z + "\n");
        sb.append("62\n" + DxfCanvas.toColorIndex(paint.getColor()) + "\n");
        System.out.println("-------------point");
        return sb;
    }
}
