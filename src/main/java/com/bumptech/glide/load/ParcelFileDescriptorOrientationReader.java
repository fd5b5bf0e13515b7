package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;

public final class ParcelFileDescriptorOrientationReader implements ImageHeaderParserUtils.OrientationReader {
    public final ArrayPool arrayPool;
    public final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder;

    public ParcelFileDescriptorOrientationReader(ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, ArrayPool arrayPool) {
        this.parcelFileDescriptorRewinder = parcelFileDescriptorRewinder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final int getOrientationAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
        RecyclableBufferedInputStream stream = null;
        try {
            stream = new RecyclableBufferedInputStream(new FileInputStream(this.parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), this.arrayPool);
            // The same ArrayPool backs the buffered stream and is also handed to the parser.
            return imageHeaderParser.getOrientation(stream, this.arrayPool);
        } finally {
            // Releases the stream before the second rewind. If the constructor failed, stream stays
            // null and only the rewind runs.
            if (stream != null) {
                stream.release();
            }
            this.parcelFileDescriptorRewinder.rewindAndGet();
        }
    }
}
