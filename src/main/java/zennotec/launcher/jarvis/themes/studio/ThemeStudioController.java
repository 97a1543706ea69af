/*
 * Runs the in-launcher theme editor as a single static deck that lives in an overlay while a
 * custom-theme preview session is active. `start` begins the session and brings `MainActivity`
 * forward. `showIfOpen` then inflates a `Deck` into the overlay, and `hide` tears it down; the
 * back and home handlers collapse or discard whichever deck is current. Each edit inside the deck
 * first checks and spends the free-tier quota, then changes the shared palette in place, rebuilds
 * the chips, grid, link row and quota footer, and schedules a debounced repaint through
 * `ToneThemeManager.applyCustomPalette`. Apply repaints at once and commits the session, Discard
 * reverts it, and both restore the shrunken pager and hide the deck.
 */
package zennotec.launcher.jarvis.themes.studio;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewSession;
import zennotec.launcher.jarvis.themes.tone.ToneThemeManager;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.Random;

import unnamed.AppUiUtils;
import unnamed.ThemeUtils;

/**
 * The Jarvis Theme Studio: a deck inflated into an overlay while a custom-theme preview is live.
 * It edits one color per channel, rolls harmonies, previews every change live via
 * {@link ToneThemeManager#applyCustomPalette}, and ends with Apply (commit) or Discard (revert).
 * Free users are limited by {@link ThemeStudioQuota}.
 */
public final class ThemeStudioController {

    // The open deck, if any.
    private static Deck deck;

    private ThemeStudioController() {}

    /**
     * Back-press inside the Studio: first collapse the deck, then, if it's already collapsed,
     * Discard. Returns {@code true} once the Studio consumed it.
     */
    public static boolean handleBack(Activity activity, FrameLayout overlay) {
        // Returns `false` without touching anything when there is no deck or the session is not
        // custom, so the press falls through to normal back handling.
        if (activity == null || deck == null || !ThemePreviewSession.isCustom(activity)) return false;
        // The first press only collapses. A press on an already collapsed deck discards, which
        // reverts the preview and nulls `deck` through `hide`.
        if (!deck.collapsed) deck.setCollapsed(true);
        else deck.discard();
        return true;
    }

    /**
     * Home-press collapse: while the Studio deck is expanded, collapse it instead. Returns
     * {@code true} once it consumed the press; otherwise (no deck, or already collapsed)
     * {@code false}.
     */
    public static boolean collapseForHome() {
        // An already collapsed deck leaves the home press to the caller, so a second home press is
        // never swallowed.
        if (deck == null || deck.collapsed) return false;
        deck.setCollapsed(true);
        return true;
    }

