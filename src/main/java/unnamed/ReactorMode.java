package unnamed;

/** What the icon sync stage's reactor shows: waiting for the sync, its progress, or the end. */
public enum ReactorMode {
    CONNECTING,
    PROGRESS,
    DONE
}
