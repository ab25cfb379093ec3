package app.ui;

import app.gis.ui.ActionCommand;

/**
 * Holds only a mode and an h.h_2 holder. This body declares no methods.
 */
public final class HolderCallback implements ActionCommand {
    public final int mode;
    public final h.h_2 holder;

    public HolderCallback(h.h_2 holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }
}
