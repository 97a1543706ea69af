package unnamed;

/**
 * Receives either an error message or a successful result.
 */
public interface StatusCallback
{
    void onError(String p0);
    
    void onSuccess2(ResultData p0);
}
