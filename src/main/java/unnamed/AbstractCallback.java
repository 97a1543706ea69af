/*
 * Callback base: onStart does nothing unless overridden, and subclasses must implement onFinish.
 */
package unnamed;

public abstract class AbstractCallback
{
    public void onStart(){}
    public abstract void onFinish();
}
