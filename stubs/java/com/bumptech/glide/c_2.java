// Stand-in for the Glide image library's internal helper c_2: only the member this app calls.
// The stand-in has nothing to set up, so e() does nothing.
package com.bumptech.glide;

import android.content.Context;

public final class c_2 {
    public static void e(Context context) {
    }
}
