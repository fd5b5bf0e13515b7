/*
 * Holds the app's process-wide settings in static fields and loads them from Prefs. init must run
 * first: it picks the CMS host list and current host, fills the error message table from string
 * resources, and builds the single DeviceInfo record from the Ethernet and Wi-Fi MAC addresses,
 * the Android ID, the build and the package data. Later calls switch or persist the CMS host and
 * version and read or write the auth code in both Prefs and a file on external storage. They also
 * start the local ApiHandler server, whose responses come from the userId, peerId, sessionKey and
 * live fields here.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.tornerix.android.tv.App;
import com.google.gson.Gson;
import com.vlive.gtotv.R;

import files.FileUtil;
import httpd.HttpServer;
import prefs.Prefs;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public final class AppConfig {
    public static Context appContext = null;

    public static String packageName = "";
    public static String cmsCacheB = "";
    public static String cmsCacheC = "";
    public static String cmsVersion = "";
    public static long lastCmsTime = 0L;

    public static String pop2;
    public static String resultCode;
    public static String authResult;
    public static String cmsKey;
    public static String ads2;
    public static String fid;
    public static String pendingMessage = "";
    public static String announcement;
    public static String pop1;
    public static int pendingCount;
    public static String cmsVersionKey;
    public static String appVersionKey;

    public static int retryTimes;
    public static DeviceInfo deviceInfo;
    public static String[] cmsHosts;
    /**
     * cmsHostIndex is one-based, as stored in Prefs. cmsIndex is the zero-based index into
     * cmsHosts, which init derives from it by subtracting one.
     */
    public static int cmsHostIndex;
    public static int retryIntervalSec;
    public static int defaultCmsIndex = 1;
    public static int cmsRetryCount;
    public static int cmsIndex;
    public static String appUrl = "";
    public static String mac = "";
    public static String cmsUrl;
    public static String userAgent;
    public static String split;
    public static String adUrl;
    public static String unbinds;
    public static String logoUrl;
    public static String upUrl;
    public static int adTime;
    public static String udpTarget;
    public static String ads;
    /**
     * Maps the negative result codes -1 to -11 to localised messages. init fills it, so it is
     * empty before init runs.
     */
    public static HashMap<Integer, String> errorMessages = new HashMap<>();
    public static String soUrls;
    public static String adFile;
    public static int serverPort;
    public static boolean serverStarted;
    public static ApiHandler server;

    public static String userId;
    public static String peerId;
    public static String sessionKey;
    public static String liveUa;
    public static String liveEpg;
    public static String liveLogo;

    public static String getLoginAd1() {
        String jsonData = (String) Prefs.get("login_ad1");
        return jsonData;
    }

    public static String getLoginAd2() {
        String jsonData = (String) Prefs.get("login_ad2");
        return jsonData;
    }

    public static void init(Context context) {
        cmsVersion = (String) Prefs.get("cms_Ver");
        String savedAppVer = (String) Prefs.get("app_Ver");
        // A missing stored CMS version, or a stored app version other than the one written here,
        // resets the CMS state. The version becomes a fixed placeholder, the host index goes back
        // to 1, and last_cms is set to 99, the same value saveCmsVersion writes when the version
        // changes.
        if (cmsVersion == null || savedAppVer == null || !savedAppVer.equals("2.0.7")) {
            cmsVersion = "12345678";
            Prefs.put("cms_host_index", 1);
            Prefs.put("last_cms", 99);
            Prefs.put("app_Ver", "2.0.7");
        }
        // Example: a stored index of 3 gives cmsIndex 2 and cmsUrl = cmsHosts[2]. The stored index
        // must lie between 1 and the host count, otherwise the array lookup below throws
        // ArrayIndexOutOfBoundsException.
        cmsHostIndex = Prefs.getOrDefault("cms_host_index", 1);
        cmsIndex = cmsHostIndex - 1;
        // The host list is stored as a Gson JSON array. On first run the built-in list is written
        // back, so later runs and saveCmsHosts read and replace the same key.
        String hostsRaw = (String) Prefs.get("cms_http");
        if (hostsRaw == null) {
            cmsHosts = new String[] {
                "https://cms-host.example",
                "udp://203.0.113.1:5950",
                "https://203.0.113.2",
                "https://203.0.113.3",
                "udp://203.0.113.4:9518",
                "udp://203.0.113.5:3561",
            };
            Prefs.put("cms_http", new Gson().toJson(cmsHosts));
        } else {
            cmsHosts = new Gson().fromJson(hostsRaw, String[].class);
        }
        cmsUrl = cmsHosts[cmsIndex];
        // These three display settings are overwritten on each call to init, so changes made to
        // them elsewhere do not survive the next init.
        Prefs.put("live_connect_timeout", 6);
        Prefs.put("home_rec_style", true);
        Prefs.put("home_rec", 2);
        appContext = context;
        errorMessages.put(-1, context.getString(R.string.error_sn_is_empty));
        errorMessages.put(-2, context.getString(R.string.error_authCode_is_empty));
        errorMessages.put(-3, context.getString(R.string.error_authCode_decrypt_error));
        errorMessages.put(-4, context.getString(R.string.error_sn_is_not_exits));
        errorMessages.put(-5, context.getString(R.string.error_sn_is_not_active));
        errorMessages.put(-6, context.getString(R.string.error_device_is_not_exits));
        errorMessages.put(-7, context.getString(R.string.error_sn_is_expired));
        errorMessages.put(-8, context.getString(R.string.error_sn_has_been_used));
        errorMessages.put(-9, context.getString(R.string.error_geo_deny));
        errorMessages.put(-10, context.getString(R.string.error_ip_is_empty));
        errorMessages.put(-11, context.getString(R.string.error_device_info_is_not_correct));
        String wifiMac = "";
        // The DeviceInfo record is built once per process. Later init calls reuse it and only
        // refresh the deviceInfo alias.
        if (DeviceInfo.instance == null) {
            DeviceInfo info = DeviceInfo.instance = new DeviceInfo();
            String ethernetMac;
            try {
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = null;
                try {
                    // The lines of this file are joined and then cut to 17 characters, the length
                    // of six colon-separated hex pairs such as aa:bb:cc:dd:ee:ff. A missing file,
                    // a shorter string or any read error leaves the Ethernet MAC empty.
                    reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } catch (Throwable t) {
                    // On failure the reader is closed before the error is rethrown to the outer
                    // catch, which turns it into an empty string.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    throw t;
                }
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ethernetMac = builder.toString().toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
                ethernetMac = "";
            }
            info.ethernetMac = ethernetMac.toLowerCase();
            // App.instance must already exist here. The Wi-Fi and Android ID lookups use its
            // application context, not the context passed to init.
            WifiManager wifiManager = (WifiManager) App.instance.getApplicationContext().getSystemService("wifi");
            String macAddress = wifiManager.getConnectionInfo().getMacAddress();
            // Newer Android versions hide the real address behind 02:00:00:00:00:00
            if (macAddress == null || macAddress.equals("02:00:00:00:00:00")) {
                String message = "Erreur lecture propriete Adresse MAC ";
                try {
                    macAddress = MacAddressUtil.readMacAddress();
                    // If the fallbacks throw, the error is only logged and wifiMac stays empty.
                    if (macAddress != null) {
                        wifiMac = macAddress;
                    } else {
                        wifiMac = MacAddressUtil.getWifiMacAddress(wifiManager);
                    }
                } catch (IOException e) {
                    message = "Erreur lecture propriete Adresse MAC";
                    Log.e("WiFI", message);
                } catch (Exception e) {
                    Log.e("WiFI", message);
                }
            } else {
                wifiMac = macAddress;
            }
            DeviceInfo.instance.wifiMac = wifiMac.toLowerCase();
            DeviceInfo.instance.androidId = Settings.Secure.getString(App.instance.getApplicationContext().getContentResolver(), "android_id").toLowerCase();
            DeviceInfo.instance.model = Build.BRAND + " - " + Build.MODEL;
            DeviceInfo.instance.sdkVersion = Build.VERSION.SDK_INT;
            // Package lookup errors are only printed, leaving appVersion and appName empty and
            // appCode 0. getAuthCode and saveAuthCode then build the file name from the empty
            // appName.
            try {
                Context context2 = App.instance.getApplicationContext();
                PackageInfo packageInfo = context2.getPackageManager().getPackageInfo(context2.getApplicationContext().getPackageName(), 0);
                DeviceInfo current = DeviceInfo.instance;
                current.appVersion = packageInfo.versionName;
                current.appCode = packageInfo.versionCode;
                current.appName = packageInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        deviceInfo = DeviceInfo.instance;
    }

    /**
     * Returns the stored auth code, taken from Prefs first. Only when that is empty does it read
     * the .dat file named after appName in external storage, with newlines removed, and any read
     * error yields an empty string. init must have set deviceInfo first, because the file name
     * uses appName.
     */
    public static String getAuthCode() {
        String code = Prefs.getOrDefault("auth_code", "");
        if (code.length() == 0) {
            File codeFile = new File(Environment.getExternalStorageDirectory() + "/" + deviceInfo.appName + ".dat");
            if (codeFile.exists()) {
                String content = "";
                try {
                    String filePath = codeFile.toString();
                    // The path is built from the external storage directory, so the first branch
                    // is the one normally taken. The second branch maps a file:/ prefix onto that
                    // directory.
                    File f = filePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath())
                            ? new File(filePath)
                            : new File(filePath.replace("file:/", Environment.getExternalStorageDirectory().getAbsolutePath()));
                    content = FileUtil.readString(new FileInputStream(f));
                } catch (Exception e) {

                }
                code = content.replace("\n", "");
            }
        }

        return code;
    }

    /**
     * Synchronized so concurrent callers cannot start two servers. It does nothing while the
     * current server's socket is open and its thread is alive; otherwise it replaces the server
     * with a new instance.
     */
    public static synchronized void startServer() {
        HttpServer s = server;

        if (s != null && s.serverSocket != null && s.serverThread != null && !s.serverSocket.isClosed() && s.serverThread.isAlive()) {
            return;
        }

        try {
            server = new ApiHandler();
            server.start();
            HttpServer s2 = server;
            // serverPort becomes -1 when no socket exists after start. If start throws, the
            // exception is dropped and serverPort keeps its earlier value, while server already
            // points at the new instance.
            serverPort = s2.serverSocket == null ? -1 : s2.serverSocket.getLocalPort();
        } catch (Exception e) {
        }
    }

    /**
     * Writes the code to Prefs and replaces the .dat file that getAuthCode falls back to, so the
     * code can be recovered when Prefs is empty. The bytes use the platform default charset. Write
     * errors are only printed, which leaves Prefs updated but the file not.
     */
    public static void saveAuthCode(String code) {
        Prefs.put("auth_code", code);
        byte[] data = code.getBytes();
        File codeFile = new File(Environment.getExternalStorageDirectory() + "/" + deviceInfo.appName + ".dat");
        try {
            if (codeFile.exists()) {
                codeFile.delete();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(codeFile));
            bos.write(data);
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // UDP hosts are reached through a local HTTP endpoint.
    public static String resolveCmsUrl() {
        if (cmsUrl.startsWith("udp")) {
            udpTarget = cmsUrl.replace("udp://", "");
            cmsUrl = "http://127.0.0.1:28912";
        } else {
            udpTarget = null;
        }
        return cmsUrl;
    }

    /**
     * Switches hosts for this run only: cmsHostIndex and Prefs are left unchanged, so the next
     * init returns to the saved host. hostIndex is one-based.
     */
    public static void selectCmsHost(int hostIndex) {
        cmsIndex = hostIndex - 1;
        cmsUrl = cmsHosts[cmsIndex];
    }

    /**
     * Like selectCmsHost, but it also stores the one-based index in Prefs and in cmsHostIndex, so
     * the choice survives the next init.
     */
    public static void saveCmsHostIndex(int hostIndex) {
        cmsIndex = hostIndex - 1;
        cmsUrl = cmsHosts[cmsIndex];
        Prefs.put("cms_host_index", hostIndex);
        cmsHostIndex = hostIndex;
    }

    /**
     * Only persists the list. The cmsHosts array in memory keeps its old contents until the next
     * init reads the list back.
     */
    public static void saveCmsHosts(String[] hosts) {
        Prefs.put("cms_http", new Gson().toJson(hosts));
    }

    /**
     * A null version is ignored. A version that differs from the current one also sets last_cms to
     * 99, matching the reset that init performs; an unchanged version is simply saved again.
     */
    public static void saveCmsVersion(String newVersion) {
        if (newVersion != null && cmsVersion != null && !cmsVersion.equals(newVersion)) {
            Prefs.put("last_cms", 99);
        }
        if (newVersion != null) {
            Prefs.put("cms_Ver", newVersion);
            cmsVersion = newVersion;
        }
    }
}
