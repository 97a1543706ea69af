package unnamed;

import java.util.List;

/** Operations on list fields located by an offset within an object. */
public abstract class MemoryAccessor {

  /**
   * Shared instances, one for each list-schema implementation.
   */
  public static final ListSchema REFLECTIVE = new ListSchema();
  public static final UnsafeListSchema UNSAFE = new UnsafeListSchema();

  public abstract void compareAndSwapObject(long offset, Object obj, Object other);

  public abstract void putObject(long nodeOffset, Object data);

  public abstract List getObjectList(long leftChildOffset, Object t);
}
