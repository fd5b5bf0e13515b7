// Stand-in for an AndroidX internal that androidx.activity.c_2 reaches: only the member it calls.
package androidx.appcompat.widget;

public final class h1_2 {
    public void a() {
    }
}
