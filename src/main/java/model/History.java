package model;

// What the detail screen keeps of the video it plays.
public final class History {
    public int scale;
    public boolean toggled;
    public float speed = 1f;
    public int episode;
    public long opening;
    public long ending;

    public void setScale(int scale) { this.scale = scale; }

    public boolean isToggled() { return toggled; }

    public void setSpeed(float speed) { this.speed = speed; }
}
