// Stand-in for the Glide image library's header parser helper c_2: the two reader interfaces
// that a_2 and b_2 implement.
package com.bumptech.glide.load;

import java.io.IOException;

public final class c_2 {
    public interface a_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    public interface b_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }
}
