/*
 * List type with the RandomAccess marker that adds getSublist, which returns a list of Object for
 * an int.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface ChainableList<E> extends List<E>, RandomAccess {
    ChainableList<Object> getSublist(int i);
}
