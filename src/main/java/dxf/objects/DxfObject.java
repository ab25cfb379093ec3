/*
 * Base for object-section types: subclasses supply a type name, and all share a name field.
 */
package dxf.objects;

// Objects section
abstract public class DxfObject {
    public abstract String typeName();

    public String name;
}
