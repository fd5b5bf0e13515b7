// Stand-in for an AndroidX internal that androidx.activity.DispatchTask reaches: only the member it
// calls.
package androidx.media3.exoplayer.dash;

public final class DashMediaSource {
    public void D(boolean scheduleRefresh) {
    }
}
