package unnamed;

import android.media.SoundPool;
import android.util.Log;

/**
 * Reports sounds that failed to load. Kind 0 serves the UI sounds of ThemeUtils.soundPool, kind 1
 * the tape tick and tock sounds.
 */
public final class SoundPoolLoadListener implements SoundPool.OnLoadCompleteListener {
    public final int kind;

    public SoundPoolLoadListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (status != 0) {
            Log.w(kind == 0 ? "JarvisSounds" : "TapeSounds", "sound " + sampleId + " failed to load: " + status);
        }
    }
}
