/*
 * Holds one device's identifiers and app build data, which AppConfig.init fills once, and turns
 * them into an encrypted string. buildPayload serialises the fields plus the CPU ABI, a phone
 * value, the locale and fixed build stamps to JSON. It then gzips that JSON, encrypts it with AES
 * in CBC mode under a key and IV derived from the secret, and returns Base64 text on one line.
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceInfo {
    /**
     * The shared single record: AppConfig.init creates it once, and AppConfig.deviceInfo points at
     * the same object.
     */
    public static DeviceInfo instance;
    public String androidId = "";
    public int appCode = 0;
    public String appName = "";
    public String appVersion = "";
    public String ethernetMac = "";
    public String model = "";
    public int sdkVersion = 0;
    public String wifiMac = "";

    // Device info as JSON, gzipped, AES-encrypted with key and IV taken from the MD5 of the secret, then Base64.
    public final String buildPayload(String secret, String phone) {
        String md5Hex;
        String encoded;
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Lan", this.ethernetMac);
        jsonObject.addProperty("Wifi", this.wifiMac);
        jsonObject.addProperty("AndroidId", this.androidId);
        jsonObject.addProperty("Model", this.model);
        jsonObject.addProperty("AppVersion", this.appVersion);
        jsonObject.addProperty("AppCode", Integer.valueOf(this.appCode));
        jsonObject.addProperty("AppName", this.appName);
        jsonObject.addProperty("AndroidAPI", Integer.valueOf(this.sdkVersion));
        jsonObject.addProperty("CPU_ABI", Build.CPU_ABI);
        jsonObject.addProperty("Phone", phone);
        // Example: an English US locale gives en-US, and a locale without a country gives a
        // trailing dash, as in en-.
        jsonObject.addProperty("Language", language + "-" + country);
        jsonObject.addProperty("BuildTime", "20250613125721");
        jsonObject.addProperty("BetaTIME", "20250613001");
        String json = jsonObject.toString();
        try {
            if (!TextUtils.isEmpty(secret)) {
                // BigInteger.toString(16) drops leading zeros, so the hex digest is left-padded to
                // the full 32 characters. Without the padding, a digest starting with 0 would
                // shift the key and IV.
                StringBuilder sb = new StringBuilder(new BigInteger(1, MessageDigest.getInstance("MD5").digest(secret.getBytes())).toString(16));
                while (sb.length() < 32) {
                    sb.insert(0, "0");
                }
                md5Hex = sb.toString().toLowerCase();
            } else {
                md5Hex = "";
            }
        } catch (NoSuchAlgorithmException ignored) {
            md5Hex = "";
        }
        // The first 16 hex characters, as ASCII bytes, form a 16-byte AES-128 key and the last 16
        // form the IV. The secret must therefore be non-empty for these substrings to exist.
        String aesKey = md5Hex.substring(0, 16);
        String aesIv = md5Hex.substring(16, 32);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, new SecretKeySpec(aesKey.getBytes(), "AES"), new IvParameterSpec(aesIv.getBytes()));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            OutputStream gzip = new GZIPOutputStream(bytes);
            try {
                gzip.write(json.getBytes("UTF-8"));
            } catch (Throwable t) {
                try {
                    gzip.close();
                } catch (Throwable ignored) {
                }
                throw t;
            }
            // The gzip stream must be closed before toByteArray so that its trailer is part of the
            // encrypted bytes.
            gzip.close();
            encoded = Base64.encodeToString(cipher.doFinal(bytes.toByteArray()), 0);
        } catch (Exception e) {
            e.printStackTrace();
            encoded = null;
        }
        // Base64 flag 0 is DEFAULT, which breaks lines every 76 characters; those newlines are
        // stripped here.
        return encoded.replace("\n", "");
    }
}
