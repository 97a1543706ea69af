/*
 * Abstract checked exception with no message, so only subclasses can be created.
 */
package unnamed;

public abstract class RenderException extends Exception {
    public RenderException() {
    }
}
