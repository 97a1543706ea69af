/*
 * A list base whose overridden add, addAll, remove, removeAll, retainAll and clear methods check
 * the modifiable flag first and throw UnsupportedOperationException once it is cleared. Subclasses
 * supply element storage, get and size. equals and hashCode are final and walk elements by index.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

/**
 * AbstractList subclass that allows its mutability state to be modified.
 *
 * <p>By default, instances start as mutable, but can be made immutable by clearing
 * {@link #modifiable}.
 *
 * @param <E> the type of the elements in the list.
 */
public abstract class ModifiableList<E> extends AbstractList<E> implements IndexedSequence {

  public boolean modifiable = true;

  @Override
  public boolean addAll(Collection<? extends E> c) {
    ensureMutable();
    return super.addAll(c);
  }

  @Override
  public boolean addAll(int index, Collection<? extends E> c) {
    ensureMutable();
    return super.addAll(index, c);
  }

  @Override
  public boolean add(final E e) {
    ensureMutable();
    return super.add(e);
  }

  /**
   * Each overriding mutator calls this first, so a frozen list throws before any element changes.
   * Mutators not overridden here, such as set or remove(int), get no check from this class.
   */
  public final void ensureMutable() {
    if (!modifiable) {
      throw new UnsupportedOperationException();
    }
  }

  @Override
  public void clear() {
    ensureMutable();
    super.clear();
  }

  /**
   * Against RandomAccess lists, elements are compared by index with equals, so a null element here
   * throws NullPointerException. Other lists fall back to AbstractList's comparison.
   */
  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof List)) {
      return false;
    }

    if (o instanceof RandomAccess) {
      final List<?> that = (List) o;
      final int size = size();
      if (size != that.size()) {
        return false;
      }
      for (int i = 0; i < size; i++) {
        if (!get(i).equals(that.get(i))) {
          return false;
        }
      }
      return true;
    } else {
      return super.equals(o);
    }
  }

  /**
   * Uses the List.hashCode formula, so lists that are equal hash alike. A null element throws here
   * as well.
   */
  @Override
  public final int hashCode() {
    final int size = size();
    int result = 1;
    for (int i = 0; i < size; i++) {
      result = (31 * result) + get(i).hashCode();
    }
    return result;
  }

  @Override
  public final boolean remove(final Object o) {
    ensureMutable();
    return super.remove(o);
  }

  @Override
  public final boolean removeAll(final Collection<?> collection) {
    ensureMutable();
    return super.removeAll(collection);
  }

  @Override
  public final boolean retainAll(final Collection<?> collection) {
    ensureMutable();
    return super.retainAll(collection);
  }
}
