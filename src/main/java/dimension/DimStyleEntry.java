package dimension;

import java.util.HashMap;
import java.util.Map;

/**
 * A DIMSTYLE table record: its name (group 2), flags (group 70), and every other group's value
 * keyed by the group code's decimal text.
 */
public final class DimStyleEntry {
    public String name;
    public int flags;
    public final Map<String, String> properties = new HashMap<>();
}
