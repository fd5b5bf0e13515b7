// Stand-in for a logging library's format settings: only the builder the app calls.
package log;

public final class LogFormat {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public LogFormat build() {
            return new LogFormat();
        }
    }
}
