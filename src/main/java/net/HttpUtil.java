/*
 * Shares one OkHttpClient whose host lookups go through a swappable resolver.
 */
package net;

import dns.DnsConfig;
import dns.DnsResult;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HttpUtil {
    /**
     * Volatile, so a resolver set on one thread is seen by lookups on others. The client reads
     * this field on every lookup, so a swap also affects calls made earlier.
     */
    private volatile Dns dns = Dns.SYSTEM;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .dns(hostname -> dns.lookup(hostname)).build();

    public static final class Holder {
        public static final HttpUtil instance = new HttpUtil();
    }

    /**
     * Goes back to the system resolver.
     */
    public void setDns(DnsConfig config) {
        dns = Dns.SYSTEM;
    }

    // Answers the looked-up host from the DoH result, every other host from the system.
    public void setDoh(DnsResult result) {
        dns = hostname -> hostname.equalsIgnoreCase(result.host) ? result.addresses : Dns.SYSTEM.lookup(hostname);
    }

    public static Call request(String url, Headers headers, int timeoutMs) {
        // newBuilder shares the pool and the resolver, and only the whole-call timeout differs.
        OkHttpClient client = Holder.instance.client.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        return client.newCall(new Request.Builder().url(url).headers(headers).build());
    }

    public static Call newCall(String url) {
        // Sends the request with no extra headers.
        return newCall(url, new Headers.Builder().build());
    }

    public static Call newCall(String url, Headers headers) {
        return Holder.instance.client.newCall(new Request.Builder().url(url).headers(headers).build());
    }
}
