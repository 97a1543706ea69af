package unnamed;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Passes the emoji font load result on to EmojiCompat's callback and then ends the one-thread
 * loading pool, whether the load worked or not.
 */
public final class LoadCallbackBridge extends EmojiCompat.MetadataRepoLoaderCallback {
    public final EmojiCompat.MetadataRepoLoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public LoadCallbackBridge(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(MetadataRepo metadataRepo) {
        try {
            callback.onLoaded(metadataRepo);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            callback.onFailed(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
