/*
 * Counts the bytes read through the wrapped stream. Throws an IOException when end of stream
 * arrives before expectedLength bytes have been counted.
 */
package app.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// Fails when the stream ends before the expected number of bytes was read.
public final class LengthLimitedInputStream extends FilterInputStream {
    public int bytesRead;
    public final long expectedLength;

    public final synchronized int read() throws IOException {
        int value = super.read();
        // A single-byte read counts as 1, and -1 is passed on so trackRead can run its
        // end-of-stream check.
        trackRead(value >= 0 ? 1 : -1);
        return value;
    }

    public final int read(byte[] buffer) throws IOException {
        // Routed through the three-argument read so the bytes are counted once.
        return read(buffer, 0, buffer.length);
    }

    public final synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int read = super.read(buffer, byteOffset, byteCount);
        trackRead(read);
        return read;
    }

    public LengthLimitedInputStream(InputStream in, long expectedLength) {
        super(in);
        this.expectedLength = expectedLength;
    }

    public final synchronized int available() throws IOException {
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    public final void trackRead(int read) throws IOException {
        if (read >= 0) {
            bytesRead += read;
            return;
        }
        long expected = expectedLength;
        // For example, with expectedLength 100, 60 bytes read and then -1 throws "expected: 100,
        // but read: 60". Reaching the end with 100 or more counted returns normally.
        if (expected - bytesRead > 0) {
            throw new IOException("Failed to read all expected data, expected: " + expectedLength + ", but read: " + bytesRead);
        }
    }
}
