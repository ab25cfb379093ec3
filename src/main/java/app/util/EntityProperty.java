package app.util;

/**
 * Style of a DXF entity: the colour number of its layer and one measure of the entity (its length
 * or circumference, or its line type name; "" where the entity has none).
 */
public final class EntityProperty {
    public final int color;
    public final Object value;

    public EntityProperty(int color, Object value) {
        this.color = color;
        this.value = value;
    }
}
