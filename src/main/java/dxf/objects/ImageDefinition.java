/*
 * Object type that reports IMAGEDEF as its type name and adds no fields.
 */
package dxf.objects;

public final class ImageDefinition extends DxfObject {
    @Override public final String typeName() { return "IMAGEDEF"; }
}
