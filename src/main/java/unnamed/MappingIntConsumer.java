/*
 * Adapts an IntFunction and a Consumer into an IntConsumer: each int is mapped through the
 * function and the result is passed to the consumer.
 */
package unnamed;

import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;

public final class MappingIntConsumer implements IntConsumer {
  public final int kind;
  public final Consumer consumer;
  public final IntFunction function;

  public MappingIntConsumer(Consumer consumer, IntFunction function, int kind) {
    this.kind = kind;
    this.consumer = consumer;
    this.function = function;
  }

  @Override
  public final void accept(int value) {
    // Every kind value leads to the same apply-then-accept call.
    switch (this.kind) {
      case 0:
        this.consumer.accept(this.function.apply(value));
        return;
      default:
        Object object = this.function.apply(value);
        this.consumer.accept(object);
        return;
    }
  }
}
