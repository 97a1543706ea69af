/*
 * Holds one shared JA instance, built once at class load.
 */
package unnamed;

public abstract class DefaultRegistry {
    public static final JA registry = new JA(I00.STRING, I00.MESSAGE, OH.q());
}
