package app.ui;

/**
 * kind is stored but never read by this class.
 */
public final class SettingsChangeCallback implements f4.IntCallback {
    public final int kind;

    public SettingsChangeCallback(int i) {
        this.kind = i;
    }

    @Override
    public final void onResult(int i) {
        // No kind reacts to the value
    }
}
