package app.events;

/**
 * Posted on the event bus when the session timer runs out; the screen on top logs out.
 */
public class SessionExpiredEvent {
    public final String message;

    public SessionExpiredEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
