/*
 * Wraps a stream whose expected length is known and throws an IOException if the stream ends
 * early, so a truncated body is not mistaken for a complete one. Every read method goes through
 * countBytes, which adds the bytes read and checks for a shortfall at end of stream.
 */
package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContentLengthInputStream extends FilterInputStream {
    public int bytesRead;
    public final long length;

    public ContentLengthInputStream(InputStream in, long length) {
        super(in);
        this.length = length;
    }

    @Override
    public final synchronized int available() throws IOException {
        // Reports the larger of the bytes still expected and what the wrapped stream says is
        // ready.
        return (int) Math.max(this.length - this.bytesRead, this.in.available());
    }

    @Override
    public final synchronized int read() throws IOException {
        int read = super.read();
        countBytes(read >= 0 ? 1 : -1);
        return read;
    }

    @Override
    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public final synchronized int read(byte[] b, int off, int len) throws IOException {
        return countBytes(super.read(b, off, len));
    }

    /**
     * Example: with length 100 and 60 bytes read, a -1 from the wrapped stream throws with
     * expected 100 and read 60. Once all 100 bytes have arrived, -1 is returned normally.
     */
    public final int countBytes(int read) throws IOException {
        if (read >= 0) {
            this.bytesRead += read;
        } else if (this.length - this.bytesRead > 0) {
            throw new IOException("Failed to read all expected data, expected: " + this.length + ", but read: " + this.bytesRead);
        }
        return read;
    }
}
