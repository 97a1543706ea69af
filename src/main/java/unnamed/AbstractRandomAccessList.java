/*
 * Base for lists that declare RandomAccess, passing false to AbstractListBase.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractRandomAccessList extends AbstractListBase implements RandomAccess {
   protected AbstractRandomAccessList() {
      super(false);
   }
}
