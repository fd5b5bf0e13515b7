package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Releases the buffered stream, then rewinds the descriptor again. Both steps run even when parsing
 * throws, and the release is skipped if the stream was never built.
 */
public final class ParcelFileDescriptorTypeReader implements ImageHeaderParserUtils.TypeReader {
    public final ArrayPool arrayPool;
    public final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder;

    public ParcelFileDescriptorTypeReader(ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, ArrayPool arrayPool) {
        this.parcelFileDescriptorRewinder = parcelFileDescriptorRewinder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
        RecyclableBufferedInputStream stream = null;
        try {
            stream = new RecyclableBufferedInputStream(new FileInputStream(this.parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), this.arrayPool);
            // The ImageType comes straight from imageHeaderParser.getType; this class only supplies
            // the stream.
            return imageHeaderParser.getType(stream);
        } finally {
            if (stream != null) {
                stream.release();
            }
            this.parcelFileDescriptorRewinder.rewindAndGet();
        }
    }
}
