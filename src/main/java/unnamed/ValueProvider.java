/*
 * Supplies a value together with its class, a kind code and a release step.
 */
package unnamed;

public interface ValueProvider {
    Class getType();

    int getKind();

    Object get();

    void release();
}
