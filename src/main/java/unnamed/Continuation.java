/*
 * Single-method callback that takes one Object and returns a Google Play services Task.
 */
package unnamed;

public interface Continuation
{
    com.google.android.gms.tasks.Task then(final Object p0);
}
