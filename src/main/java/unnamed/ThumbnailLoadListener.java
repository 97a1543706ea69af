/*
 * Glide target that puts a loaded bitmap into the preview activity's blurredBackground image view
 * and, on Android 12 (API 31) and later, adds a blur over it. Delivery is skipped when the
 * activity is finishing, destroyed, or has no backdrop view. When Glide clears the load, the view
 * is given the placeholder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import zennotec.launcher.jarvis.settings.ThemePreviewActivity;

/**
 * The theme preview's backdrop (kind 1): the theme's full thumbnail, blurred where the platform
 * can (Android 12+), behind the screen.
 */
public final class ThumbnailLoadListener extends CustomTarget<Bitmap> {
    public final ThemePreviewActivity activity;
    public final int kind;

    public ThumbnailLoadListener(ThemePreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // Glide can deliver after the screen has closed, so views of a finishing or destroyed
        // activity are never touched.
        if (activity.isFinishing() || activity.isDestroyed() || activity.blurredBackground == null) return;
        activity.blurredBackground.setImageBitmap(bitmap);
        // RenderEffect exists only from API 31; older devices show the thumbnail sharp. CLAMP
        // extends edge pixels so the borders don't fade out.
        if (Build.VERSION.SDK_INT >= 31) {
            activity.blurredBackground.setRenderEffect(
                    RenderEffect.createBlurEffect(40f, 40f, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Glide expects the cleared bitmap to stop being drawn. A null placeholder empties the
        // view.
        if (activity.blurredBackground != null) activity.blurredBackground.setImageDrawable(placeholder);
    }
}
