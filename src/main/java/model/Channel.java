package model;

public final class Channel {
    public String name;
    public boolean selected;
    public Epg epg = new Epg();

    public void setIndex(int index) {
    }
}
