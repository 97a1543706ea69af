/*
 * BaseException that holds a required Throwable in finalError; a null argument fails the Kotlin
 * non-null parameter check.
 */
package unnamed;

public final class FinalExceptionWrapper extends BaseException {
   public final Throwable finalError;

   public FinalExceptionWrapper(Throwable finalException) {
      super();
      Intrinsics.checkNotNullParameter(finalException, "finalException");
      this.finalError = finalException;
   }
}
