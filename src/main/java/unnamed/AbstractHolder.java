/*
 * Abstract base that adds no members of its own to Coroutines.
 */
package unnamed;

abstract public class AbstractHolder extends Coroutines {
}
