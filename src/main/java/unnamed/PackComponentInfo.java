package unnamed;

import java.util.HashMap;

/**
 * The app mapping of an installed icon pack (its appfilter): drawable names keyed "package/class"
 * for a component and "package" for an app as a whole.
 */
public final class PackComponentInfo {
    public final HashMap<String, String> components;

    public PackComponentInfo(HashMap<String, String> components) {
        this.components = components;
    }
}
