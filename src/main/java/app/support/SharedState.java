/*
 * Holds a static initialized flag, a lock object and a counter.
 */
package app.support;

public abstract class SharedState {
    public static boolean initialized = false;
    public final static Object LOCK = new Object();
    public static int counter;
}
