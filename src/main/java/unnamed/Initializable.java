/*
 * Interface with a single no-argument initialize method.
 */
package unnamed;

public interface Initializable {
    public void initialize();
}
