package app.gis.ui;

/**
 * Posted to the UI thread by UserLoginTask kind 2 (paid-upgrade confirmation) with its outcome:
 * kind 1 the user info was refreshed, 2 the server's answer was not understood, 3 no answer.
 * The runnable holds nothing but the kind; what each outcome showed can't be recovered, so none
 * shows anything.
 */
public final class UpgradeResultRunnable implements Runnable {
    public final int kind;

    public UpgradeResultRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
