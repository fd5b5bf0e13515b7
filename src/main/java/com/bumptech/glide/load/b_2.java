package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import pool.BytePool;

import stream.BufferedImageStream;

public final class b_2 implements c_2.a_2 {
    public final BytePool b;
    public final ParcelFileDescriptorRewinder a;

    public b_2(ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, BytePool arrayPool) {
        this.a = parcelFileDescriptorRewinder;
        this.b = arrayPool;
    }

    @Override
    public final int a(ImageHeaderParser imageHeaderParser) throws IOException {
        BufferedImageStream stream = null;
        try {
            stream = new BufferedImageStream(new FileInputStream(this.a.a().getFileDescriptor()), this.b);
            // The same BytePool backs the buffered stream and is also handed to the parser.
            return imageHeaderParser.c(stream, this.b);
        } finally {
            // Releases the stream before the second this.a.a() call. If the constructor failed,
            // stream stays null and only a() runs.
            if (stream != null) {
                stream.release();
            }
            this.a.a();
        }
    }
}
