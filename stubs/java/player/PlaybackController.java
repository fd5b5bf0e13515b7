// Stand-in for a media library's playback controller: only the member
// androidx.activity.DispatchTask calls.
package player;

public final class PlaybackController {
    public void update() {
    }
}
