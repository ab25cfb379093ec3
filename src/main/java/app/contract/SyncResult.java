/*
 * Holds one final reference to a result value, which may be null.
 */
package app.contract;

public final class SyncResult {

    public final Object value;

    public SyncResult(Object value) {
        this.value = value;
    }
}
