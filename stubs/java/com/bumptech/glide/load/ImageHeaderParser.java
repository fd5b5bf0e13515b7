// Stand-in for the Glide image library's ImageHeaderParser: only the members this app calls.
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public interface ImageHeaderParser {
    ImageType getType(InputStream is) throws IOException;

    int getOrientation(InputStream is, ArrayPool pool) throws IOException;

    enum ImageType {
        GIF, JPEG, PNG, UNKNOWN
    }
}
