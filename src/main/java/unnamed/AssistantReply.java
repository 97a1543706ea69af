package unnamed;

import org.json.JSONObject;

/** The assistant's parsed answer: what to say, whether to listen again, and an optional action. */
public final class AssistantReply {
    public final Object speech;
    public final boolean listen;
    public final Object action;
    public final Object params;

    public AssistantReply(String speech, boolean listen, String action, JSONObject params) {
        this.speech = speech;
        this.listen = listen;
        this.action = action;
        this.params = params;
    }
}
