/*
 * Abstract integer source whose convertValue returns getRandom().nextInt(bound), a value from 0 up
 * to bound minus 1.
 */
package unnamed;

import java.util.Random;

public abstract class RandomIntSource extends PlatformHelper {
    public abstract Random getRandom();

    @Override // unnamed.PlatformHelper
    public final int convertValue(int bound) {
        return getRandom().nextInt(bound);
    }
}
