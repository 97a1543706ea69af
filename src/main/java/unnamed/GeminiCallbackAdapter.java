/*
 * Adapts a callable function task to the repository callback, implementing both task listener
 * interfaces so one object can serve as success and failure listener. Failures are logged under
 * TAG, with code and details for functions errors, before reaching onError.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.Map;

import zennotec.launcher.jarvis.data.repository.GeminiRepository;

/**
 * Bridges the assistant function call's task listeners to a GeminiCallback: a result map's
 * "response" goes to onSuccess, anything else (or a failed call) to onError. Register it on tasks
 * that produce an HttpsCallableResult.
 */
public final class GeminiCallbackAdapter implements OnSuccessListener<HttpsCallableResult>, OnFailureListener {
    private static final String TAG = "GeminiRepository";

    public final GeminiRepository.GeminiCallback callback;

    public GeminiCallbackAdapter(final GeminiRepository.GeminiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(HttpsCallableResult result) {
        // Any exception in the block becomes onError with its message, including a
        // ClassCastException when the data is not a map or the response is not a String.
        try {
            Map<String, Object> data = (Map<String, Object>) result.getData();
            // A key present but mapped to null still goes to onSuccess, with null as the text.
            if (data != null && data.containsKey("response")) {
                callback.onSuccess((String) data.get("response"));
            } else {
                callback.onError("Invalid response format from server.");
            }
        } catch (Exception e) {
            callback.onError("Error parsing response: " + e.getMessage());
        }
    }

    @Override
    public void onFailure(Exception e) {
        if (e instanceof FirebaseFunctionsException) {
            FirebaseFunctionsException ffe = (FirebaseFunctionsException) e;
            Log.e(TAG, "Functions Error: " + ffe.getCode() + " Details: " + ffe.getDetails(), e);
        } else {
            Log.e(TAG, "Unknown Error: ", e);
        }
        // Both failure kinds send the callback the same prefix followed by the exception message.
        callback.onError("Brain Server Error: " + e.getMessage());
    }
}
