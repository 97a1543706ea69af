package unnamed;

import java.util.HashMap;

/** Map filling helper of the static tables (category titles). */
public final class MapEntries {

    private MapEntries() { }

    /** Puts key1 -> value1 and key2 -> value2 into the map. */
    public static void putTwo(int value1, HashMap map, String key1, int value2, String key2) {
        map.put(key1, value1);
        map.put(key2, value2);
    }
}
