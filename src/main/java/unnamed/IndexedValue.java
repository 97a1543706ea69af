/*
 * Immutable pair of an int index and any value, with equality and hashing based on both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedValue {
   public final int index;
   public final Object value;

   public IndexedValue(int index, Object value) {
      this.index = index;
      this.value = value;
   }

   @Override
   public final String toString() {
      return "IndexedValue(index=" + this.index + ", value=" + this.value + ')';
   }

   @Override
   public final int hashCode() {
      // Combines the two fields as index * 31 + value hash; index 2 with a null value gives 62.
      int hash = Integer.hashCode(this.index);
      return hash * 31 + (this.value == null ? 0 : this.value.hashCode());
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof IndexedValue) {
            IndexedValue that = (IndexedValue) other;
            // The values are compared null-safely, so two pairs that hold null at the same index
            // are equal.
            if (this.index == that.index && Intrinsics.areEqual(this.value, that.value)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }
}
