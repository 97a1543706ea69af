/*
 * Final subclass that adds no members, so it behaves entirely through BaseImpl's inherited code.
 */
package unnamed;

public final class DefaultImpl extends BaseImpl {
}
