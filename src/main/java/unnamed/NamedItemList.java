/*
 * Pairs a name with an item list, both kept in final fields as given; NONE is the constant 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NamedItemList {
   public static final int NONE;
   public final String name;
   public final List items;

   static {
      NONE = 0;
      Collections.unmodifiableList(new ArrayList<>());
   }

   public NamedItemList(String name, List items) {
      this.name = name;
      this.items = items;
   }
}
