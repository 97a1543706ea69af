package zennotec.launcher.jarvis.themes.tone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.PixelThemesActivity;
import zennotec.launcher.jarvis.settings.PremiumThemesActivity;
import zennotec.launcher.jarvis.settings.SynthwaveThemesActivity;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.settings.ThemesActivity;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.PremiumThemeLook;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.pixel.PixelThemes;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveThemes;

import java.io.File;
import java.util.ArrayList;

import unnamed.ChipClickListener;
import unnamed.PreviewClickListener;
import unnamed.ThemeClickListener;
import unnamed.ThemeUtils;

/** Shows a theme on the live launcher as a preview, with a bar offering Apply and Cancel, for tone themes and for
 * premium try-ons. See {@link ThemePreviewSession} for the preview state. */
public final class ThemePreviewController {

    /** Extra carrying the previewed theme's id to {@link MainActivity}. */
    public static final String EXTRA_PREVIEW_THEME = "jarvis_preview_theme_id";

    // ---- Tone themes ----------------------------------------------------

    /** Starts previewing the tapped theme and brings up the launcher. */
    public static void start(Activity from, JarvisTone tone) {
        // This is the same as start with no extra step before the launcher opens.
        start(from, tone, null);
    }

    /** Like {@link #start(Activity, JarvisTone)}, running {@code makeReady} after the session has begun and before the
     * launcher is started. */
    public static void start(Activity from, JarvisTone tone, Runnable makeReady) {
        // A null activity or theme is ignored quietly, and no session is begun.
        if (from == null || tone == null) {
            return;
        }
        // The session begins before makeReady and before MainActivity is started, so both see the
        // preview as active. The returned flag picks the launch flags below.
        boolean frostReady = ThemePreviewSession.begin(from, tone);
        if (makeReady != null) {
            makeReady.run();
        }
        Intent mainIntent = new Intent(from, MainActivity.class);
        mainIntent.putExtra(EXTRA_PREVIEW_THEME, tone.id);
        // When the flag is false, SINGLE_TOP with CLEAR_TOP delivers the intent to an existing
        // MainActivity instead of recreating it. When it is true, the activity is launched as a
        // new task and the stack above it is cleared.
        mainIntent.addFlags(frostReady
                ? (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                : (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        from.startActivity(mainIntent);
    }

    /** Fills the preview bar for a tone theme and wires Apply/Cancel. */
    private static void bind(Activity ctx, FrameLayout container, View card, JarvisTone tone) {
        // The views are expected to exist in R.layout.theme_preview_bar, and none is null-checked.
        Typeface appFont = ThemeUtils.loadTypeface(ctx);
        TextView nameView   = card.findViewById(R.id.preview_theme_name);
        TextView toneView    = card.findViewById(R.id.preview_theme_tone);
        TextView lockedNote  = card.findViewById(R.id.preview_locked_note);
        TextView applyButton = card.findViewById(R.id.preview_apply);
        TextView cancelButton = card.findViewById(R.id.preview_cancel);

        nameView.setTypeface(appFont);
        toneView.setTypeface(appFont);
        applyButton.setTypeface(appFont, Typeface.BOLD);
        cancelButton.setTypeface(appFont);
        lockedNote.setTypeface(appFont);

        // Synthwave and Pixel ids show their kind label instead of the Night/Dawn/Day label.
        // Synthwave is checked first.
        boolean roboticFrame = SynthwaveThemes.isSynthwaveId(tone.id);
        nameView.setText(tone.name);
        boolean pixelId = PixelThemes.isPixelId(tone.id);
        toneView.setText(roboticFrame
                ? ctx.getString(R.string.synthwave_kind)
                : (pixelId
                ? ctx.getString(R.string.pixel_kind)
                : toneLabel(ctx, tone.tone)));

        swatch(ctx, card.findViewById(R.id.preview_swatch_prime), tone.prime);
        swatch(ctx, card.findViewById(R.id.preview_swatch_second), tone.second);
        swatch(ctx, card.findViewById(R.id.preview_swatch_accent), tone.accent);

        // Tone binding never sets the note's text, so it shows the text from the freshly inflated
        // layout.
        boolean locked = JarvisTones.isLocked(ctx, tone);
        applyButton.setText(locked ? R.string.tone_theme_unlock : R.string.tone_theme_apply);
        lockedNote.setVisibility(locked ? View.VISIBLE : View.GONE);

        applyButton.setOnClickListener(new PreviewClickListener(locked, ctx, container, 2));
        // Cancel reverts the preview, then reopens the picker matching the theme's family:
        // Synthwave, Pixel or core.
        cancelButton.setOnClickListener(v -> {
            ThemePreviewSession.revert(ctx);
            hide(container);
            ctx.startActivity(new Intent(ctx, roboticFrame ? SynthwaveThemesActivity.class
                    : pixelId
                    ? PixelThemesActivity.class
                    : ThemesActivity.class));
        });
    }

    // ---- Premium try-on -------------------------------------------------

    /** Fills the preview bar for a premium theme and wires Apply/Cancel. Apply hands off to
     * {@code ThemePreviewActivity}, asking it to apply on arrival. */
    private static void bindPremium(Activity ctx, FrameLayout container, View card, JarvisTheme theme) {
        Typeface appFont = ThemeUtils.loadTypeface(ctx);
        TextView nameView   = card.findViewById(R.id.preview_theme_name);
        TextView toneView    = card.findViewById(R.id.preview_theme_tone);
        TextView lockedNote  = card.findViewById(R.id.preview_locked_note);
        TextView applyButton = card.findViewById(R.id.preview_apply);
        TextView cancelButton = card.findViewById(R.id.preview_cancel);

        nameView.setTypeface(appFont);
        toneView.setTypeface(appFont);
        applyButton.setTypeface(appFont, Typeface.BOLD);
        cancelButton.setTypeface(appFont);
        lockedNote.setTypeface(appFont);

        // A null or empty name falls back to the kind label, so the title is never blank.
        String premiumTitle = theme.getName() != null && !theme.getName().isEmpty()
                ? theme.getName() : ctx.getString(R.string.premium_try_on_kind);
        nameView.setText(premiumTitle);
        toneView.setText(R.string.premium_try_on_kind);

        swatch(ctx, card.findViewById(R.id.preview_swatch_prime), theme.getColor1());
        swatch(ctx, card.findViewById(R.id.preview_swatch_second), theme.getColor2());
        swatch(ctx, card.findViewById(R.id.preview_swatch_accent), theme.getColor3());

        // Premium locking depends only on entitlement, not on the core or Synthwave free lists.
        boolean locked = !PremiumThemeLook.isEntitled(ctx, theme);
        applyButton.setText(locked ? R.string.tone_theme_unlock : R.string.tone_theme_apply);
        // The note text is set explicitly here because the premium wording differs from the
        // layout's text.
        lockedNote.setText(R.string.premium_try_on_locked_note);
        lockedNote.setVisibility(locked ? View.VISIBLE : View.GONE);

        applyButton.setOnClickListener(new ThemeClickListener(locked, ctx, container, theme, 1));
        cancelButton.setOnClickListener(new ChipClickListener(ctx, container, theme, 12));
    }

    /** Apply on the premium try-on card. A locked theme opens the shop and keeps the preview running.
     *
     * <p>Otherwise the try-on is reverted quietly ({@link ThemePreviewSession#revertQuietly}), the bar is hidden and
     * {@code ThemePreviewActivity} is opened to apply the theme on arrival. */
    public static void onPremiumApplyClick(boolean locked, Activity ctx, FrameLayout container, JarvisTheme theme, View card) {
        // A locked Apply leaves the session untouched, so the preview is still running when the
        // user returns from the shop.
        if (locked) {
            ctx.startActivity(new Intent(ctx, NewBillingPage.class));
            return;
        }
        // The try-on is undone before ThemePreviewActivity applies the theme itself on arrival.
        ThemePreviewSession.revertQuietly(ctx);
        hide(container);
        ctx.startActivity(new Intent(ctx, ThemePreviewActivity.class)
                .putExtra("extra_theme", theme)
                .putExtra("apply_on_arrival", true));
    }

    /** Apply on the tone-theme card. A locked theme opens the shop and keeps the preview running; otherwise the preview
     * is committed and the bar hidden. */
    public static void onApplyClick(boolean locked, Activity ctx, FrameLayout container, View card) {
        // This mirrors the premium path: a locked Apply opens the shop without ending the preview.
        if (locked) {
            ctx.startActivity(new Intent(ctx, NewBillingPage.class));
            return;
        }
        ThemePreviewSession.commit(ctx);
        hide(container);
    }

    /** Cancel on the premium try-on card: reverts the try-on and returns to the premium picker and the theme's page. */
    public static void onPremiumCancelClick(Activity ctx, FrameLayout container, JarvisTheme target, View card) {
        // The result, whether the revert changed the theme, decides whether the launcher heads the
        // return trail.
        boolean restored = ThemePreviewSession.revert(ctx);
        hide(container);
        // startActivities stacks the whole trail, so Back from the theme page lands on the premium
        // picker.
        ctx.startActivities(premiumReturnTrail(ctx, target, restored));
    }

    /** The screens to return to after leaving a premium try-on, bottom-up: the launcher (only when the revert changed
     * the theme), the premium picker, then the theme's page. */
    private static Intent[] premiumReturnTrail(Activity ctx, JarvisTheme target, boolean restored) {
        // The trail holds at most three screens.
        ArrayList<Intent> trail = new ArrayList<>(3);
        // The launcher is restarted at the bottom only when the revert changed the theme.
        // NEW_TASK|CLEAR_TOP rebuilds it beneath the picker screens.
        if (restored) {
            trail.add(new Intent(ctx, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        trail.add(new Intent(ctx, PremiumThemesActivity.class));
        trail.add(new Intent(ctx, ThemePreviewActivity.class)
                .putExtra("extra_theme", target));
        return trail.toArray(new Intent[0]);
    }

    // ---- Shared entry points ---------------------------------------------

    /** Handles Back while a preview runs: reverts it and hides the bar. Returns false when no preview is active or the
     * session is a custom one, leaving Back to the caller. */
    public static boolean handleBack(Activity ctx, FrameLayout container) {
        // A null activity or an inactive session leaves Back to the caller.
        if (ctx == null || !ThemePreviewSession.isActive(ctx)) {
            return false;
        }
        // Custom sessions are not reverted here, and Back is left to the caller.
        if (ThemePreviewSession.isCustom(ctx)) {
            return false;
        }
        // The premium theme is captured before reverting, because the return trail needs it
        // afterwards.
        JarvisTheme premium = ThemePreviewSession.previewingPremium(ctx);
        boolean restored = ThemePreviewSession.revert(ctx);
        hide(container);
        if (premium != null) {
            ctx.startActivities(premiumReturnTrail(ctx, premium, restored));
        } else if (restored) {
            // A tone preview only needs the launcher restarted, and only when the revert changed
            // something.
            ThemeManager.restartLauncher(ctx);
        }
        // Back is consumed even if nothing was restored.
        return true;
    }

    /**
     * A null container is ignored. Removing the views drops any earlier card before the bar is
     * hidden.
     */
    public static void hide(FrameLayout container) {
        if (container == null) return;
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    /** Binds the preview bar to whatever preview (tone or premium) is currently running, else hides it. */
    public static void showIfPreviewing(Activity ctx, FrameLayout container) {
        if (ctx == null || container == null) return;

        JarvisTheme premium = ThemePreviewSession.previewingPremium(ctx);
        // A premium try-on takes precedence, and the tone preview is not queried while one exists.
        JarvisTone tone = premium == null ? ThemePreviewSession.previewing(ctx) : null;
        if (premium == null && tone == null) {
            // A premium session without a theme to show is reverted, restarting the launcher if that changed anything.
            if (ThemePreviewSession.isPremium(ctx)) {
                boolean restored = ThemePreviewSession.revert(ctx);
                hide(container);
                if (restored) {
                    ThemeManager.restartLauncher(ctx);
                }
                return;
            }
            hide(container);
            return;
        }

        // The container is cleared first so repeated calls never stack cards. The card is inflated
        // with attachToRoot false and then added explicitly.
        container.removeAllViews();
        View card = LayoutInflater.from(ctx).inflate(R.layout.theme_preview_bar, container, false);
        container.addView(card);
        container.setVisibility(View.VISIBLE);
        if (premium != null) {
            bindPremium(ctx, container, card, premium);
        } else {
            bind(ctx, container, card, tone);
        }
    }

    /** Starts a premium try-on with the staged files and brings up the launcher with the preview bar. */
    public static void startPremium(Activity from, JarvisTheme theme, File iconsDir) {
        // Any null argument means nothing starts and no session is begun.
        if (from == null || theme == null || iconsDir == null) {
            return;
        }
        // The session is begun before the launcher starts so it opens in preview mode.
        ThemePreviewSession.beginPremium(from, theme, iconsDir);
        Intent i = new Intent(from, MainActivity.class);
        i.putExtra(EXTRA_PREVIEW_THEME, theme.getId());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(i);
    }

    /**
     * Draws an oval of the given colour with a hairline border. A new drawable is made for each
     * view, so swatches never share state.
     */
    private static void swatch(Context c, View v, int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        d.setStroke(c.getResources().getDimensionPixelSize(R.dimen.ds_hairline),
                c.getColor(R.color.ds_border_strong));
        v.setBackground(d);
    }

    /**
     * Any tone other than 1 or 2 is labelled Night, which matches byTone.
     */
    private static String toneLabel(Context c, int tone) {
        if (tone == 2) return c.getString(R.string.tone_day);
        if (tone == 1) return c.getString(R.string.tone_dawn);
        return c.getString(R.string.tone_night);
    }
}
