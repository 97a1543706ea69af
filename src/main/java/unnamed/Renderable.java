/*
 * Interface that declares a single draw method taking no arguments and returning nothing.
 */
package unnamed;

public interface Renderable {

  public abstract void draw();
}
