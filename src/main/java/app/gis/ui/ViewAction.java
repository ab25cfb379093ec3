/*
 * Runs one of two UI resets on a MapOverlayHelper: kind 0 hides its progress bar and any other
 * kind clears its status prompt text.
 */
package app.gis.ui;

import android.view.View;
import android.widget.TextView;

public final class ViewAction implements Runnable {
    public final MapOverlayHelper owner;

    public final int kind;

    public ViewAction(MapOverlayHelper owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int i = kind;
        MapOverlayHelper mapOverlayHelper = owner;
        switch (i) {
            case 0:
                View progressBar = mapOverlayHelper.progressBar;
                // 8 is View.GONE, so the bar also stops taking layout space.
                progressBar.setVisibility(8);
                return;
            default:
                TextView textView = mapOverlayHelper.statePromptInfo;
                textView.setText("");
                return;
        }
    }
}
