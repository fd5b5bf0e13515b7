// Stand-in for the Bouncy Castle DataLengthException.
package cipher;

public class DataLengthException extends RuntimeException {
    public DataLengthException(String message) {
        super(message);
    }
}
