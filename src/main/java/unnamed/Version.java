/*
 * Represents a fixed library version, 1.9.10, packed into one int so that versions order and hash
 * by that code.
 */
package unnamed;

public final class Version implements Comparable {
   public static final Version CURRENT = new Version();
   // 1.9.10 encoded as (major << 16) | (minor << 8) | patch
   public final int versionCode;

   public Version() {
      // Each component must fit in 8 bits so that the packed fields cannot overlap.
      if (!((new IntRange(0, 255, 1)).contains(1) && (new IntRange(0, 255, 1)).contains(9) && (new IntRange(0, 255, 1)).contains(10))) {
         throw new IllegalArgumentException("Version components are out of range: 1.9.10".toString());
      }
      // 1 << 16 = 65536, plus 9 << 8 = 2304, plus 10 gives 67850.
      this.versionCode = 67850;
   }

   @Override
   public final int compareTo(Object other) {
      Version version = (Version) other;
      Intrinsics.checkNotNullParameter(version, "other");
      // The sign of the code difference orders versions by major, then minor, then patch.
      return this.versionCode - version.versionCode;
   }

   @Override
   public final String toString() {
      return "1.9.10";
   }

   @Override
   public final int hashCode() {
      return this.versionCode;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         Version version = other instanceof Version ? (Version) other : null;
         if (version == null) {
            return false;
         } else {
            // Equality uses only the packed code, which keeps it consistent with hashCode.
            return this.versionCode == version.versionCode;
         }
      }
   }
}
