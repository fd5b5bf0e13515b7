// Stand-in for the AndroidX view binding library's ViewBinding: only the member this app calls.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
