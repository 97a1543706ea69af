/*
 * Runnable that hands its ZipInputStream to one of two static LottieCompositionFactory methods,
 * chosen by kind: 0 calls p and any other value calls m.
 */
package unnamed;

import com.airbnb.lottie.LottieCompositionFactory;

import java.util.zip.ZipInputStream;

public final class LottieStreamTask implements Runnable {
    public final int kind;
    public final ZipInputStream stream;

    public LottieStreamTask(ZipInputStream stream, int kind) {
        this.kind = kind;
        this.stream = stream;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                LottieCompositionFactory.p(this.stream);
                break;
            }
            // Every kind other than 0 lands here.
            default: {
                LottieCompositionFactory.m(this.stream);
            }
        }
    }
}
