/*
 * Declares what a host offers: starting, stopping, resetting and releasing; reading its items,
 * keys, label and version; and applying a filter.
 */
package unnamed;

import java.util.Set;

public interface StatefulHost {
    void applyFilter(FilterSpec filterSpec, Set set);

    HostItem[] getItems();

    Set getKeys();

    String getLabel();

    void setOptions(ViewCallback viewCallback);

    boolean isActive();

    void release(String message);

    int getVersion();

    boolean isBusy();

    void stop();

    void start(StartCallback startCallback);

    void reset();

    boolean needsSetup();
}
