package live;

import java.util.ArrayList;
import java.util.List;

// The live sources of the loaded config and the one being watched.
public final class LiveConfig {
    public final List<Live> items = new ArrayList<>();
    public Live current;

    public static final class Holder {
        public static final LiveConfig instance = new LiveConfig();
    }

    public static final class Live {
        public String name;
        public String url;
        public String ua;
        public String epg;
        public String logo;
    }
}
