package app.ui;

import app.gis.ui.ActionCommand;
import app.holder.ConfigHolder;

/**
 * Holds only a mode and a ConfigHolder. This body declares no methods.
 */
public final class HolderCallback implements ActionCommand {
    public final int mode;
    public final ConfigHolder holder;

    public HolderCallback(ConfigHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }
}
