/*
 * Runs one of several fixed UI reactions on behalf of a CalloutController, picked by the mode
 * given at construction: mode 0 opens ConsumptionActivity with a prompt extra, mode 1 shows a
 * short toast, and every other mode shows a short snackbar on the host's map view. Being a
 * Runnable, it can be posted to a view or handler and run later.
 */
package app.gis.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.raldetro.app.ConsumptionActivity;
import com.google.android.material.snackbar.Snackbar;

public final class ActionTask implements Runnable {
    public final int mode;

    public final CalloutController host;

    public ActionTask(final CalloutController host, final int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        final CalloutController host = this.host;
        // The mode is fixed per instance, so each ActionTask always takes the same branch each
        // time it runs.
        switch (mode) {
            case 0: {
                final Context context;
                // The host's context is captured once and used both to build the explicit intent
                // and to start the activity.
                final Intent intent = new Intent(context = host.context, ConsumptionActivity.class);
                intent.putExtra("prompt", "\u4f60\u7684\u670d\u52a1\u5df2\u5230\u671f\uff0c\u8bf7\u8d44\u52a9\uff01");
                context.startActivity(intent);
                return;
            }
            case 1: {
                Toast.makeText(host.context, "\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u51fa\u9519\uff01", Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                // A duration of -1 is Snackbar.LENGTH_SHORT; the snackbar is anchored to the
                // host's map view rather than to the activity root.
                Snackbar.make(host.mapView, "", -1).show();
                return;
            }
            default: {
                Snackbar.make(host.mapView, "", -1).show();
                return;
            }
        }

    }
}
