/*
 * Iterable over one of three kinds of source; the constructor that is used sets kind. Kind 0 wraps
 * another SourceIterable with NESTED operations, kind 1 wraps a ListSource with a caller-given
 * handler, and kind 2 wraps a SequenceFactory with GENERATED operations. iterator() builds the
 * matching iterator class and passes it this object, so each iterator reads source and extra from
 * here. Each call to iterator() returns a new iterator.
 */
package unnamed;

import java.util.Iterator;

public final class SourceIterable implements ListSource {

  public final CancellationHandler extra;

  public final int kind;
  public final Object source;

  public SourceIterable(SourceIterable sourceIterable) {
    this.kind = 0;
    DefaultOperations operations = DefaultOperations.NESTED;
    this.source = sourceIterable;
    this.extra = operations;
  }

  public SourceIterable(ListSource source, CancellationHandler extra) {
    this.kind = 1;
    this.source = source;
    this.extra = extra;
  }

  public SourceIterable(SequenceFactory source) {
    this.kind = 2;
    DefaultOperations operations = DefaultOperations.GENERATED;
    this.source = source;
    this.extra = operations;
  }

  @Override
  public final Iterator iterator() {
    switch (this.kind) {
      case 0:
        return new NestedSourceIterator((SourceIterable) this);
      case 1:
        return new MappedSourceIterator((SourceIterable) this);
      default:
        return new GeneratedSourceIterator((SourceIterable) this);
    }
  }
}
