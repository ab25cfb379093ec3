/*
 * Writes the header variables: the format version, and the handle seed in hexadecimal, the same
 * form DxfObject uses for handles.
 */
package dxf;

/**
 * DXF Header section
 */
public final class DxfHeader implements DxfElement {
    @Override
    public final StringBuilder toDxf() {
        return new StringBuilder("9\n$ACADVER\n").
                append("1\nAC1021\n").
                append("9\n$HANDSEED\n").
                append("5\n" + Integer.toHexString(20000) + "\n"); // handle seed
    }
}
