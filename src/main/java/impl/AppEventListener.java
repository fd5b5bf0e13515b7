/*
 * Callback for app event messages and for new DNS lookup results.
 */
package impl;

import dns.DnsResult;
import message.EventMessage;

public interface AppEventListener {
    void onEvent(EventMessage event);

    void onDnsChanged(DnsResult dnsResult);
}
