/*
 * Declares retry, transform, unwrap, activity and attach hooks over untyped values.
 */
package unnamed;

public interface ResultHandler {
    boolean shouldRetry(Throwable th);

    Object transform(Transformer transformer, Object obj);


    boolean isActive();


    Object unwrap(Object obj);

    void attach(Handle handle);
}
