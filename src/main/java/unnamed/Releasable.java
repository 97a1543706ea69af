package unnamed;

/**
 * Declares one method, release, which takes no arguments and returns nothing.
 */
public interface Releasable {
    void release();
}
