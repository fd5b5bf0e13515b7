// Stand-in for the Glide image library's recyclable buffered stream: a BufferedInputStream whose
// buffer comes from a BytePool and goes back to it on release().
package stream;

import java.io.BufferedInputStream;
import java.io.InputStream;

import pool.BytePool;

public final class BufferedImageStream extends BufferedInputStream {
    private final BytePool pool;

    public BufferedImageStream(InputStream in, BytePool pool) {
        super(in, 1);
        this.pool = pool;
        buf = pool.get(64 * 1024);
    }

    public synchronized void release() {
        if (buf != null) {
            pool.put(buf);
            buf = null;
        }
    }
}
