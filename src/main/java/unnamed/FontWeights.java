/*
 * Lookup table that turns a font-weight string into an integer weight. The string is either a
 * keyword or a multiple of 100 from 100 to 900.
 */
package unnamed;

import java.util.HashMap;

public abstract class FontWeights {

    /** Font weights keyed by their CSS string. */
    public static final HashMap<String, Integer> WEIGHTS_BY_NAME = new HashMap<>(13);
    static {
        WEIGHTS_BY_NAME.put("normal", 400);
        WEIGHTS_BY_NAME.put("bold", 700);
        // bolder and lighter are stored as 1 and -1 rather than absolute weights, so a reader must
        // handle them apart from the 100 to 900 range.
        WEIGHTS_BY_NAME.put("bolder", 1);
        WEIGHTS_BY_NAME.put("lighter", -1);
        WEIGHTS_BY_NAME.put("100", 100);
        WEIGHTS_BY_NAME.put("200", 200);
        WEIGHTS_BY_NAME.put("300", 300);
        WEIGHTS_BY_NAME.put("400", 400);
        WEIGHTS_BY_NAME.put("500", 500);
        WEIGHTS_BY_NAME.put("600", 600);
        WEIGHTS_BY_NAME.put("700", 700);
        WEIGHTS_BY_NAME.put("800", 800);
        WEIGHTS_BY_NAME.put("900", 900);
    }

}
