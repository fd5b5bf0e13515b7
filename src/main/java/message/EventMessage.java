/*
 * Event carrying an integer type and a message text, both fixed at creation.
 */
package message;

public final class EventMessage {
    public final int type;
    public final String message;

    public EventMessage(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
