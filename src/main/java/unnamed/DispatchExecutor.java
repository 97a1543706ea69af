package unnamed;

import java.util.concurrent.Executor;

public final class DispatchExecutor implements Executor {

  public final int mode;

  public DispatchExecutor(int mode) {
    this.mode = mode;
  }

  @Override
  public final void execute(final Runnable runnable) {
    // Mode 0 hands the task to the shared executor; any other mode runs it on the calling thread.
    switch(mode) {
      case 0:
        androidx.arch.core.executor.ArchTaskExecutor.getInstance().executeOnDiskIO(runnable);
        return;
      default:
        // The task runs synchronously, so its exceptions reach whoever called execute.
        runnable.run();
    }
  }
}
