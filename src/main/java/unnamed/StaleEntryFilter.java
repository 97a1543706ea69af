package unnamed;

import java.util.Set;
import java.util.function.BiPredicate;

/**
 * Matches the recent-apps entries of apps that are gone: an entry's package and user (the current
 * user when the entry names none) joined as "package|user" is one of the stale ones.
 */
public final class StaleEntryFilter implements BiPredicate<String, String> {
    public final Set staleEntries;
    public final String currentUser;

    public StaleEntryFilter(Set staleEntries, String currentUser) {
        this.staleEntries = staleEntries;
        this.currentUser = currentUser;
    }

    @Override
    public boolean test(String packageName, String user) {
        return staleEntries.contains(packageName + "|" + (user != null ? user : currentUser));
    }
}
