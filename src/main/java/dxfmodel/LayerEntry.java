package dxfmodel;

/**
 * A LAYER table record: its name (group 2) and colour index (group 62), and the tables it belongs to.
 */
public final class LayerEntry {
    public String name;
    public int color;
    public DxfTables tables;
}
