/*
 * Exposes the remaining bytes of a ByteBuffer as an InputStream, advancing the buffer's own
 * position as bytes are read or skipped. mark records that position and reset restores it, with no
 * limit on how far reading may go in between.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

// InputStream that reads from a ByteBuffer and supports mark/reset.
public final class ByteBufferInputStream extends InputStream {
    public final ByteBuffer buffer;
    public int markPosition;

    public final int read() {
        // Masking with 0xff returns bytes as 0 to 255, so a stored byte of -1 is not mistaken for
        // end of stream.
        return this.buffer.hasRemaining() ? this.buffer.get() & 0xff : -1;
    }

    public final int read(byte[] dest, int offset, int byteCount) {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        // Copies at most the remaining bytes. With 5 left and byteCount 8, 5 are copied and 5 is
        // returned.
        int toRead = Math.min(byteCount, available());
        this.buffer.get(dest, offset, toRead);
        return toRead;
    }

    public ByteBufferInputStream(ByteBuffer buffer) {
        markPosition = -1;
        this.buffer = buffer;
    }

    public final int available() {
        return this.buffer.remaining();
    }

    public final synchronized void mark(int readLimit) {
        markPosition = this.buffer.position();
    }

    public final boolean markSupported() {
        return true;
    }

    public final synchronized void reset() throws IOException {
        // The mark is kept after reset, so reset can be repeated to return to the same position.
        if (markPosition == -1) {
            throw new IOException("Cannot reset to unset mark position");
        }
        ((Buffer) this.buffer).position(markPosition);
    }

    public final long skip(long byteCount) {
        if (!this.buffer.hasRemaining()) {
            return -1;
        }
        long toSkip = Math.min(byteCount, available());
        ByteBuffer byteBuffer = this.buffer;
        ((Buffer) byteBuffer).position((int) (((long) byteBuffer.position()) + toSkip));
        return toSkip;
    }
}
