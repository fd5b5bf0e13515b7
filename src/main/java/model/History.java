package model;

public final class History {
    public int scale;
    public boolean toggled;
    public float speed = 1f;

    public void setScale(int scale) { this.scale = scale; }

    public boolean isToggled() { return toggled; }

    public void setSpeed(float speed) { this.speed = speed; }
}
