package dns;

// A DNS choice: the resolvers handed to the streaming engine, empty for the system's own.
public final class DnsConfig {
    private static final DnsConfig SYSTEM = new DnsConfig("");
    private final String dns;

    private DnsConfig(String dns) {
        this.dns = dns;
    }

    // Only the system resolver is configured, so every index gives it.
    public static DnsConfig get(int index) {
        return SYSTEM;
    }

    public String getDns() {
        return dns;
    }
}
