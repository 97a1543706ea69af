/*
 * Holds what foreground updates of work need: a processor, a configuration object and the
 * work-spec DAO taken from the WorkDatabase at construction. The class implements
 * ForegroundUpdater but declares no methods of its own and keeps no other state.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

public final class WorkForegroundUpdater implements ForegroundUpdater {

    static {
        // Creates the log tag once, when the class is loaded.
        LogTag.create("WMFgUpdater");
    }

    public final ThumbnailLoader mConfiguration;
    public final WorkSpecDao mWorkSpecDao;
    public final WorkTimerSpec mProcessor;

    public WorkForegroundUpdater(
            WorkDatabase workDatabase,
            WorkTimerSpec processor,
            ThumbnailLoader configuration) {
        mProcessor = processor;
        mConfiguration = configuration;
        mWorkSpecDao = workDatabase.u();
    }
}
