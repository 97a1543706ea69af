/*
 * Sends a user prompt to the Firebase callable function "askJarvis" and reports the outcome as
 * plain text through GeminiCallback. sendMessage wraps the prompt in a map under the key "prompt"
 * and returns at once. The task's success listener passes the result to onResponse, which expects
 * a map holding a "response" string. The failure listener passes the exception to onFailure, which
 * logs it and forwards a message.
 */
package zennotec.launcher.jarvis.data.repository;

import android.content.Context;
import android.util.Log;

import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.HashMap;
import java.util.Map;

public class GeminiRepository {
    private static final String TAG = "GeminiRepository";
    private final FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();

    
    public interface GeminiCallback {
        void onSuccess(String response);
        void onError(String errorMessage);
    }

    public GeminiRepository(Context context) {
        // No initialization needed
    }

    public void sendMessage(String userMessage, GeminiCallback callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("prompt", userMessage);

        mFunctions.getHttpsCallable("askJarvis")
                .call(data)
                .addOnSuccessListener(result -> onResponse(callback, result))
                .addOnFailureListener(e -> onFailure(callback, e));
    }

    private static void onResponse(GeminiCallback cb, HttpsCallableResult result) {
        try {
            // The cast is unchecked, so a non-map payload, or a non-String "response" value on the
            // next lines, throws ClassCastException; the catch below reports it as a parse error.
            Map<String, Object> data = (Map<String, Object>) result.getData();
            if (data != null && data.containsKey("response")) {
                cb.onSuccess((String) data.get("response"));
            } else {
                cb.onError("Invalid response format from server.");
            }
        } catch (Exception e) {
            cb.onError("Error parsing response: " + e.getMessage());
        }
    }

    private static void onFailure(GeminiCallback cb, Exception e) {
        // Functions exceptions carry a code and details, which are logged here; the callback only
        // ever receives the exception message behind a fixed prefix.
        if (e instanceof FirebaseFunctionsException) {
            FirebaseFunctionsException ffe = (FirebaseFunctionsException) e;
            Log.e(TAG, "Functions Error: " + ffe.getCode() + " Details: " + ffe.getDetails(), e);
        } else {
            Log.e(TAG, "Unknown Error: ", e);
        }
        cb.onError("Brain Server Error: " + e.getMessage());
    }
}
