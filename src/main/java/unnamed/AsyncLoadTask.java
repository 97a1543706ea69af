package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

/**
 * Deferred call run off the main thread: loads a Lottie composition from a zip stream under a
 * cache key, or collects a work item's entries from the {@link WorkDatabase}.
 */
public final class AsyncLoadTask implements Callable {
    public final Object source;
    public final Object target;
    public final String key;
    /**
     * 0 and 1 load a Lottie composition through different factory methods. Any other value queries
     * the work database.
     */
    public final int type;

    public AsyncLoadTask(Object source, Object target, String key, int type) {
        this.type = type;
        this.source = source;
        this.target = target;
        this.key = key;
    }

    @Override
    public Object call() {
        switch (type) {
            case 0:
                return LottieCompositionFactory.q((Context) source, (ZipInputStream) target, key);
            case 1:
                return LottieCompositionFactory.c((Context) source, (ZipInputStream) target, key);
            default: {
                // For this type, target must be an ArrayList. The records found for key are
                // appended to it, and the second query's result is returned.
                WorkDatabase workDatabase = ((lI) source).e;
                ArrayList schedulingRecords =
                    workDatabase.v().c(key);
                    ((ArrayList) target).addAll(schedulingRecords);
                return workDatabase.u().l(key);
            }
        }
    }
}
