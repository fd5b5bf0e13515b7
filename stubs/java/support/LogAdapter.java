// Stand-in for a logging library's adapter: the format it logs with.
package support;

import log.LogFormat;

public final class LogAdapter {
    public final LogFormat format;

    public LogAdapter(LogFormat format) {
        this.format = format;
    }
}
