package unnamed;

import android.content.Context;
import android.media.SoundPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Two things share this name: the argument check, and the reactor tape's tick sounds. The sounds
 * are synthesised once into small WAV files (generateTone) and loaded into one SoundPool;
 * tickLoaded/tockLoaded say when each can play (set by the pool's load listener), and
 * started guards the one loading thread.
 */
public final class Preconditions {
    public static final Object lock = new Object();
    public static boolean started;
    public static volatile SoundPool soundPool;
    public static volatile int tickSoundId;
    public static volatile int tockSoundId;
    public static volatile boolean tickLoaded;
    public static volatile boolean tockLoaded;

    private Preconditions() {
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }

    /**
     * Writes a short click into filesDir/fileName (16-bit mono PCM at 44.1 kHz) unless it is there
     * already: two sine partials (freq1 fading with decay1 seconds, freq2 at half its level with
     * decay2) lasting durationSec, peak at gain.
     */
    public static File generateTone(Context context, String fileName, float durationSec, float freq1, float decay1, float freq2, float decay2, float gain) throws IOException {
        float secondLevel = 0.5f;
        File file = new File(context.getFilesDir(), fileName);
        if (file.isFile() && file.length() > 44) {
            return file;
        }
        int rate = 44100;
        int samples = Math.max(1, Math.round(durationSec * rate));
        ByteBuffer data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        data.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        data.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            double t = i / (double) rate;
            double v = Math.sin(2 * Math.PI * freq1 * t) * Math.exp(-t / decay1) + secondLevel * Math.sin(2 * Math.PI * freq2 * t) * Math.exp(-t / decay2);
            data.putShort((short) Math.max(-32767, Math.min(32767, Math.round(v * gain * 32767))));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.array());
        }
        return file;
    }
}
