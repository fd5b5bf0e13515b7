// Stand-in for the Glide image library's internal helper f_2: only the member this app sets.
package com.bumptech.glide;

public final class f_2 {
    public static String e;
}
