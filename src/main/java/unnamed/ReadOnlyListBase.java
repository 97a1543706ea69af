/*
 * Abstract ModifiableList that also marks itself RandomAccess and ListMarker.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class ReadOnlyListBase extends ModifiableList implements RandomAccess, ListMarker {
}
