/*
 * Lottie listener that hands each reported Throwable to LottieAnimationView's static d method.
 */
package unnamed;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

public final class LottieErrorListener implements LottieListener {
    @Override
    public final void onResult(Object obj) {
        LottieAnimationView.d((Throwable) obj);
    }
}
