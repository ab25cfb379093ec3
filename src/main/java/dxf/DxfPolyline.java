/*
 * Writes a lightweight polyline as an LWPOLYLINE entity. The output is the vertex count, an
 * optional closed flag, one x/y/z group triple per vertex, and then the colour index. Vertices are
 * ArcGIS Point objects, read through getX, getY and getZ.
 */
package dxf;

import android.graphics.Paint;

import com.esri.arcgisruntime.geometry.Point;

import java.util.List;


public final class DxfPolyline extends DxfEntity {
    public final List vertices;
    public final boolean closed;
    public final Paint paint;
    public final int vertexCount;
    /**
     * The vertex list is kept by reference, so changes made to it before toDxf show in the output;
     * each element must be a Point, or the cast in toDxf throws ClassCastException.
     */
    public DxfPolyline(int vertexCount,List vertices, boolean closed, Paint paint) {
        super(0);
        this.vertexCount = vertexCount;
        this.vertices = vertices;
        this.closed = closed;
        this.paint = new Paint(paint);
    }

    @Override
    public final StringBuilder toDxf() {
        StringBuilder sb = new StringBuilder();
        sb.append("0\nLWPOLYLINE\n");
        sb.append(super.toDxf());
        sb.append("100\nAcDbPolyline\n");
        // Group 90 takes the count given to the constructor, while the loop below walks the list
        // itself, so the two must agree for the count to match the vertices written.
        sb.append("90\n").append(vertexCount).append("\n");
        // A value of 1 in group 70 marks the polyline closed; an open polyline omits the group
        // entirely.
        if (closed) sb.append("70\n1\n");
       for (int i = 0; i < vertices.size(); i++) {
            Point offsetCenter= (Point) vertices.get(i);
            sb.append("10\n");
            sb.append(offsetCenter.getX());
            sb.append("\n");
            sb.append("20\n");
            sb.append(offsetCenter.getY());
            sb.append("\n");
            sb.append("30\n");
            sb.append(offsetCenter.getZ());
            sb.append("\n");
        }
        sb.append("62\n").append(DxfCanvas.toColorIndex(paint.getColor())).append("\n");
        return sb;
    }
}
