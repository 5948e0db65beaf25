package app.model;

/**
 * Text waiting in SpeechManager's queue. The id lets the queue skip a message spoken just before.
 */
public class SpeechMessage {
    private final String text;
    private final long id;

    public SpeechMessage(String text, long id) {
        this.text = text;
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public long getId() {
        return id;
    }
}
