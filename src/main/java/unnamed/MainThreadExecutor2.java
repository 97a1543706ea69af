/*
 * Holds one shared instance, created in the static block from SpecBuilder(12) and the main Looper;
 * the constructor keeps only the executor.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadExecutor2 {
   public static final MainThreadExecutor2 mainInstance;
   public final TaskExecutor executor;

   static {
      SpecBuilder executor = new SpecBuilder(12);
      Looper mainLooper = Looper.getMainLooper();
      mainInstance = new MainThreadExecutor2(executor, mainLooper);
   }

   public MainThreadExecutor2(TaskExecutor executor, Looper looper) {
      this.executor = executor;
   }
}
