// Stand-in for the Glide image library's ImageHeaderParser: only the members this app calls.
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;

import pool.BytePool;

public interface ImageHeaderParser {
    ImageType d(InputStream is) throws IOException;

    int c(InputStream is, BytePool pool) throws IOException;

    enum ImageType {
        GIF, JPEG, PNG, UNKNOWN
    }
}
