package model;

// A live channel of the playlist: its number in its group, its name and its stream urls.
public final class Channel {
    public final int number;
    public final String name;
    public final String[] urls;
    public int index;
    public boolean selected;
    public Epg epg = new Epg();

    public Channel(int number, String name, String urls) {
        this.number = number;
        this.name = name;
        this.urls = urls.split("#");
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUrl() {
        return urls[index];
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Channel && name.equals(((Channel) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return number + "  " + name;
    }
}
