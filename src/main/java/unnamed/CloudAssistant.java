package unnamed;

import com.google.firebase.functions.FirebaseFunctions;

import org.json.JSONObject;

/**
 * The assistant's cloud brain: the callable function "askJarvis". Its "response" is the model's
 * answer, either plain text or a JSON object {"speech", "listen", "action", "params"}.
 */
public final class CloudAssistant {

    public final FirebaseFunctions functions = FirebaseFunctions.getInstance();

    /** Reads the model's answer; text that is not a JSON object is all speech, with no action. */
    public static AssistantReply parseReply(String rawText) {
        String text = rawText.trim();
        // Models often wrap JSON in a fenced block.
        if (text.startsWith("```")) {
            int firstLine = text.indexOf('\n');
            int fence = text.lastIndexOf("```");
            if (firstLine > 0 && fence > firstLine) text = text.substring(firstLine + 1, fence).trim();
        }
        if (text.startsWith("{")) {
            try {
                JSONObject o = new JSONObject(text);
                String action = o.optString("action", "");
                return new AssistantReply(o.optString("speech", ""), o.optBoolean("listen", false),
                        action.isEmpty() || "NONE".equalsIgnoreCase(action) ? null : action,
                        o.optJSONObject("params"));
            } catch (Exception ignored) {
                // Not JSON after all: spoken as it is.
            }
        }
        return new AssistantReply(rawText.trim(), false, null, null);
    }
}
