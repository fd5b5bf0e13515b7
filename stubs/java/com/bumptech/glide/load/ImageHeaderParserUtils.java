// Stand-in for the Glide image library's ImageHeaderParserUtils: the two reader interfaces that
// ParcelFileDescriptorTypeReader and ParcelFileDescriptorOrientationReader implement.
package com.bumptech.glide.load;

import java.io.IOException;

public final class ImageHeaderParserUtils {
    public interface OrientationReader {
        int getOrientationAndRewind(ImageHeaderParser parser) throws IOException;
    }

    public interface TypeReader {
        ImageHeaderParser.ImageType getTypeAndRewind(ImageHeaderParser parser) throws IOException;
    }
}
