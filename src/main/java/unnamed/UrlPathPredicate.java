/*
 * Splits the string on "//" and tests part of it. The delegate is a Predicate in modes 0 to 2 and
 * a BiPredicate otherwise.
 */
package unnamed;

import java.util.function.BiPredicate;
import java.util.function.Predicate;

// Tests a "//"-separated key; the mode picks which segments are handed to the delegate.
public final class UrlPathPredicate implements Predicate {
    public final int mode;
    public final Object delegate;

    public UrlPathPredicate(int mode, Object delegate) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public boolean test(Object obj) {
        String path = (String) obj;
        switch (mode) {
            // Mode 0 tests the second segment: "a//b" tests "b". It is false if that segment is
            // missing, is "__jarvis_default__", or fails KeyUtils.isValidKey.
            case 0: {
                String[] parts = path.split("//");
                String key = parts.length > 1 ? parts[1] : null;
                if (key != null && !"__jarvis_default__".equals(key)
                        && KeyUtils.isValidKey(key)) {
                    key = parts[1];
                    return ((Predicate) delegate).test(key);
                }
                return false;
            }
            // Mode 1 tests the whole unsplit string; null gives false.
            case 1: {
                return path != null && ((Predicate) delegate).test(path);
            }
            // Mode 2 tests the text between the first '{' (123) and the next '/' (47): "x{id/y//z"
            // tests "id". If either is missing, the result is false.
            case 2: {
                String[] parts = path.split("//");
                String key = parts[0];
                int brace = key.indexOf(123);
                int slash = key.indexOf(47, brace + 1);
                if (brace >= 0 && slash >= 0) {
                    key = key.substring(brace + 1, slash);
                } else {
                    key = null;
                }
                return key != null && ((Predicate) delegate).test(key);
            }
            // "a//b//c" tests ("a", "c"), with null when there is no third segment. "//" splits to
            // an empty array and gives false.
            default: {
                String[] parts = path.split("//");
                if (parts.length > 0) {
                    String key = parts[0];
                    String str = parts.length > 2 ? parts[2] : null;
                    return ((BiPredicate) delegate).test(key, str);
                }
                return false;
            }
        }
    }
}
