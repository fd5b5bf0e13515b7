// Stand-in for an AndroidX internal that androidx.activity.DispatchTask reaches: only the member it
// calls.
package androidx.media3.exoplayer.rtsp;

public final class f_2 {
    public static void a(f_2 f) {
    }
}
