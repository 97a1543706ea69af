/*
 * Callback that receives a work spec together with a DispatchResult.
 */
package unnamed;

public interface ConstraintListener {
    void onConstraintResult(n10 workSpec, DispatchResult result);
}
