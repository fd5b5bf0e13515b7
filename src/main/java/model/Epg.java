package model;

import java.text.SimpleDateFormat;

public final class Epg {
    public void applyFormat(SimpleDateFormat format) {
    }
}
