/*
 * An Error that carries an Exception; getMessage falls back to the cause's message, then the
 * cause's class string, and returns null when there is neither a message nor a cause.
 */
package parse;

public final class WrappedError extends Error {
    public Exception cause;

    public WrappedError(String message, Exception cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public final String getMessage() {
        String str = super.getMessage();
        if (str != null)
            return str;
        if (this.cause != null) {
            str = this.cause.getMessage();
            if (str == null)
                str = this.cause.getClass().toString();
        }
        return str;
    }
}
