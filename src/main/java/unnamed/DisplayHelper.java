/*
 * Thin static setters for a BottomAppBar's shadow colours, ImageDecoder's memory policy and
 * allocator, and a window's display-cutout mode. The integer constants are passed through
 * unchanged.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.view.WindowManager;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Static wrappers around platform setters for {@link ImageDecoder}, {@link BottomAppBar} and
 * {@link WindowManager.LayoutParams}.
 */
public abstract class DisplayHelper {

    // ---------- BottomAppBar ----------

    public static void clearOutlineSpotShadowColor(BottomAppBar bar) {
        // Colour 0 is fully transparent, so the bar draws no coloured spot or ambient shadow.
        bar.setOutlineSpotShadowColor(0);
    }

    public static void clearOutlineAmbientShadowColor(BottomAppBar bar) {
        bar.setOutlineAmbientShadowColor(0);
    }

    // ---------- ImageDecoder ----------

    public static void useLowRamMemoryPolicy(ImageDecoder builder) {
        // 0 is ImageDecoder.MEMORY_POLICY_LOW_RAM.
        builder.setMemorySizePolicy(0);
    }

    public static void useSoftwareAllocator(ImageDecoder builder) {
        // 1 is ImageDecoder.ALLOCATOR_SOFTWARE, whose bitmaps stay readable in memory.
        builder.setAllocator(1);
    }

    public static void useHardwareAllocator(ImageDecoder builder) {
        // 3 is ImageDecoder.ALLOCATOR_HARDWARE.
        builder.setAllocator(3);
    }

    public static void castToSource(Object source) {
        ImageDecoder.Source s = (ImageDecoder.Source) source;
    }

    // ---------- Window / WindowManager ----------

    public static void setCutoutMode(WindowManager.LayoutParams attrs, int layoutInDisplayCutoutMode) {
        attrs.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
