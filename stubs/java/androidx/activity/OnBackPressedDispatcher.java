// Stand-in for an AndroidX internal that androidx.activity.DispatchTask reaches: only the member it
// calls.
package androidx.activity;

public final class OnBackPressedDispatcher {
    public void b() {
    }
}
