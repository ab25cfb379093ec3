package app.holder;

import app.gis.ui.ToolbarItem;

/**
 * The four steps of the first-run guide, in the order they are shown. Each step's click listener
 * (ToolbarActionListener with a HolderCallback) hides its own step and shows the next one.
 */
public final class ConfigHolder {
    public ToolbarItem firstItem;
    public ToolbarItem secondItem;
    public ToolbarItem thirdItem;
    public ToolbarItem fourthItem;
}
