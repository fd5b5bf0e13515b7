/*
 * Caps reads after mark so that no more than the mark's read limit can be consumed before reset,
 * which keeps the marked position restorable by the wrapped stream. read and skip clamp each
 * request with clampToLimit and then lower the remaining allowance with consumeLimit, and
 * available reports no more than what remains. Calling reset, or never calling mark, removes the
 * cap.
 */
package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    // Bytes still allowed since the last mark; MIN_VALUE means no mark is set.
    public int markLimit = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final synchronized void mark(int readLimit) {
        super.mark(readLimit);
        this.markLimit = readLimit;
    }

    @Override
    public final synchronized void reset() throws IOException {
        super.reset();
        this.markLimit = Integer.MIN_VALUE;
    }

    @Override
    public final int available() throws IOException {
        int i = this.markLimit;
        if (i == Integer.MIN_VALUE) {
            return super.available();
        }
        // Example: with 3 bytes left under the mark and 100 ready, this reports 3.
        return Math.min(i, super.available());
    }

    @Override
    public final int read() throws IOException {
        if (clampToLimit(1) == -1) {
            return -1;
        }
        int read = super.read();
        consumeLimit(1);
        return read;
    }

    @Override
    public final int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        // Example: after mark(10), a read with byteCount 8 reads at most 8 and leaves 2. The next
        // read of 8 asks the wrapped stream for only 2. After that the allowance is 0 and read
        // returns -1 until reset.
        int limit = (int) clampToLimit(byteCount);
        if (limit == -1) {
            return -1;
        }
        int read = super.read(buffer, byteOffset, limit);
        consumeLimit(read);
        return read;
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        long limit = clampToLimit(byteCount);
        if (limit == -1) {
            // A used-up allowance makes skip report 0 bytes rather than -1.
            return 0;
        }
        long skip = super.skip(limit);
        consumeLimit(skip);
        return skip;
    }

    public final long clampToLimit(long byteCount) {
        int i = this.markLimit;
        if (i == 0) {
            return -1;
        }
        return i != Integer.MIN_VALUE && byteCount > i ? i : byteCount;
    }

    public final void consumeLimit(long bytesConsumed) {
        int i = this.markLimit;
        // End of stream (-1) leaves the allowance as it was.
        if (i != Integer.MIN_VALUE && bytesConsumed != -1) {
            this.markLimit = (int) (i - bytesConsumed);
        }
    }
}
