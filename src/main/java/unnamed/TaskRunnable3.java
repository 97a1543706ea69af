/*
 * Runnable that holds a target object and two int arguments; kind decides how target is cast and
 * used. Kind 0 lays out home slots, kind 1 shows an icon-pack coverage count, kind 2 opens an app
 * picker for a grid cell, and any other value stores a new GL surface size. A target of the wrong
 * type for its kind throws ClassCastException when run.
 */
package unnamed;

import android.opengl.EGL14;

import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;
import zennotec.launcher.jarvis.homepage.AppPickerSheet;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

public final class TaskRunnable3 implements Runnable {
    public final int kind;

    public final Object target;
    public final int arg1, arg2;

    public TaskRunnable3(Object target, int arg1, int arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ((HomeFragment) target).layoutHomeSlots(arg1, arg2);
                break;
            }
            case 1: {
                // The text is not updated once the activity is finishing. With arg1 40 and arg2 50
                // it reads "40 of 50 covered".
                if (!((IconPackActivity2) target).isFinishing()) {
                    ((IconPackActivity2) target).previewCoverage.setText(
                            arg1 + " of " + arg2 + " covered");
                }
                break;
            }
            case 2: {
                final JarvisHomeFragment frag = ((JarvisHomeFragment) target);
                AppPickerSheet sheet = AppPickerSheet.newInstance(arg1, arg2);
                // The sheet's callback gets the same two arguments that created the sheet, so a
                // choice goes back to the cell that was picked.
                sheet.sheetCallback = new HomeGridCallbacks(frag, arg1, arg2);
                sheet.show(frag.getChildFragmentManager(), "AppPickerSheet");
                break;
            }
            default: {
                final GlSurfaceHolder holder = ((GlSurfaceHolder) target);
                // Store the new size and redraw right away if a surface already exists
                holder.surfaceWidth = arg1;
                holder.surfaceHeight = arg2;
                // The new size is always stored, but a frame is drawn now only when the holder is
                // ready and has an EGL surface; otherwise the stored size waits for a later draw.
                if (holder.ready && holder.eglSurface != EGL14.EGL_NO_SURFACE) {
                    holder.renderFrame(-1L);
                }
                break;
            }
        }
    }
}
