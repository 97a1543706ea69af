package zennotec.launcher.jarvis.themes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import zennotec.launcher.jarvis.hud.HudView;

/**
 * Puts a theme's chrome artwork (the orbit ring and the arc lines) behind the home screen's HUD
 * views. A skin that asks for artwork chrome lets the artwork stand in for the drawn arcs.
 */
final class ThemeChrome {
    private ThemeChrome() {
    }

    static void apply(Context context, Theme theme, String url, HudView view) {
        if (view == null || theme == null || url == null) return;
        boolean artworkOnly = theme.skin != null && theme.skin.artworkChrome;
        Object source = url.startsWith("file:///android_asset/") ? Uri.parse(url) : url;
        Glide.with(context).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setCachedBackground(resource, artworkOnly);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
