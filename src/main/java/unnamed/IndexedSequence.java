/*
 * A random-access List that can also return a slice chosen by an int.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface IndexedSequence
    extends List, RandomAccess {

  IndexedSequence slice(int k);

}
