package dxf;

/**
 * DXF fundamental element
 */
public interface DxfElement {
    /**
     * Returns group code and value pairs, each line ending in "\n".
     */
    StringBuilder toDxf();
}
