/*
 * Holds the Android context with two p5.a clocks; the constructor takes the uptime clock before
 * the monotonic one, the reverse of the field order.
 */
package transport.backend;

import android.content.Context;

public final class TransportContext {
    public final Context context;
    public final p5.a monotonicClock;
    public final p5.a uptimeClock;

    public TransportContext(Context context, p5.a uptimeClock, p5.a monotonicClock) {
        this.context = context;
        this.uptimeClock = uptimeClock;
        this.monotonicClock = monotonicClock;
    }
}
