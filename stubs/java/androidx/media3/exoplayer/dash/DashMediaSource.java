// Stand-in for an AndroidX internal that androidx.activity.DispatchTask reaches: only the members it uses.
package androidx.media3.exoplayer.dash;

public final class DashMediaSource {
    public static int W;

    public void D(boolean scheduleRefresh) {
    }
}
