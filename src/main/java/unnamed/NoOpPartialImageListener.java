/*
 * Answers every partial-image decode error with false, which tells ImageDecoder to abort the
 * decode instead of returning partial image data.
 */
package unnamed;

import android.graphics.ImageDecoder;

public final class NoOpPartialImageListener implements ImageDecoder.OnPartialImageListener {
    @Override
    public boolean onPartialImage(ImageDecoder.DecodeException e) {
        return false;
    }
}
