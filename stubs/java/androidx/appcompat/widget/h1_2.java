// Stand-in for an AndroidX internal that androidx.activity.DispatchTask reaches: only the member it
// calls.
package androidx.appcompat.widget;

public final class h1_2 {
    public void a() {
    }
}
