package model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

// A channel's programme guide for one day, as the live's epg url answers it.
public final class Epg {
    public String key;
    public String date;
    public List<Item> list = new ArrayList<>();

    public static final class Item {
        public String title;
        public String start;
        public String end;
    }

    // Puts every programme's times in the format; throws on a time the format cannot read. The
    // format is shared by the replies of all channels, so one reply uses it at a time.
    public void applyFormat(SimpleDateFormat format) throws ParseException {
        synchronized (format) {
            for (Item item : list) {
                item.start = format.format(format.parse(item.start));
                item.end = format.format(format.parse(item.end));
            }
        }
    }

    // The programme on air at the time (in the format applied), or "".
    public String getTitle(String time) {
        String title = "";
        for (Item item : list) if (item.start.compareTo(time) <= 0) title = item.start + "  " + item.title;
        return title;
    }
}
