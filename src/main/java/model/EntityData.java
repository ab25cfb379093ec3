package model;

/**
 * What every DXF entity carries: its type name, handle (group 5), layer (8), line type (6) and
 * colour index (62, 256 = by layer).
 */
public class EntityData {
    public String type;
    public String handle;
    public String layer = "0";
    public String lineType;
    public int color = 256;
}
