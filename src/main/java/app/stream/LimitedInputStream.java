/*
 * Enforces the read limit passed to mark. After mark(n), read and skip together consume at most n
 * bytes. Then read reports -1 and skip moves 0 until reset removes the limit. limit holds the
 * bytes still allowed and counts down through consume.
 */
package app.stream;

import java.io.FilterInputStream;
import java.io.IOException;

// Limits reads to the mark's read limit; Integer.MIN_VALUE means no mark is set.
public final class LimitedInputStream extends FilterInputStream {
    public int limit;

    public final int read() throws IOException {
        if (allowedCount(1) == -1) {
            return -1;
        }
        int value = super.read();
        consume(1);
        return value;
    }

    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int readSize = (int) allowedCount((long) byteCount);
        if (readSize == -1) {
            return -1;
        }
        int actualSize = super.read(buffer, byteOffset, readSize);
        consume(actualSize);
        return actualSize;
    }

    public LimitedInputStream(ExceptionTrackingInputStream exceptionTrackingInputStream) {
        super(exceptionTrackingInputStream);
        limit = Integer.MIN_VALUE;
    }

    public final int available() throws IOException {
        if (limit == Integer.MIN_VALUE) {
            return super.available();
        }
        return Math.min(limit, super.available());
    }

    /**
     * Returns -1 when the allowance is used up, otherwise count capped to what remains. For
     * example, limit 6 and count 100 give 6, and with no mark the count passes through unchanged.
     */
    public final long allowedCount(long count) {
        if (limit == 0) {
            return -1;
        }
        if (limit == Integer.MIN_VALUE || count <= ((long) limit)) {
            return count;
        }
        return (long) limit;
    }

    public final synchronized void mark(int readLimit) {
        super.mark(readLimit);
        limit = readLimit;
    }

    public final void consume(long count) {
        int localLimit = limit;
        // A -1 from an exhausted source is not subtracted, so end of stream leaves the remaining
        // allowance as it was.
        if (localLimit != Integer.MIN_VALUE && count != -1) {
            limit = (int) (((long) localLimit) - count);
        }
    }

    public final synchronized void reset() throws IOException {
        super.reset();
        limit = Integer.MIN_VALUE;
    }

    public final long skip(long count) throws IOException {
        long allowedCount = allowedCount(count);
        if (allowedCount == -1) {
            // Unlike read, an exhausted limit yields 0 skipped bytes rather than -1.
            return 0;
        }
        long skipped = super.skip(allowedCount);
        consume(skipped);
        return skipped;
    }
}
