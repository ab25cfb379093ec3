/*
 * Handles message 1 by rechecking availability on the application context and, for result codes 1,
 * 2, 3 or 9, posting an error notification that carries a PendingIntent when a resolution intent
 * exists; any other message only logs a warning.
 */
package app.license;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handler that checks availability on message 1 and shows an error notification for the
 * resolvable results.
 */
public final class AvailabilityHandler extends j2.a {
    public final AvailabilityHelper availability;
    public final Context context;

    public AvailabilityHandler(AvailabilityHelper availability, Context context) {
        // Uses the constructing thread's looper, falling back to the main looper on threads
        // without one.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 1);
        this.availability = availability;
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + i);
            return;
        }

        AvailabilityHelper common = this.availability;
        Context context = this.context;
        int checkAvailability = common.checkAvailability(context);
        AtomicBoolean atomicBoolean = GmsConstants.availabilityFlag;
        boolean resolvable = true;
        // Example: code 9 posts a notification, while 0 or any code outside these four does
        // nothing.
        if (checkAvailability != 1 && checkAvailability != 2 && checkAvailability != 3 && checkAvailability != 9) {
            resolvable = false;
        }
        if (resolvable) {
            Intent intent = common.getErrorResolutionIntent(context, "n", checkAvailability);
            // 201326592 equals FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE; a null resolution intent
            // passes a null PendingIntent.
            common.showErrorNotification(context, checkAvailability, intent == null ? null : PendingIntent.getActivity(context, 0, intent, 201326592));
        }
    }
}
