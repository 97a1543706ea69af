package unnamed;

/**
 * One entry of the assistant's thread. kind: 0 the user, 1 the assistant, 2 a system chip,
 * 3 the quota notice. A reply that is still typing shows the thinking dots; once its text is set
 * it is revealed character by character (typedLength) until revealed.
 */
public final class ChatMessage {
    public final int kind;
    public String text;
    /** A reply placeholder waiting for the cloud; left out of the history sent. */
    public boolean pending;
    /** Shows the thinking dots instead of the text. */
    public boolean typing;
    public int typedLength;
    public boolean revealed;
    public boolean faded;
    public boolean skipHistory;

    public ChatMessage(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }
}
