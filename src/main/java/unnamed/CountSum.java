package unnamed;

import java.util.function.BiFunction;

/** Adds two counts (for Map.merge). */
public final class CountSum implements BiFunction<Integer, Integer, Integer> {
    @Override
    public Integer apply(Integer a, Integer b) {
        return a + b;
    }
}
