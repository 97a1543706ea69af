package unnamed;

/** Receives an assistant action's outcome: a status chip and/or a reply, either may be null. */
public interface ReplyHandler {
    void reply(String status, String message);
}
