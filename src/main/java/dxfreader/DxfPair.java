package dxfreader;

/**
 * The value line of a DXF group-code/value pair, as the table and entity handlers read it.
 */
public final class DxfPair {
    public final String value;

    public DxfPair(String value) {
        this.value = value;
    }

    public final double getDouble() {
        return Double.parseDouble(value.trim());
    }

    public final int getInt() {
        return Integer.parseInt(value.trim());
    }
}
