// Stand-in for an AndroidX internal that androidx.activity.DispatchTask reaches: only the member it
// calls.
package androidx.emoji2.text;

public final class k_2 {
    public static final class b_2 {
        public void c() {
        }
    }
}
