package dxf;

/**
 * DXF text style (a STYLE table record). DxfText names its style by name.
 */
public final class TextStyle extends DxfEntity {
    public final String name;
    public final String font;

    public TextStyle(String name, String font) {
        super(1);
        this.name = name;
        this.font = font;
    }

    @Override
    public final StringBuilder toDxf() {
        // Height 0 lets each TEXT give its own height (group 40).
        return new StringBuilder("0\nSTYLE\n").
                append(super.toDxf()).
                append("100\nAcDbTextStyleTableRecord\n").
                append("2\n" + name + "\n").
                append("70\n0\n").
                append("40\n0.0\n").
                append("41\n1.0\n").
                append("50\n0.0\n").
                append("71\n0\n").
                append("42\n2.5\n").
                append("3\n" + font + "\n").
                append("4\n\n");
    }
}
