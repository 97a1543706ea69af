/*
 * Abstract component that keeps one ComponentData field, null until assigned.
 */
package unnamed;

public abstract class BaseHolder extends BaseComponent {
  public ComponentData cachedData = null;
}
