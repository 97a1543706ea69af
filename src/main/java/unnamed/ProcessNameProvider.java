package unnamed;

import android.app.Application;

/**
 * Supplies the name of the current process.
 */
public final class ProcessNameProvider {
    public static final ProcessNameProvider instance = new ProcessNameProvider();

    public final String getProcessName2() {
        // Application.getProcessName exists only from API level 28.
        String processName = Application.getProcessName();
        return processName;
    }
}
