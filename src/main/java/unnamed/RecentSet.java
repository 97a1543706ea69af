package unnamed;

import java.util.Set;
import java.util.function.BiPredicate;

/**
 * The app-trace sweep's test for one user's saved entries: true (gone) for a package of this
 * user that is not among the installed packages. An entry without a user counts as this user's;
 * entries of other users are never gone here.
 */
public final class RecentSet implements BiPredicate {
    public final String user;
    public final Set installed;

    public RecentSet(String user, Set installed) {
        this.user = user;
        this.installed = installed;
    }

    @Override
    public boolean test(Object packageName, Object userHandle) {
        return (userHandle == null ? user : userHandle).equals(user) && !installed.contains(packageName);
    }
}
