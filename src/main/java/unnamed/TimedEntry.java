/*
 * Describes a named file entry with its size, compression flag and modification time; the short
 * constructor sets the last two to false and 0, and dirty, the only mutable field, starts false.
 */
package unnamed;

public final class TimedEntry {
   public final String name;
   public final String fileName;
   public final long size;
   public boolean dirty;
   public final boolean compressed;
   public final long lastModified;

   public TimedEntry(String name, String fileName, long size) {
      this(name, fileName, size, false, 0L);
   }

   public TimedEntry(String name, String fileName, long size, boolean compressed, long lastModified) {
      this.name = name;
      this.fileName = fileName;
      this.size = size;
      this.dirty = false;
      this.compressed = compressed;
      this.lastModified = lastModified;
   }
}
