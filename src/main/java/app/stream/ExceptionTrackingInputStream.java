/*
 * Wraps another stream, forwarding each call to delegate. For read and skip it saves any
 * IOException in lastException before rethrowing it unchanged. delegate is not set by any
 * constructor and must be assigned before the first call. Failures from available, close, mark and
 * reset are not recorded.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

// Delegating stream that remembers the last IOException thrown while reading or skipping.
public final class ExceptionTrackingInputStream extends InputStream {
    public static final ArrayDeque pool = new ArrayDeque(0);
    public InputStream delegate;
    /**
     * Nothing here clears it, so it stays set through later successful reads until another read or
     * skip failure replaces it.
     */
    public IOException lastException;

    public final int read() throws IOException {
        try {
            return delegate.read();
        } catch (IOException e) {
            lastException = e;
            throw e;
        }
    }

    public final int read(byte[] buffer) throws IOException {
        try {
            return delegate.read(buffer);
        } catch (IOException e) {
            lastException = e;
            throw e;
        }
    }

    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            return delegate.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            lastException = e;
            throw e;
        }
    }

    public final int available() throws IOException {
        return delegate.available();
    }

    public final void close() throws IOException {
        delegate.close();
    }

    public final void mark(int readLimit) {
        delegate.mark(readLimit);
    }

    public final boolean markSupported() {
        return delegate.markSupported();
    }

    public final synchronized void reset() throws IOException {
        delegate.reset();
    }

    public final long skip(long byteCount) throws IOException {
        try {
            return delegate.skip(byteCount);
        } catch (IOException e) {
            lastException = e;
            throw e;
        }
    }
}
