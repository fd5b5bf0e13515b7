/*
 * Event that carries only an integer type, fixed when it is made.
 */
package event;

public final class UpdateEvent {
    public final int type;

    public UpdateEvent(int type) {
        this.type = type;
    }
}
