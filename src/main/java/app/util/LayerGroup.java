package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One layer of a DXF drawing as CadLoadTask reads it: its id (0, 1, 2 in the order of the layer
 * table), name, colour number, on state (1 on, 0 off) and the entities drawn on it.
 */
public final class LayerGroup {
    public final Integer id;
    public final String name;
    public final Integer color;
    public final Integer on;
    public List entities = new ArrayList();

    public LayerGroup(Integer id, String name, Integer color, Integer on) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.on = on;
    }
}
