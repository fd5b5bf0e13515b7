package config;

import app.core.AppConfig;

import com.tornerix.android.tv.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import live.LiveConfig;
import net.HttpUtil;

// The video sites of the config that <cmsUrl>/api/v2/api serves; loading it also fills LiveConfig.
public final class SiteConfig {
    private static List<Site> sites = new ArrayList<>();
    private static int id;

    public static final class Site {
        public String key;
        public String name;
        public String api;

        public String getName() {
            return name;
        }
    }

    private static final class Config {
        List<Site> sites;
        List<LiveConfig.Live> lives;
    }

    // A stable number for the loaded config: the same url gives the same id.
    public static int getId() {
        return id;
    }

    public static List<Site> getSites() {
        return sites;
    }

    public static Site get(String key) {
        for (Site site : sites) if (site.key.equals(key)) return site;
        return null;
    }

    // Blocking: call it off the main thread.
    public static synchronized void load() throws IOException {
        String url = AppConfig.cmsUrl + "/api/v2/api";
        Config config = App.instance.gson.fromJson(HttpUtil.newCall(url).execute().body().string(), Config.class);
        sites = config.sites == null ? new ArrayList<>() : config.sites;
        id = url.hashCode();
        LiveConfig live = LiveConfig.Holder.instance;
        live.items.clear();
        if (config.lives != null) live.items.addAll(config.lives);
        live.current = live.items.isEmpty() ? null : live.items.get(0);
    }
}
