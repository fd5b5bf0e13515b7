/*
 * Holds at most one player at a time. Each play releases the old one and prepares a new one
 * asynchronously, and only once it is prepared are speed, seek and start applied. The surface,
 * speed and looping are kept here so that every new player picks them up, and saveState stores a
 * position for a later play with a negative start.
 */
package player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.vlive.gtotv.R;

import java.io.IOException;

import prefs.Prefs;
import utils.ResUtil;

// Playback on the platform's MediaPlayer: index picks one of the player kinds, decode is kept in Prefs.
public final class Players {
    private final String[] kinds = ResUtil.getStringArray(R.array.detail_players);
    public int index;
    /**
     * Read once at construction, and 1 when the key is unset.
     */
    public int decode = Prefs.getOrDefault("decode", 1);
    private MediaPlayer player;
    private SurfaceHolder holder;
    private float speed = 1f;
    private boolean looping;
    private long saved;

    public String getKind() {
        return kinds[index];
    }

    public boolean isAtEnd() {
        // True only for the last kind in the array.
        return index == kinds.length - 1;
    }

    // Speeds 1, 1.5, 2, 0.5, then 1 again.
    public String changeSpeed() {
        speed = speed >= 2 ? 0.5f : speed + 0.5f;
        // Applied at once only while playing. Otherwise the prepared listener applies it on the
        // next play.
        if (player != null && player.isPlaying()) player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        return speed + "x";
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setLooping(looping);
    }

    public void saveState() {
        // Stores 0 when no player exists.
        saved = getPosition();
    }

    public void attach(SurfaceHolder holder, SurfaceView view) {
        // Kept so that a player created later gets the same surface.
        this.holder = holder;
        if (player != null) player.setDisplay(holder);
    }

    // Plays url on a new player from `from`, or from the saved state when `from` is negative.
    public void play(String url, long from, Runnable prepared) {
        // The old player is released first, so there is never more than one.
        release();
        // from = -1 resumes at the saved position. from = 0 starts at the beginning.
        long at = from < 0 ? saved : from;
        player = new MediaPlayer();
        player.setDisplay(holder);
        player.setLooping(looping);
        player.setOnPreparedListener(mp -> {
            mp.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            // The position is cast to int milliseconds for seekTo, and the seek comes before
            // start.
            mp.seekTo((int) at);
            mp.start();
            prepared.run();
        });
        try {
            player.setDataSource(url);
            // Returns at once. The listener runs once the player is prepared, and prepared runs
            // only after start.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        if (player != null) player.release();
        // Nulled so that getPosition and getDuration return 0 instead of touching a released
        // player.
        player = null;
    }

    public long getPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }
}
