package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * The activity-result contracts the screens register: kind 0 picks a file of a MIME type
 * (GetContent: "image/*" in, Uri out), kind 3 starts an activity for its result
 * (StartActivityForResult: Intent in, ActivityResult out).
 */
public final class PickContractFactory extends ActivityResultContract<Object, Object> {

    private final ActivityResultContract delegate;

    public PickContractFactory(int kind) {
        delegate = kind == 0 ? new ActivityResultContracts.GetContent() : new ActivityResultContracts.StartActivityForResult();
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return delegate.createIntent(context, input);
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return delegate.parseResult(resultCode, intent);
    }
}
