/*
 * Handles both outcomes of the askJarvis call. onSuccess takes the "response" string from the
 * result map and parses it with CloudAssistant.parseReply. onFailure turns the exception into a
 * short error tag. Both post a DispatchRunnable3 to the activity's UI thread: kind 6 with the
 * parsed reply, or kind 7 with a tag. reply writes a system message and reply text to the activity
 * directly and skips both once the activity is finishing.
 */
package unnamed;

import android.util.Log;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.Map;

// Receives the askJarvis cloud call result: parses the reply or maps the failure to an error
// code, then hands it to the assistant screen on the UI thread.
public final class AssistantReplyCallback implements ReplyHandler, OnFailureListener, OnSuccessListener {

    public final AssistantHolder activityHolder;

    @Override public void onSuccess(Object rpcResult) {
        AssistantHolder holder = activityHolder;
        HttpsCallableResult response = (HttpsCallableResult) rpcResult;
        try {
            // A result that is not a map, or a response value that is not a string, throws here
            // and is reported as PARSE by the catch below.
            Map<String, Object> data = (Map<String, Object>) response.getData();
            String rawText = (data != null) ? (String) data.get("response") : null;
            if (rawText == null || rawText.isEmpty()) {
                Log.w("AssistantBrain", "askJarvis returned empty response");
                holder.activity.runOnUiThread(new DispatchRunnable3(holder, 7, "EMPTY"));
                return;
            }
            AssistantReply reply = CloudAssistant.parseReply(rawText);
            Log.i("AssistantBrain", "reply: action=" + (String) reply.action + " listen=" + reply.listen
                    + " speechLen=" + ((String) reply.speech).length());
            holder.activity.runOnUiThread(new DispatchRunnable3(holder, 6, reply));
        } catch (Exception e) {
            Log.e("AssistantBrain", "parse failed", e);
            holder.activity.runOnUiThread(new DispatchRunnable3(holder, 7, "PARSE"));
        }
    }

    @Override public void onFailure(Exception e) {
        String errorCode;
        if (e instanceof FirebaseFunctionsException f) {
            Log.e("AssistantBrain", "askJarvis failed: " + f.getCode() + " details=" + f.getDetails(), e);
            // RESOURCE_EXHAUSTED gives QUOTA, DEADLINE_EXCEEDED or UNAVAILABLE give BUSY, and
            // every other Functions code gives SERVER; exceptions of any other type become
            // NETWORK.
            errorCode = f.getCode() == FirebaseFunctionsException.Code.RESOURCE_EXHAUSTED ? "QUOTA"
                    : (f.getCode() == FirebaseFunctionsException.Code.DEADLINE_EXCEEDED
                    || f.getCode() == FirebaseFunctionsException.Code.UNAVAILABLE) ? "BUSY" : "SERVER";
        } else {
            Log.e("AssistantBrain", "askJarvis failed", e);
            errorCode = "NETWORK";
        }
        AssistantHolder holder = activityHolder;
        holder.activity.runOnUiThread(new DispatchRunnable3(holder, 7, errorCode));
    }

    public AssistantReplyCallback(AssistantHolder holder) { activityHolder = holder; }

    @Override public void reply(String systemMessage, String replyText) {
        AssistantActivity activity = activityHolder.activity;
        // Nothing is shown once the activity is finishing; either argument may be null and is then
        // skipped on its own.
        if (activity.isFinishing()) return;
        if (systemMessage != null) activity.addSystemMessage(systemMessage);
        if (replyText != null) activity.showReply(replyText);
    }
}
