/*
 * Lottie listener that hands a load outcome, the cache key and the shared done flag to
 * LottieCompositionFactory; kind 0 passes a loaded composition to f, and any other kind passes a
 * failure to h.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CompositionCallback
    implements LottieListener {

  /**
   * Fixes the expected result type: 0 expects a LottieComposition and anything else a Throwable,
   * and a mismatched result throws ClassCastException at the cast.
   */
  public final int kind;
  public final String cacheKey;
  public final AtomicBoolean done;

  public CompositionCallback(String cacheKey, AtomicBoolean done, int kind) {
    this.kind = kind;
    this.cacheKey = cacheKey;
    this.done = done;
  }

  @Override
  public final void onResult(Object o2) {
    switch (kind) {
      case 0:
        AtomicBoolean done2 = done;
        LottieComposition resL = (LottieComposition) o2;
        LottieCompositionFactory.f(cacheKey, done2, resL);
        break;
      default:
        AtomicBoolean done3 = done;
        Throwable res = (Throwable) o2;
        LottieCompositionFactory.h(cacheKey, done3, res);
        break;
    }
  }

}
