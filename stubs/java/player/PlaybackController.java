// Stand-in for a media library's playback controller: only the members androidx.activity.DispatchTask
// uses.
package player;

import java.util.HashSet;
import java.util.Set;

public final class PlaybackController {
    public static final Set<Integer> trackedIds = new HashSet<>();

    public void update() {
    }
}
