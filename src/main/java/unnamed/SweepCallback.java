package unnamed;

import java.util.Set;
import java.util.function.Predicate;

/**
 * Tells HomeAppCleaner which stored package entries are stale. Kind 0 (a full sweep): a package
 * missing from every profile's launcher apps, but only when every profile could be read. Kind 1
 * (one uninstall): the removed package, once it is gone for every user.
 */
public final class SweepCallback implements Predicate<String> {
    public final boolean confirmed;
    public final Object packages;
    public final int kind;

    public SweepCallback(boolean confirmed, Object packages, int kind) {
        this.confirmed = confirmed;
        this.packages = packages;
        this.kind = kind;
    }

    @Override
    public boolean test(String packageName) {
        if (!confirmed || packageName == null) return false;
        if (kind == 0) {
            return !((Set) packages).contains(packageName);
        }
        return packageName.equals(packages);
    }
}
