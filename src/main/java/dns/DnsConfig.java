package dns;

// A DNS choice: the resolvers handed to the streaming engine, empty for the system's own.
public final class DnsConfig {
    private static final DnsConfig[] ALL = {new DnsConfig("")};
    private final String dns;

    private DnsConfig(String dns) {
        this.dns = dns;
    }

    // Only the system resolver is configured; any other index falls back to it.
    public static DnsConfig get(int index) {
        return index > 0 && index < ALL.length ? ALL[index] : ALL[0];
    }

    public String getDns() {
        return dns;
    }
}
