// Stand-in for the Glide image library's internal helper f_2: only the members this app calls.
package com.bumptech.glide;

public final class f_2 {
    public static String e;

    public static <T> T f(T o) {
        if (o == null) {
            throw new NullPointerException();
        }
        return o;
    }
}
