/*
 * Writes a single-line TEXT entity with its string, style name, insertion point, second point,
 * height, rotation, oblique angle and colour. Both the height and the colour come from the copied
 * Paint, so its text size becomes group 40.
 */
package dxf;

import android.graphics.Paint;


/**
 * DXF text
 */
public final class DxfText extends DxfEntity {
    public final String text;              // text string
    public final Point3D position; // text position
    public final float rotation;           // text rotation
    public final float oblique;            // oblique angle
    public final TextStyle style;		    // text style
    public final Paint paint;				// text color

    /**
     * constructor for text
     */
    public DxfText(String text, Point3D position, float rotation, float oblique, TextStyle style, Paint paint) {
        super(0);
        this.text = text;
        this.position = new Point3D(position);
        this.rotation = rotation;
        this.oblique = oblique;
        // The style is kept by reference, and toDxf reads its name, so it must not be null by
        // then.
        this.style = style;
        this.paint = new Paint(paint);
    }

    @Override
    public final StringBuilder toDxf() {
        // replace line break by space
        String text = this.text.replace('\n', ' ');

        // TEXT holds one line, so each line break becomes a space: A, a newline and B is written
        // as "A B". The second alignment point repeats the insertion position.
        return new StringBuilder().
                append("0\nTEXT\n").
                append(super.toDxf()).
                append("100\nAcDbText\n").
                append("1\n" + text + "\n").
                append("7\n" + style.name + "\n").
                append("10\n" + position.x + "\n").
                append("20\n" + position.y +"\n").
                append("30\n" + position.z + "\n").

                // second point
                append("11\n" +position.x+"\n").
                append("21\n" + position.y+"\n").
                append("31\n" + position.z+"\n").
                append("40\n" + paint.getTextSize()+"\n").
                append("50\n"+rotation+"\n").
                append("51\n"+oblique+"\n").
                append("62\n" + DxfCanvas.toColorIndex(paint.getColor()) + "\n").
                append("100\nAcDbText\n");
    }
}
