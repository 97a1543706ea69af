package unnamed;

import java.util.Random;

import zennotec.launcher.jarvis.livebg.MatrixRainBackground;

/**
 * The two timers of the matrix rain. Kind 0 spawns a stream and comes back after 700 ± 400 ms;
 * kind 1 moves every active stream down, sometimes makes one cell of a text stream flicker, and
 * redraws about 24 times a second. Both stop once the view is hidden or parked.
 */
public final class StreamTask implements Runnable {
    private static final String GLYPHS = "01\u30a2\u30a4\u30a6\u30a8\u30aa\u30ab\u30ad\u30afABCDEF0123456789";
    public final MatrixRainBackground owner;
    public final int kind;
    public long lastRun;

    public StreamTask(MatrixRainBackground owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MatrixRainBackground rain = this.owner;
        if (!rain.visible || rain.idleParked) {
            this.lastRun = 0L;
            return;
        }
        Random random = rain.random;
        switch (this.kind) {
            case 0:
                rain.spawnStream(0.0f);
                long jitter = (long) (random.nextFloat() * 800.0f - 400.0f);
                rain.handler6.removeCallbacks(this);
                rain.handler6.postDelayed(this, jitter + 700L);
                return;
            default:
                long now = System.currentTimeMillis();
                // density holds pixels per second (100 dp/s), so the fall does not depend on the
                // frame rate.
                float seconds = this.lastRun == 0L ? 0.0f : Math.min(0.25f, (now - this.lastRun) / 1000.0f);
                this.lastRun = now;
                for (RainStream stream : rain.streams) {
                    if (!stream.active) {
                        continue;
                    }
                    stream.y += rain.density * seconds;
                    if (rain.hasText && now >= stream.flickerUntil && random.nextFloat() < 0.02f) {
                        stream.head = random.nextInt(Math.max(1, rain.labelCount));
                        stream.flickerChar = GLYPHS.charAt(random.nextInt(GLYPHS.length()));
                        stream.flickerWidth = rain.trailPaint.measureText(String.valueOf(stream.flickerChar));
                        stream.flickerUntil = now + 120L;
                    }
                }
                rain.invalidate();
                rain.cancelTask(this);
                rain.postTask(this, 42L);
                return;
        }
    }
}
