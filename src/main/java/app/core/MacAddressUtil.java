package app.core;

import android.net.wifi.WifiManager;

import files.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.NetworkInterface;

public final class MacAddressUtil {
    // The Wi-Fi address from sysfs, or null when the device has no wlan0.
    public static String readMacAddress() throws IOException {
        File file = new File("/sys/class/net/wlan0/address");
        return file.exists() ? FileUtil.readString(new FileInputStream(file)).trim() : null;
    }

    // The Wi-Fi interface's hardware address, or "" when there is none.
    public static String getWifiMacAddress(WifiManager wifiManager) throws IOException {
        NetworkInterface wlan = NetworkInterface.getByName("wlan0");
        byte[] address = wlan == null ? null : wlan.getHardwareAddress();
        if (address == null) return "";
        StringBuilder builder = new StringBuilder();
        for (byte b : address) builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02X", b));
        return builder.toString();
    }
}
