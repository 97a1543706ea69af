package unnamed;

public final class VersionGatedObserver implements ValueObserver {
    public final ValueObserver observer;
    public int lastVersion = -1;
    public final androidx.lifecycle.b source;

    public VersionGatedObserver(LiveDataSource liveDataSource, AppIndexer appIndexer) {
        this.source = liveDataSource;
        this.observer = appIndexer;
    }

    // Forwards the value only when the source's version has changed since the last delivery.
    @Override
    public final void onChanged(Object obj) {
        int previousVersion = this.lastVersion;
        int currentVersion = this.source.g;
        if (previousVersion != currentVersion) {
            this.lastVersion = currentVersion;
            this.observer.onChanged(obj);
        }
    }
}
