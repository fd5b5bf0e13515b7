// Stand-in for the Bouncy Castle OutputLengthException.
package cipher;

public class OutputLengthException extends DataLengthException {
    public OutputLengthException(String message) {
        super(message);
    }
}
