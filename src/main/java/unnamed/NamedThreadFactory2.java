/*
 * Thread factory whose kind picks one fixed thread name and sets a lowered priority, daemon
 * status, or both.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory2 implements ThreadFactory {

  public final int kind;

  public NamedThreadFactory2(int kind) {
    this.kind = kind;
  }

  @Override
  public final Thread newThread(
      Runnable runnable) {
    // Kinds 0 to 11 each get their own name; any other value, including negatives, falls through
    // to "jarvis-statusbar-glyphs".
    switch (kind) {
      case 0:
        Thread thread =
            new Thread(
                runnable,
                "zennotec-packs");

        // Priority 1 equals Thread.MIN_PRIORITY, the lowest value a thread accepts.
        thread.setPriority(1);
        return thread;
      case 1:
        Thread thread2 =
            new Thread(
                runnable,
                "zennotec-packs-net");

        thread2.setPriority(1);
        return thread2;
      case 2:
        Thread thread3 =
            new Thread(
                runnable,
                "jarvis-app-traces");

        // Daemon threads do not keep the JVM alive, and this kind is both daemon and lowest
        // priority.
        thread3.setDaemon(true);
        thread3.setPriority(1);
        return thread3;
      case 3:
        Thread thread4 =
            new Thread(
                runnable,
                "chitr-showcase");

        thread4.setPriority(1);
        return thread4;
      case 4:
        Thread thread5 =
            new Thread(
                runnable,
                "jarvis-contacts");

        // Priority 4 sits one step below Thread.NORM_PRIORITY (5), ranking this work below normal
        // threads but above the priority-1 kinds.
        thread5.setPriority(4);
        return thread5;
      case 5:
        Thread thread6 =
            new Thread(
                runnable,
                "home-grid-io");

        thread6.setPriority(4);
        return thread6;
      case 6:
        Thread thread7 = new Thread(runnable, "holo-globe");
        thread7.setPriority(Thread.MIN_PRIORITY);
        return thread7;
      case 7:
        Thread thread8 =
            new Thread(
                runnable,
                "jarvis-icon-studio");

        // Kinds that set only daemon status keep the priority inherited from the thread that calls
        // newThread.
        thread8.setDaemon(true);
        return thread8;
      case 8:
        Thread thread9 =
            new Thread(
                runnable,
                "jarvis-icon-scan");

        thread9.setDaemon(true);
        return thread9;
      case 9:
        Thread thread10 =
            new Thread(
                runnable,
                "jarvis-icon-stage");

        thread10.setDaemon(true);
        return thread10;
      case 10:
        // LookWallpaper's worker (the theme looks' still wallpapers are drawn off the main
        // thread).
        Thread lookThread =
            new Thread(
                runnable,
                "look-wallpaper");

        lookThread.setDaemon(true);
        return lookThread;
      case 11:
        Thread thread11 =
            new Thread(
                runnable,
                "PInfo-scan");

        // Same priority 4 as kinds 4 and 5.
        thread11.setPriority(4);
        return thread11;
      default:
        Thread thread12 =
            new Thread(
                runnable,
                "jarvis-statusbar-glyphs");

        // The fallback thread is a daemon and keeps the creating thread's priority.
        thread12.setDaemon(true);
        return thread12;
    }
  }
}
