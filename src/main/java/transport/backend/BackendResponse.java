/*
 * Immutable value pairing a status code with the wait in milliseconds before the next request;
 * equality, hashing and text form use both fields.
 */
package transport.backend;

public final class BackendResponse {
    public final int status;
    public final long nextRequestWaitMillis;

    public BackendResponse(int status, long nextRequestWaitMillis) {
        // Status 0 is rejected with a NullPointerException reading "Null status", so every
        // instance holds a non-zero status.
        if (status == 0) {
            throw new NullPointerException("Null status");
        } else {
            this.status = status;
            this.nextRequestWaitMillis = nextRequestWaitMillis;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof BackendResponse) {
            BackendResponse other = (BackendResponse)obj;
            return o.h_2.a(status, other.status) && nextRequestWaitMillis == other.nextRequestWaitMillis;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int statusHash = o.h_2.b(status);
        long waitMillis = nextRequestWaitMillis;
        // Folds the long into an int by xoring its halves and mixes in the status hash; a wait of
        // 0 leaves just (statusHash ^ 1000003) * 1000003.
        return (statusHash ^ 1000003) * 1000003 ^ (int)(waitMillis ^ waitMillis >>> 32);
    }

    @Override
    public final String toString() {
        return "BackendResponse{status=" + e2.d_2.y(status) + ", nextRequestWaitMillis=" + nextRequestWaitMillis + "}";
    }
}
