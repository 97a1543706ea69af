package unnamed;

import androidx.activity.result.ActivityResultCallback;

/**
 * A screen's activity-result callback (registered with PickContractFactory); the result is an
 * androidx ActivityResult for kind 3, a Uri for kind 0.
 */
public interface HomeStateListener extends ActivityResultCallback<Object> {

    void onResult(Object result);

    @Override
    default void onActivityResult(Object result) {
        onResult(result);
    }
}
