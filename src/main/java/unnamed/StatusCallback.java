/*
 * Callback reporting either an error message or a selected contact result.
 */
package unnamed;

public interface StatusCallback
{
    void onError(String p0);
    
    void onContactSelected(ResultData p0);
}
