package unnamed;

import android.content.DialogInterface;

/** Forgets the default-home prompt once it is closed, so onResume may show a new one later. */
public final class DefaultHomeDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (CacheConstants.sharedRef != null && CacheConstants.sharedRef.get() == dialog) {
            CacheConstants.sharedRef = null;
        }
    }
}
