package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import pool.BytePool;

import stream.BufferedImageStream;

/**
 * Releases the buffered stream, then calls this.a.a() again. Both steps run even when parsing
 * throws, and the release is skipped if the stream was never built.
 */
public final class a_2 implements c_2.b_2 {
    public final BytePool b;
    public final ParcelFileDescriptorRewinder a;

    public a_2(ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, BytePool arrayPool) {
        this.a = parcelFileDescriptorRewinder;
        this.b = arrayPool;
    }

    @Override
    public final ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
        BufferedImageStream stream = null;
        try {
            stream = new BufferedImageStream(new FileInputStream(this.a.a().getFileDescriptor()), this.b);
            // The ImageType comes straight from imageHeaderParser.d; this class only supplies the
            // stream.
            return imageHeaderParser.d(stream);
        } finally {
            if (stream != null) {
                stream.release();
            }
            this.a.a();
        }
    }
}
