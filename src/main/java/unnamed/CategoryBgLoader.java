package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The folder panel's background under a custom theme: the theme's category image over the rounded
 * panel colour, or the panel colour alone when the image does not load.
 */
public final class CategoryBgLoader extends CustomTarget<Drawable> {
    public final FolderFragment fragment;
    public final GradientDrawable panel;

    public CategoryBgLoader(FolderFragment fragment, GradientDrawable panel) {
        this.fragment = fragment;
        this.panel = panel;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        if (fragment.folderRoot != null) {
            fragment.folderRoot.setBackground(new LayerDrawable(new Drawable[]{panel, resource}));
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (fragment.folderRoot != null) {
            fragment.folderRoot.setBackground(panel);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
