package app.events;

/**
 * Posted on the event bus when a push message brings a new inbox unread count.
 */
public class InboxNotificationEvent {
    public final int count;

    public InboxNotificationEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
