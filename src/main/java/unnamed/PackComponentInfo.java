package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The app mapping of an installed icon pack (its appfilter): the drawable the pack has for a
 * component, keyed "package/class", and for a package as a whole.
 */
public final class PackComponentInfo {
    public final String packPackage;
    public final Map<String, String> byComponent = new HashMap<>();
    public final Map<String, String> byPackage = new HashMap<>();

    public PackComponentInfo(String packPackage) {
        this.packPackage = packPackage;
    }
}
