package unnamed;

/** Hears that the home page configuration changed (PageConfigManager listeners). */
public interface Observer {
    void onRefresh();
}
