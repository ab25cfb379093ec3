/*
 * Color-picker listener holding a kind number from construction; a reported color leaves every
 * field and view as it was.
 */
package app.ui;

import com.flask.colorpicker.OnColorChangedListener;

public final class SettingsChangeCallback implements OnColorChangedListener {
    public final int kind;

    public SettingsChangeCallback(int i) {
        this.kind = i;
    }

    @Override
    public final void onColorChanged(int i) {
        // No kind reacts to the value
    }
}
