package app.gis.ui;

/**
 * What a guide step (ToolbarItem) runs when it is clicked. The only kind is HolderCallback, whose
 * mode ToolbarActionListener reads to pick the next step.
 */
public interface ActionCommand {
}
