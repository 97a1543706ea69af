package unnamed;

import android.content.Context;

/** A source of status bar state (battery, clock, signal, ...) that runs while a Jarvis status bar is visible. */
public interface Updater {
    void start(Context context);

    void stop();
}
