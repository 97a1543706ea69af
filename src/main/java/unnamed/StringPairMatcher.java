/*
 * Tests a pair of strings: the first must equal name, and the second, or fallback when it is null,
 * must equal value. For example, with fallback "x" and value "x", the pair ("a", null) matches
 * when name is "a".
 */
package unnamed;

import java.util.function.BiPredicate;

public final class StringPairMatcher implements BiPredicate {
    public final String name;
    public final String value;
    public final String fallback;

    /**
     * The second argument becomes fallback and the third value, not in field order.
     */
    public StringPairMatcher(String str, String str2, String str3) {
        this.name = str;
        this.fallback = str2;
        this.value = str3;
    }

    @Override
    public final boolean test(Object obj, Object obj2) {
        String str = (String) obj;
        String str2 = (String) obj2;
        return str.equals(this.name) && (str2 == null ? this.fallback : str2).equals(this.value);
    }
}
