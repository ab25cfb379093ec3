package dxf;

/**
 * DXF fundamental object
 */

public class DxfObject implements DxfElement {
    /**
     * Shared by every DxfObject and never reset, so handles keep rising across documents.
     */
    public static int counter = 1;	// handle id counter
    public final int _handle;		// handle id

    public DxfObject() {
        _handle = counter++;
    }

    @Override
    public StringBuilder toDxf() {
        // Handle as hex, e.g. 26 gives "1a".
        return new StringBuilder("5\n" + Integer.toHexString(_handle) + "\n");
    }
}
