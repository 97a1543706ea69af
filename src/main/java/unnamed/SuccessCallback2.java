/*
 * Single-method callback that receives an untyped result on success.
 */
package unnamed;

public interface SuccessCallback2 {
    void onSuccess(Object obj);
}
