/*
 * Supplies the atomic field operations of its LocaleUtil base through five
 * AtomicReferenceFieldUpdater instances chosen by the caller, so each operation's target field
 * depends on which updater was passed in which constructor slot. The three cas methods pass their
 * updater, object, expected value and new value to ScreenLockHelper.compareAndSetState and return
 * its result; the two set methods write with lazySet.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class FieldUpdaters extends LocaleUtil {
   public final AtomicReferenceFieldUpdater threadUpdater;
   public final AtomicReferenceFieldUpdater nextUpdater;
   public final AtomicReferenceFieldUpdater casNextUpdater;
   public final AtomicReferenceFieldUpdater casStatusUpdater;
   public final AtomicReferenceFieldUpdater casValueUpdater;

   public FieldUpdaters(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater casNextUpdater, AtomicReferenceFieldUpdater casStatusUpdater, AtomicReferenceFieldUpdater casValueUpdater) {
      this.threadUpdater = threadUpdater;
      this.nextUpdater = nextUpdater;
      this.casNextUpdater = casNextUpdater;
      this.casStatusUpdater = casStatusUpdater;
      this.casValueUpdater = casValueUpdater;
   }

   @Override
   public final boolean casNext(AbstractFuture future, Waiter expect, Waiter update) {
      return ScreenLockHelper.compareAndSetState(this.casNextUpdater, future, expect, update);
   }

   @Override
   public final boolean casStatus(AbstractFuture future, ExecutorNode expect, ExecutorNode update) {
      return ScreenLockHelper.compareAndSetState(this.casStatusUpdater, future, expect, update);
   }

   @Override
   public final boolean casValue(AbstractFuture future, Object expect, Object update) {
      return ScreenLockHelper.compareAndSetState(this.casValueUpdater, future, expect, update);
   }

   /**
    * lazySet gives an ordered store without the immediate cross-thread visibility of a volatile
    * write.
    */
   @Override
   public final void setNext(Waiter waiter, Waiter next) {
      this.nextUpdater.lazySet(waiter, next);
   }

   @Override
   public final void setThread(Waiter waiter, Thread thread) {
      this.threadUpdater.lazySet(waiter, thread);
   }
}