    /** Drop the deck and clear and hide the overlay. */
    public static void hide(FrameLayout overlay) {
        if (deck != null) {
            // A pending debounced repaint must not fire after the Studio is gone.
            deck.cancelPendingRepaint();
            // Clearing the static reference makes `handleBack` and `collapseForHome` return
            // `false` from now on, and makes the next `showIfOpen` build a fresh deck.
            deck = null;
        }
        if (overlay != null) {
            overlay.removeAllViews();
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Reveal the deck in {@code overlay} while a custom-theme preview is live, otherwise hide it.
     * A deck bound to another activity is dropped and rebuilt.
     *
     * @param host the host activity; may be null
     * @param overlay the container the deck is inflated into, or null
     */
    public static void showIfOpen(Activity host, FrameLayout overlay) {
        if (host == null || overlay == null) return;
        // Ties the deck's lifetime to the session, so that calling this after a commit or revert
        // removes a stale deck.
        if (!ThemePreviewSession.isCustom(host)) {
            hide(overlay); // pages are default again — retire the deck
            return;
        }
        // This is a reference comparison, so a recreated instance of the same activity counts as
        // another host and gets a new deck.
        if (deck != null && deck.activity != host) {
            deck.cancelPendingRepaint(); // its deferred repaint must not fire against the old activity
            deck = null;
        }
        // Keeps the live deck, with its selected channel and collapsed state, when it is still
        // attached here. A deck for the same host whose overlay was cleared falls through and is
        // rebuilt from scratch.
        if (deck != null && deck.root.getParent() == overlay) return; // deck already in this overlay

        overlay.removeAllViews();
        // Inflating with `attachToRoot` false and then calling `addView` gives the deck the
        // overlay's layout params without attaching it twice.
        View deckView = LayoutInflater.from(host).inflate(R.layout.theme_studio_deck, overlay, false);
        overlay.addView(deckView);
        overlay.setVisibility(View.VISIBLE);
        // The new deck starts on channel 0, expanded, with the palette as `JarvisPalette.current`
        // reports it at this moment.
        deck = new Deck(host, overlay, deckView);
        deck.bind();
    }

    /**
     * Open the Jarvis Theme Studio: begin a custom-theme preview session and bring
     * {@link MainActivity} up, clearing the task when a new session began.
     */
    public static void start(Activity host) {
        if (host == null) return;
        // `beginCustom` reports whether a new preview session began, and that result picks the
        // launch flags below.
        boolean began = ThemePreviewSession.beginCustom(host);
        Intent intent = new Intent(host, MainActivity.class);
        // A new session clears the whole task so `MainActivity` starts fresh in preview mode. An
        // already running session only brings the existing top instance forward (`SINGLE_TOP`),
        // which keeps its state.
        intent.addFlags(began
                ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                : Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        host.startActivity(intent);
    }

    // --- Deck ---

    /** Layout params for one 36dp cell of the swatch grid, sharing the column width evenly. */
    private static GridLayout.LayoutParams cell(Activity host) {
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = lp.height = AppUiUtils.dpToPx(host, 36);
        // A column weight of 1 on every cell splits the spare grid width evenly between columns,
        // while each cell stays 36dp square and centered.
        lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
        lp.setGravity(Gravity.CENTER);
        lp.setMargins(0, AppUiUtils.dpToPx(host, 5), 0, AppUiUtils.dpToPx(host, 5));
        return lp;
    }

    /** The rounded background of a channel chip, outlined more strongly on the selected channel. */
    private static GradientDrawable chipBackground(Activity host, boolean selected) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(host.getResources().getDimension(R.dimen.ds_radius_md));
        bg.setColor(host.getColor(selected ? R.color.ds_surface_hi : R.color.ds_surface));
        // Selection shows as a 2dp stroke in the active icon color, versus 1dp in the border
        // color.
        bg.setStroke(AppUiUtils.dpToPx(host, selected ? 2 : 1),
                host.getColor(selected ? R.color.ds_icon_active : R.color.ds_border));
        return bg;
    }

    /** A disc painted with {@code color}, with a thicker active rim when selected. */
    private static GradientDrawable swatchCircle(Activity host, int color, boolean selected) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(color);
        // A selected swatch gets a 3dp rim in the active color, others a 1dp rim in the strong
        // border color.
        bg.setStroke(AppUiUtils.dpToPx(host, selected ? 3 : 1),
                host.getColor(selected ? R.color.ds_icon_active : R.color.ds_border_strong));
        return bg;
    }

    /** The Studio deck: channel chips, swatch grid, link switch, roll die, quota footer and Apply / Discard. */
    public static final class Deck {
        /**
         * Starts `false`, so a freshly bound deck is expanded.
         */
        private boolean collapsed;
        /**
         * Holds 0 while the counter line shows instead. The -1 sentinel keeps the first refresh in
         * `bind` from refitting the preview, because `bind` refits it itself right afterwards.
         */
        private int quotaCardShown = -1; // -1 until the first quota refresh, then 1 while the card shows
        private final Random random = new Random();
        /**
         * Bound to the main looper, so the debounced repaint always runs on the UI thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Holds an index 0–3, passed to `palette.channel`/`setChannel`; `channelName` maps 1 to
         * accent, 2 to arc, 3 to pulse and 0 to prime.
         */
        private int selected = 0; // the channel being edited
        /**
         * A single `Runnable` instance, so `removeCallbacks(publish)` cancels exactly the pending
         * repaint that an earlier edit posted.
         */
        private final Runnable publish = this::publishNow;
        private final Activity activity;
        private final FrameLayout overlay;
        private final View root;
        /**
         * Every pick, roll and link toggle mutates this object, and `publishNow` reads its four
         * fields when the repaint runs.
         */
        private final JarvisPalette palette;
        private final View deckView;
        private final LinearLayout chipRow;
        private final LinearLayout linkRow;
        private final TextView linkLabel;
        private final SwitchCompat linkSwitch;
        private final GridLayout grid;
        private final View body;
        private final ImageView collapseIcon;
        private final View dice;
        private final View quotaBox;
        private final TextView quotaLeft;
        private final View quotaCard;
        private final TextView quotaBody;

        public Deck(Activity activity, FrameLayout overlay, View root) {
            this.activity = activity;
            this.overlay = overlay;
            this.root = root;
            this.palette = JarvisPalette.current(activity);
            this.deckView = root.findViewById(R.id.studio_deck);
            this.chipRow = root.findViewById(R.id.studio_chip_row);
            this.linkRow = root.findViewById(R.id.studio_link_row);
            this.linkLabel = root.findViewById(R.id.studio_link_label);
            this.linkSwitch = root.findViewById(R.id.studio_link_switch);
            this.grid = root.findViewById(R.id.studio_swatch_grid);
            this.body = root.findViewById(R.id.studio_body);
            this.collapseIcon = root.findViewById(R.id.studio_collapse);
            this.dice = root.findViewById(R.id.studio_random);
            this.quotaBox = root.findViewById(R.id.studio_quota);
            this.quotaLeft = root.findViewById(R.id.studio_quota_left);
            this.quotaCard = root.findViewById(R.id.studio_quota_card);
            this.quotaBody = root.findViewById(R.id.studio_quota_body);
        }

        /** Shrinks the pager so the live preview fits above the deck. */
        private void applyPreviewTransform() {
            // Reads the static pager field; when no pager is set the preview stays unscaled and no
            // plate is drawn.
            ViewPager2 pager = MainActivity.viewPager;
            if (pager == null) return;
            // Posting defers the measurement until after layout. Before the first layout both
            // heights are 0, and the guard below then skips the transform.
            deckView.post(() -> {
                int deckHeight = deckView.getHeight();
                int pagerHeight = pager.getHeight();
                if (deckHeight > 0 && pagerHeight > 0) {
                    // The scale fits the space left above the deck with a 10% margin, clamped to
                    // [0.3, 0.62]. For a pager of 2000px and a deck of 800px: 1200·0.9/2000 =
                    // 0.54. A deck of 200px gives 0.81, clamped to 0.62, and a deck of 1500px
                    // gives 0.225, raised to 0.3.
                    float scale = Math.max(0.3f, Math.min(0.62f, (pagerHeight - deckHeight) * 0.9f / pagerHeight));
                    // The scale pivots on the view's center by default, so shifting up by half the
                    // deck's height moves that center by the same amount the free space above the
                    // deck shrinks.
                    pager.animate().scaleX(scale).scaleY(scale).translationY(-deckHeight / 2.0f).setDuration(260L);
                    pager.setBackground(previewPlate());
                }
            });
        }

        private void buildChips() {
            chipRow.removeAllViews();
            // Four chips, one per channel index that `channelName` and `palette.channel` accept.
            for (int i = 0; i < 4; i++) {
                LinearLayout chip = new LinearLayout(activity);
                chip.setOrientation(LinearLayout.VERTICAL);
                chip.setGravity(Gravity.CENTER);
                // Zero width with weight 1 gives the four chips equal widths across the row.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                if (i > 0) {
                    lp.leftMargin = AppUiUtils.dpToPx(activity, 6f);
                }
                chip.setLayoutParams(lp);
                int pad = AppUiUtils.dpToPx(activity, 8f);
                chip.setPadding(pad, pad, pad, pad);
                boolean isSelected = i == selected;
                chip.setBackground(chipBackground(activity, isSelected));
                View dot = new View(activity);
                // The chip's dot is always drawn unselected; which channel is selected shows only
                // through the chip background and the label color.
                dot.setBackground(swatchCircle(activity, palette.channel(i), false));
                chip.addView(dot, new LinearLayout.LayoutParams(AppUiUtils.dpToPx(activity, 22f), AppUiUtils.dpToPx(activity, 22f)));
                TextView name = new TextView(activity);
                name.setText(channelName(i));
                name.setTypeface(ThemeUtils.getTypeface(activity));
                name.setTextColor(activity.getColor(isSelected ? R.color.ds_text_primary : R.color.ds_text_tertiary));
                name.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.ds_text_caption));
                LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                nameLp.topMargin = AppUiUtils.dpToPx(activity, 5f);
                chip.addView(name, nameLp);
                final int channel = i;
                // Switching channels costs no quota and does not repaint. It only rebuilds the
                // chips to move the highlight, the grid to mark the new channel's color, and the
                // link row, whose visibility depends on the channel.
                chip.setOnClickListener(v -> {
                    selected = channel;
                    buildChips();
                    buildGrid();
                    refreshLinkRow();
                });
                chipRow.addView(chip);
            }
        }

        private void buildGrid() {
            grid.removeAllViews();
            // At most the swatches matching this color under `JarvisPalette.sameColor` get the
            // selected rim.
            int current = palette.channel(selected);
            for (int color : PaletteHarmony.SWATCHES) {
                View swatch = new View(activity);
                swatch.setBackground(swatchCircle(activity, color, JarvisPalette.sameColor(color, current)));
                // Each listener captures its own swatch color and goes through `pick`, so swatch
                // taps share the quota and no-change checks.
                swatch.setOnClickListener(v -> pick(color));
                grid.addView(swatch, cell(activity));
            }
            // The last cell opens the color wheel for a custom color.
            ImageView custom = new ImageView(activity);
            custom.setImageResource(R.drawable.baseline_color_lens_24);
            custom.setColorFilter(activity.getColor(R.color.ds_icon));
            int pad = AppUiUtils.dpToPx(activity, 9f);
            custom.setPadding(pad, pad, pad, pad);
            custom.setContentDescription(activity.getString(R.string.studio_custom_color));
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(activity.getColor(R.color.ds_surface_hi));
            bg.setStroke(AppUiUtils.dpToPx(activity, 1f), activity.getColor(R.color.ds_border_strong));
            custom.setBackground(bg);
            custom.setOnClickListener(v -> showWheel());
            grid.addView(custom, cell(activity));
        }

        /**
         * Any index other than 1, 2 or 3, including 0, is named as the prime channel.
         */
        private String channelName(int channel) {
            switch (channel) {
                case 1:
                    return activity.getString(R.string.studio_channel_accent);
                case 2:
                    return activity.getString(R.string.studio_channel_arc);
                case 3:
                    return activity.getString(R.string.studio_channel_pulse);
                default:
                    return activity.getString(R.string.studio_channel_prime);
            }
        }

        /** Restores the pager's scale and position and removes the preview plate afterwards. */
        private void clearPreviewTransform() {
            ViewPager2 pager = MainActivity.viewPager;
            if (pager == null) return;
            // The plate is removed only in the end action, so it stays behind the pager while the
            // pager grows back over 220ms.
            pager.animate().scaleX(1f).scaleY(1f).translationY(0f).setDuration(220L)
                    .withEndAction(() -> pager.setBackground(null));
        }

        /** Shows why an action was refused and expands the deck so the quota card is visible. */
        private void deny(int messageRes) {
            // The quota card itself is shown by the `refreshQuota` call below, which reads the
            // now-empty budget.
            Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show();
            if (collapsed) {
                setCollapsed(false);
            }
            refreshQuota();
        }

        /** Rebuilds the editor and schedules a debounced live repaint. */
        private void onPaletteChanged() {
            // Every edit path (pick, roll, chaos roll, link toggle) rebuilds all four parts, so
            // chips, grid and the footer counts reflect the mutated palette and quota.
            buildChips();
            buildGrid();
            refreshLinkRow();
            refreshQuota();
            // Cancelling before reposting debounces the repaint. Edits at 0, 50 and 100ms give one
            // `applyCustomPalette` call at about 220ms, carrying the latest palette.
            handler.removeCallbacks(publish);
            handler.postDelayed(publish, 120L);
        }

        private void pick(int color) {
            // Choosing the color the channel already has is a no-op and costs no pick.
            if (JarvisPalette.sameColor(color, palette.channel(selected))) return;
            // The budget is checked before spending and spent before the palette changes, so a
            // refused pick leaves both the quota and the palette untouched.
            if (!ThemeStudioQuota.canPick(activity)) {
                deny(R.string.studio_quota_picks_done);
                return;
            }
            ThemeStudioQuota.consumePick(activity);
            palette.setChannel(selected, color);
            onPaletteChanged();
        }

        /** The rounded plate drawn behind the scaled-down pager. */
        private GradientDrawable previewPlate() {
            GradientDrawable plate = new GradientDrawable();
            // Theme index 0 gets a fixed fill and border. Any other theme tints the plate with its
            // theme color at alpha 128 and strokes it with the accent color at alpha 68.
            boolean noTheme = ThemeUtils.getThemeIndex(activity) == 0;
            plate.setColor(noTheme ? 0x80000000
                    : ThemeUtils.withAlpha(ThemeUtils.themeColor(ThemeUtils.getThemeIndex(activity)), 128));
            plate.setStroke(AppUiUtils.dpToPx(activity, 1f),
                    noTheme ? 0xFF444444 : ThemeUtils.withAlpha(ThemeUtils.getAccentColor(activity), 68));
            plate.setCornerRadius(AppUiUtils.dpToPx(activity, 18f));
            return plate;
        }

        private void publishNow() {
            // Arguments go in field order prime, arc, accent, pulse, which is not the channel
            // index order used by `channel(i)` (accent is 1, arc is 2).
            ToneThemeManager.applyCustomPalette(activity, palette.prime, palette.arc, palette.accent, palette.pulse);
        }

        private void refreshLinkRow() {
            // Channels that cannot be linked hide the row entirely. For a linkable channel, index
            // 2 shows the arc label and any other index shows the pulse label.
            if (!JarvisPalette.isLinkable(selected)) {
                linkRow.setVisibility(View.GONE);
                return;
            }
            linkRow.setVisibility(View.VISIBLE);
            linkLabel.setText(selected == 2 ? R.string.studio_link_arc : R.string.studio_link_pulse);
            // `setChecked` fires the switch listener, which then returns early because `isLinked`
            // already equals the new state, so a refresh never alters the palette.
            linkSwitch.setChecked(palette.isLinked(selected));
        }

        private void refreshQuota() {
            // Unlimited users see no footer, and both the dice and the grid stay fully opaque.
            if (ThemeStudioQuota.unlimited(activity)) {
                quotaBox.setVisibility(View.GONE);
                dice.setAlpha(1f);
                grid.setAlpha(1f);
                return;
            }
            int rollsLeft = ThemeStudioQuota.rollsLeft(activity);
            int picksLeft = ThemeStudioQuota.picksLeft(activity);
            // Dimming to 0.4 only signals an empty budget. The views stay clickable, and the tap
            // paths refuse through `deny`.
            dice.setAlpha(rollsLeft > 0 ? 1f : 0.4f);
            grid.setAlpha(picksLeft > 0 ? 1f : 0.4f);
            // When either budget reaches 0, the counter line is swapped for the card. For example,
            // rolls 0 and picks 3 gives the rolls message with 5 (the daily roll budget) and 3.
            boolean exhausted = rollsLeft == 0 || picksLeft == 0;
            quotaBox.setVisibility(View.VISIBLE);
            quotaLeft.setVisibility(exhausted ? View.GONE : View.VISIBLE);
            quotaCard.setVisibility(exhausted ? View.VISIBLE : View.GONE);
            if (!exhausted) {
                quotaLeft.setText(activity.getString(R.string.studio_quota_left, rollsLeft, picksLeft));
            } else if (rollsLeft == 0 && picksLeft == 0) {
                quotaBody.setText(R.string.studio_quota_body_both);
            } else if (rollsLeft == 0) {
                quotaBody.setText(activity.getString(R.string.studio_quota_body_rolls,
                        ThemeStudioQuota.FREE_ROLLS_PER_DAY, picksLeft));
            } else {
                quotaBody.setText(activity.getString(R.string.studio_quota_body_picks,
                        ThemeStudioQuota.FREE_PICKS_PER_DAY, rollsLeft));
            }
            // Reduces the card's visibility to 1 or 0 so it can be compared with the value from
            // the previous refresh.
            int shown = exhausted ? 1 : 0;
            // The card changes the deck's height, so the preview is refitted when it toggles.
            if (quotaCardShown != -1 && quotaCardShown != shown) {
                applyPreviewTransform();
            }
            quotaCardShown = shown;
        }

        private void showWheel() {
            // The wheel opens on the current channel color. Its positive button goes through
            // `pick`, so a wheel color is checked and charged like a swatch tap.
            ColorPickerDialogBuilder.with(activity, R.style.Theme_Material3_Dark_Dialog)
                    .setTitle(activity.getString(R.string.choose_color))
                    .initialColor(palette.channel(selected))
                    .showColorPreview(true)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setPositiveButton(activity.getString(R.string.applying_changes), new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int color, Integer[] allColors) {
                            pick(color);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(activity.getString(R.string.cancel_str), (dialog, which) -> dialog.dismiss())
                    .build()
                    .show();
        }

        /** Spends one roll from the quota; returns {@code false} (and explains) when none are left. */
        private boolean spendRoll() {
            // Checked before spending, so a roll is consumed only when one is left, and a refusal
            // expands the deck onto the quota card.
            if (!ThemeStudioQuota.canRoll(activity)) {
                deny(R.string.studio_quota_rolls_done);
                return false;
            }
            ThemeStudioQuota.consumeRoll(activity);
            return true;
        }

        public void bind() {
            Typeface typeface = ThemeUtils.getTypeface(activity);
            ((TextView) root.findViewById(R.id.studio_title)).setTypeface(typeface, Typeface.BOLD);
            ((TextView) root.findViewById(R.id.studio_status)).setTypeface(typeface);
            linkLabel.setTypeface(typeface);
            TextView discardButton = root.findViewById(R.id.studio_discard);
            TextView applyButton = root.findViewById(R.id.studio_apply);
            discardButton.setTypeface(typeface);
            applyButton.setTypeface(typeface, Typeface.BOLD);
            discardButton.setOnClickListener(v -> discard());
            applyButton.setOnClickListener(v -> {
                // Drops the pending debounced repaint and repaints synchronously, so the committed
                // session holds the latest palette before `commit` runs.
                handler.removeCallbacks(publish);
                publishNow();
                clearPreviewTransform();
                ThemePreviewSession.commit(activity);
                // `hide` nulls the static deck and empties the overlay, so this deck receives no
                // further back or home presses.
                ThemeStudioController.hide(overlay);
                Toast.makeText(activity, R.string.studio_applied, Toast.LENGTH_SHORT).show();
            });
            // The header and the chevron both toggle the same collapsed state.
            root.findViewById(R.id.studio_header).setOnClickListener(v -> setCollapsed(!collapsed));
            collapseIcon.setOnClickListener(v -> setCollapsed(!collapsed));
            dice.setOnClickListener(v -> {
                // The roll is paid for before `PaletteHarmony.roll` mutates the palette, and a
                // refused roll changes nothing.
                if (!spendRoll()) return;
                PaletteHarmony.roll(palette, random);
                onPaletteChanged();
            });
            // Long-press rolls fully chaotic colors.
            dice.setOnLongClickListener(v -> {
                // Returns `true` even when refused, so the long press is consumed and no click
                // follows.
                if (!spendRoll()) return true;
                PaletteHarmony.rollChaos(palette, random);
                onPaletteChanged();
                Toast.makeText(activity, R.string.studio_chaos, Toast.LENGTH_SHORT).show();
                return true;
            });
            quotaLeft.setTypeface(typeface);
            quotaBody.setTypeface(typeface);
            ((TextView) root.findViewById(R.id.studio_quota_title)).setTypeface(typeface, Typeface.BOLD);
            ((TextView) root.findViewById(R.id.studio_quota_reset)).setTypeface(typeface);
            TextView upgradeButton = root.findViewById(R.id.studio_quota_cta);
            upgradeButton.setTypeface(typeface, Typeface.BOLD);
            upgradeButton.setOnClickListener(v -> activity.startActivity(new Intent(activity, NewBillingPage.class)));
            // Ignores channels that cannot be linked and events where the link state already
            // matches, such as the programmatic `setChecked` in `refreshLinkRow`.
            linkSwitch.setOnCheckedChangeListener((button, checked) -> {
                if (!JarvisPalette.isLinkable(selected)) return;
                if (palette.isLinked(selected) == checked) return;
                palette.setLinked(selected, checked);
                onPaletteChanged();
            });
            // Builds the editor first; `refreshQuota` then records the card state without
            // refitting, and the single `applyPreviewTransform` call below fits the preview to the
            // finished deck.
            buildChips();
            buildGrid();
            refreshLinkRow();
            refreshQuota();
            applyPreviewTransform();
        }

        /**
         * Called by `hide` and `showIfOpen` so that a deck being dropped never repaints later.
         */
        public void cancelPendingRepaint() {
            handler.removeCallbacks(publish);
        }

        public void discard() {
            // Cancelling first keeps a pending repaint from re-applying the custom palette after
            // `revert`.
            handler.removeCallbacks(publish);
            clearPreviewTransform();
            ThemePreviewSession.revert(activity);
            ThemeStudioController.hide(overlay);
        }

        /**
         * Runs even when the state does not change. The preview is always refitted, because hiding
         * or showing the body changes the deck's height.
         */
        public void setCollapsed(boolean collapsed) {
            this.collapsed = collapsed;
            body.setVisibility(collapsed ? View.GONE : View.VISIBLE);
            // The chevron is rotated by 180° while collapsed and returns to 0° when expanded.
            collapseIcon.setRotation(collapsed ? 180f : 0f);
            applyPreviewTransform();
        }
    }
}
