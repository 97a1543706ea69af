/*
 * Holds one ProtoFieldHolder, fixed at construction and exposed as a final field.
 */
package unnamed;

public final class DelegateHolder {

    public final ProtoFieldHolder delegate;

    public DelegateHolder(ProtoFieldHolder delegate) {
        this.delegate = delegate;
    }

}
