// Stand-in for the streaming engine's Java API (the engine is not rebuilt): keeps what the app
// sets and records when the service is stopped.
package com.tvbus.engine;

public final class TvbusApi {
    public static final TvbusApi tvbuser = new TvbusApi();
    public static String dns;
    public static int debug_f;
    public static String soPath;
    public static String pass;
    public static String user;
    public static String auth;
    public boolean stopped;

    public void stopTvBusService() {
        stopped = true;
    }

    public static void set_soPath(String path) {
        soPath = path;
    }

    public static void set_pass(String value) {
        pass = value;
    }

    public static void set_user(String value) {
        user = value;
    }

    public static void set_auth(String value) {
        auth = value;
    }
}
