/*
 * Single-method interface that maps a string key to an object value of any type.
 */
package unnamed;

public interface StringValueLookup {

    Object lookup(String key);
}
