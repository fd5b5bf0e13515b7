package dns;

import java.net.InetAddress;
import java.util.List;

// The addresses a DNS-over-HTTPS lookup gave for one host.
public final class DnsResult {
    public final String host;
    public final List<InetAddress> addresses;

    public DnsResult(String host, List<InetAddress> addresses) {
        this.host = host;
        this.addresses = addresses;
    }

    @Override
    public String toString() {
        return host + "=" + addresses;
    }
}
