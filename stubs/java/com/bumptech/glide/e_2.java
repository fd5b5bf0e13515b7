// Stand-in for the Glide image library's internal helper e_2: only the members this app calls.
package com.bumptech.glide;

import android.view.View;

public final class e_2 {
    public static void r(View view) {
        view.requestFocus();
    }

    public static void l(Object o) {
        if (o == null) {
            throw new NullPointerException();
        }
    }
}
