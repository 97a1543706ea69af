package unnamed;

import zennotec.launcher.jarvis.data.repository.GeminiRepository;

import com.google.firebase.functions.HttpsCallableResult;

/**
 * Bridges task listeners to a GeminiCallback. onSuccess casts the result to HttpsCallableResult,
 * so register this only on tasks that produce one.
 */
public final class GeminiCallbackAdapter implements SuccessCallback2, SuccessCallback {
    public final GeminiRepository.GeminiCallback callback;

    public GeminiCallbackAdapter(final GeminiRepository.GeminiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception exception) {
        GeminiRepository.deliverFailure(this.callback, exception);
    }

    @Override
    public void onSuccess(final Object o) {
        GeminiRepository.deliverSuccess(this.callback, (HttpsCallableResult) o);
    }
}
