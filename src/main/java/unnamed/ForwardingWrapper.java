/*
 * A concrete AbstractMessageBuilder that only passes its parent handle to the superclass.
 */
package unnamed;

public final class ForwardingWrapper extends AbstractMessageBuilder {
    public ForwardingWrapper(ParentBuilderHandle parent) {
        super(parent);
    }
}
