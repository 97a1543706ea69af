/*
 * Supplies the calling thread's ThreadLocalRandom, checked non-null under the label "current()",
 * as the random source.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends RandomIntSource {
    @Override
    public final Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        NullChecks.checkValueNotNull(current, "current()");
        return current;
    }
}
