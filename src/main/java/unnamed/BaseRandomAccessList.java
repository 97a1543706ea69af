/*
 * Abstract RandomAccess list base that passes false to its parent constructor.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class BaseRandomAccessList
        extends BaseList
        implements ListSpec, RandomAccess {
    protected BaseRandomAccessList() {
        super(false);
    }
}
