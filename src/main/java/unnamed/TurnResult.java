package unnamed;

/** What the assistant's local fast path did: the reply to show and speak, and an optional chip. */
public final class TurnResult {
    public final String reply;
    public final String chip;

    public TurnResult(String reply, String chip) {
        this.reply = reply;
        this.chip = chip;
    }
}
