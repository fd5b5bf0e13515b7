package player;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class Players {
    public int index;
    public int decode;

    public String changeSpeed() { return "1.0"; }

    public float getSpeed() { return 1f; }

    public void saveState() { }

    public boolean isAtEnd() { return true; }

    public void attach(SurfaceHolder holder, SurfaceView view) { }

    public long getPosition() { return 0; }

    public long getDuration() { return 0; }
}
