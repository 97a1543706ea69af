/*
 * Builds the whole theme catalog screen in code, in this order: a header, a hero block, a chip
 * row, a premium rail, three tone rails, Synthwave and Pixel rails, a studio card and a membership
 * dock for non-members. onCreate shows the cached premium list at once and then starts a feed load
 * tagged "ThemeCatalog"; the feed callback is given this activity, and onDestroy cancels every
 * request under that same tag. All rendering goes through buildContent, which clears its
 * containers first, so onResume can rebuild after the initial render without stacking views. The
 * remaining methods are small view and layout-parameter factories that work in dp.
 */
package zennotec.launcher.jarvis.settings;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.PremiumThemeFeed;
import zennotec.launcher.jarvis.themes.PremiumThemeLook;
import zennotec.launcher.jarvis.themes.pixel.Pixel;
import zennotec.launcher.jarvis.themes.pixel.PixelThemes;
import zennotec.launcher.jarvis.themes.pixel.PixelThumbView;
import zennotec.launcher.jarvis.themes.synthwave.Synthwave;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveThemes;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveThumbView;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.JarvisTones;
import zennotec.launcher.jarvis.themes.tone.ToneThemeManager;
import zennotec.launcher.jarvis.themes.tone.ToneThemeTileView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.CatalogFeedCallback;
import unnamed.RequestQueueProvider;
import unnamed.TaskRunnable2;
import unnamed.ThemeCatalogRunnable;
import unnamed.ThemePreviewView;
import unnamed.ToneCardData;
import unnamed.ToneClickHandler;
import unnamed.ToneGroupClickHandler;
import unnamed.RunnableClickListener;
import unnamed.ThemeUtils;
import unnamed.AnalyticsLogger;
import unnamed.ScreenLockHelper;
import unnamed.ViewTags;

/**
 * Its fields are public, and the click runnables and the feed callback are all constructed with
 * this activity as an argument.
 */
public class ThemeCatalogActivity extends BaseActivity {
	/**
	 * Shared by the plain chips from addChip and by the two composite Synthwave and Pixel chips,
	 * so every chip in the row has the same minimum height.
	 */
	private static final int CHIP_MIN_HEIGHT_DP = 40;
	/**
	 * Thumbnail height in dp for premium, Synthwave and Pixel tiles and their view-all tails; the
	 * tone rails use 168 dp instead.
	 */
	private static final int TILE_HEIGHT_DP = 228;

	public View rootView, headerView;
	public LinearLayout contentLayout, primeDockLayout;
	public RequestQueue feedLoader;
	/**
	 * skipNextResume lets onResume skip one rebuild after onCreate. Within this class, offline is
	 * only read by buildContent, where it selects the offline hint.
	 */
	public boolean skipNextResume, offline;
	/**
	 * An empty list is different from null: an empty list still draws the rail, with only the
	 * view-all tail.
	 */
	public List<JarvisTheme> premiumThemes; // null = no cache yet

	/**
	 * Parallel arrays: entry i of toneIndices goes with entry i of toneNameIds and toneBlurbIds,
	 * so all three must keep the same length. Both loops use toneIndices.length as the bound.
	 */
	public static final int[] toneIndices = {
		0, 1, 2 };
	public static final int[] toneNameIds = {
		R.string.tone_night, R.string.tone_dawn, R.string.tone_day };
	public static final int[] toneBlurbIds = {
		R.string.tone_night_blurb, R.string.tone_dawn_blurb, R.string.tone_day_blurb };

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_catalog);
		AnalyticsLogger.logScreenView(this, "ThemeCatalog");
		ScreenLockHelper.enableEdgeToEdge(this);
		// These lookups must come before buildContent, which writes into the header, the content
		// column and the dock.
		rootView = findViewById(R.id.catalog_root);
		headerView = findViewById(R.id.catalog_header);
		contentLayout = findViewById(R.id.catalog_content);
		primeDockLayout = findViewById(R.id.catalog_prime_dock);
		ScreenLockHelper.applyInsetPadding(headerView, findViewById(R.id.catalog_body));

		feedLoader = RequestQueueProvider.get(this);
		// Show the last-known premium catalog immediately.
		premiumThemes = PremiumThemeFeed.cached();
		// Renders before the network load starts, so the screen shows either the cached rail or
		// skeletons right away.
		buildContent();
		offline = false;
		// The tag must match the one passed to cancelAll in onDestroy, or pending feed requests
		// would outlive the activity.
		PremiumThemeFeed.load(feedLoader, "ThemeCatalog", new CatalogFeedCallback(this));
		// Set last so that the onResume which follows creation does not rebuild a second time.
		skipNextResume = true;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Covers the case where the queue was never assigned in onCreate.
		if (feedLoader != null) feedLoader.cancelAll("ThemeCatalog");
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Skip the first resume: onCreate already rendered.
		if (skipNextResume) {
			// Consumed once, so every later resume rebuilds.
			skipNextResume = false;
			return;
		}
		// Rebuild so changed entitlements and selections show on return.
		buildContent();
	}

	/**
	 * Rebuilds every view from current state: membership, the premium snapshot, the offline flag,
	 * the selected theme ids and the static tone lists. The order of the addView calls is the
	 * order on screen.
	 */
	public final void buildContent() {
		// Read once per build and used for the header subtitle, the badges on all rails, the
		// studio caption and the dock visibility.
		final boolean member = ThemeUtils.isPrimeMember(this);
		ScreenLockHelper.bindHeader(headerView, getString(R.string.themes_str),
				null, member ? getString(R.string.theme_catalog_member) : null,
				new ThemeCatalogRunnable(this, 0));
		// The version label is looked up inside the header after bindHeader; it may be absent,
		// hence the null check.
		final android.widget.TextView version = headerView.findViewById(R.id.dsHeaderVersion);
		if (version != null) {
			version.setTextColor(getColor(R.color.ds_prime));
			version.setLetterSpacing(0.12f);
		}

		// Clearing first is what makes repeated calls replace views instead of appending them.
		contentLayout.removeAllViews();

		final android.widget.TextView eyebrow = makeText(getString(R.string.theme_catalog_eyebrow), R.dimen.ds_text_caption, R.color.ds_text_tertiary);
		eyebrow.setLetterSpacing(0.16f);
		var eyebrowParams = matchWidthParams();
		eyebrowParams.topMargin = dp(4);
		contentLayout.addView(eyebrow, eyebrowParams);

		final android.widget.TextView hero = makeText(getString(R.string.theme_catalog_hero), 0, R.color.ds_text_primary);
		hero.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 30);
		hero.setTypeface(null, android.graphics.Typeface.BOLD);
		hero.setLineSpacing(0, 0.96f);
		hero.setPadding(0, dp(8), 0, dp(8));
		ViewTags.setAccessibilityHeading(hero, true);
		contentLayout.addView(hero, matchWidthParams());

		// The range text is formatted with the total count from JarvisTones.all().
		contentLayout.addView(makeText(
				getString(R.string.theme_catalog_range, JarvisTones.all().size()),
				R.dimen.ds_text_body, R.color.ds_text_secondary), matchWidthParams());

		LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(214));
		previewParams.topMargin = dp(12);
		ThemePreviewView preview = new ThemePreviewView(this);
		// Mode 0 with three tones fixed by id. Each getById result is passed directly to
		// ToneCardData.fromTone.
		preview.mode = 0;
		preview.themes = new ToneCardData[] {
				ToneCardData.fromTone(JarvisTones.getById("ember")),
				ToneCardData.fromTone(JarvisTones.getById("prism")),
				ToneCardData.fromTone(JarvisTones.getById("rose"))};
		contentLayout.addView(preview, previewParams);

		android.widget.TextView try_hint = makeText(getString(R.string.theme_catalog_try_hint), R.dimen.ds_text_caption, R.color.ds_text_tertiary);
		try_hint.setGravity(Gravity.CENTER);
		try_hint.setPadding(0, dp(6), 0, dp(16));
		contentLayout.addView(try_hint, matchWidthParams());

		// Chip order: premium, one chip per tone group, Synthwave, Pixel, then Studio.
		HorizontalScrollView chipScroll = newScrollRow();
		LinearLayout chipRow = new LinearLayout(this);
		chipRow.setOrientation(LinearLayout.HORIZONTAL);
		addChip(chipRow, getString(R.string.theme_catalog_chip_premium), new ThemeCatalogRunnable(this, 4));
		for (int i = 0; i < toneIndices.length; i++) {
			final int groupTone = toneIndices[i];
			// ToneGroupClickHandler is built with the group's tone index and a trailing code.
			// Chips pass 2, section headers pass 0 and view-all tails pass 1.
			addChip(chipRow, getString(toneNameIds[i]), new ToneGroupClickHandler(this, groupTone, 2));
		}
		// Synthwave chip with a "NEW" cap.
		LinearLayout chipSw = new LinearLayout(this);
		chipSw.setGravity(Gravity.CENTER_VERTICAL);
		chipSw.setMinimumHeight(dp(CHIP_MIN_HEIGHT_DP));
		chipSw.setPadding(dp(18), 0, dp(14), 0);
		chipSw.setBackgroundResource(R.drawable.ds_chip_unselected);
		android.widget.TextView chipSwText = makeText(getString(R.string.synthwave_chip), R.dimen.ds_text_body, R.color.ds_text_primary);
		chipSw.addView(chipSwText);
		android.widget.TextView chipNew = makeText(getString(R.string.synthwave_new), 0, R.color.ds_cta_on);
		chipNew.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 9f);
		chipNew.setTypeface(null, android.graphics.Typeface.BOLD);
		chipNew.setLetterSpacing(0.1f);
		chipNew.setPadding(dp(6), dp(1), dp(6), dp(1));
		chipNew.setBackground(roundedBackground(getColor(R.color.ds_cta_fill), 0, R.dimen.ds_radius_pill));
		var chipSwNewP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		chipSwNewP.setMarginStart(dp(7));
		chipSw.addView(chipNew, chipSwNewP);
		chipSw.setContentDescription(getString(R.string.synthwave_title));
		// Code 5 is reused by the Synthwave section header and its view-all tail, so all three
		// lead to the same place.
		makeClickable(chipSw, new ThemeCatalogRunnable(this, 5));
		var chipSwP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		chipSwP.setMarginEnd(dp(8));
		chipRow.addView(chipSw, chipSwP);

		// Pixel chip with a "NEW" cap.
		LinearLayout chipPx = new LinearLayout(this);
		chipPx.setGravity(Gravity.CENTER_VERTICAL);
		chipPx.setMinimumHeight(dp(CHIP_MIN_HEIGHT_DP));
		chipPx.setPadding(dp(18), 0, dp(14), 0);
		chipPx.setBackgroundResource(R.drawable.ds_chip_unselected);
		chipPx.addView(makeText(getString(R.string.pixel_chip), R.dimen.ds_text_body, R.color.ds_text_primary));
		android.widget.TextView chipPxNew = makeText(getString(R.string.pixel_new), 0, R.color.ds_cta_on);
		chipPxNew.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 9f);
		chipPxNew.setTypeface(null, android.graphics.Typeface.BOLD);
		chipPxNew.setLetterSpacing(0.1f);
		chipPxNew.setPadding(dp(6), dp(1), dp(6), dp(1));
		chipPxNew.setBackground(roundedBackground(getColor(R.color.ds_cta_fill), 0, R.dimen.ds_radius_pill));
		var chipPxNewP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		chipPxNewP.setMarginStart(dp(7));
		chipPx.addView(chipPxNew, chipPxNewP);
		chipPx.setContentDescription(getString(R.string.pixel_title));
		// Code 2 is shared with the Pixel section header and its view-all tail.
		makeClickable(chipPx, new ThemeCatalogRunnable(this, 2));
		var chipPxP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		chipPxP.setMarginEnd(dp(8));
		chipRow.addView(chipPx, chipPxP);

		// Studio chip goes last in the row.
		addChip(chipRow, getString(R.string.studio_title), new ThemeCatalogRunnable(this, 1));
		chipScroll.addView(chipRow);
		// The negative side margins from edgeBleedParams cancel the screen margin, and the scroll
		// view's own padding puts the inset back. Rails can then scroll to the screen edge while
		// their first card still lines up with the text.
		contentLayout.addView(chipScroll, edgeBleedParams());

		// Takes one local snapshot of the field, so the whole build sees a single list even if the
		// field is replaced.
		List<JarvisTheme> premium = premiumThemes;

		// The count shown in the action depends on the list. With 12 cached themes it uses the
		// count string formatted with 12; with null or an empty list it uses the plain "view all"
		// string.
		addSectionHeader(getString(R.string.sr_premium_themes_title),
				premium != null && !premium.isEmpty()
						? getString(R.string.theme_catalog_view_all_count, premium.size())
						: getString(R.string.theme_catalog_view_all),
				new ThemeCatalogRunnable(this, 4));
		addSubtitle(R.string.theme_catalog_premium_story);

		// Nothing cached and the load failed: show an offline hint instead of the rail.
		if (premium == null && offline) {
			android.widget.TextView premiumOfflineText = makeText(
					getString(R.string.theme_catalog_premium_offline),
					R.dimen.ds_text_body, R.color.ds_text_secondary);
			premiumOfflineText.setGravity(Gravity.CENTER);
			premiumOfflineText.setMinHeight(dp(96));
			premiumOfflineText.setPadding(dp(16), dp(16), dp(16), dp(16));
			premiumOfflineText.setBackgroundResource(R.drawable.ds_card_bg);
			// Code 6 is attached only to this offline hint.
			makeClickable(premiumOfflineText, new ThemeCatalogRunnable(this, 6));
			contentLayout.addView(premiumOfflineText, matchWidthParams());
		} else {
			HorizontalScrollView premiumScroll = newScrollRow();
			LinearLayout premiumRow = new LinearLayout(this);
			premiumRow.setOrientation(LinearLayout.HORIZONTAL);

			if (premium != null) {
				// Active theme first; catalog order is preserved for the rest.
				String activeId = ThemeUtils.getSelectedThemeId(this);
				ArrayList<JarvisTheme> ordered = new ArrayList<>(8);
				for (JarvisTheme t : premium) {
					// Stops at the first match, and entries with a null id are skipped. If nothing
					// matches, ordered starts empty and the rail follows plain catalog order.
					if (t.getId() != null && t.getId().equals(activeId)) { ordered.add(t); break; }
				}
				// Fills up to 8 cards without duplicates, where contains relies on JarvisTheme
				// equality. Example: with 12 themes and the active one at index 5, the order is 5,
				// 0, 1, 2, 3, 4, 6, 7, followed by the tail.
				for (JarvisTheme t : premium) { if (ordered.size() >= 8) break; if (!ordered.contains(t)) ordered.add(t); }

				for (JarvisTheme t : ordered) {
					LinearLayout card = new LinearLayout(this);
					card.setOrientation(LinearLayout.VERTICAL);

					FrameLayout thumbFrame = new FrameLayout(this);
					ImageView thumb = new ImageView(this);
					thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
					thumb.setBackground(roundedBackground(getColor(R.color.ds_surface), getColor(R.color.ds_border), R.dimen.ds_radius_md));
					thumb.setClipToOutline(true);
					boolean isDark = ThemeUtils.isDark;
					// Glide loads the thumbnail from a base URL taken from the "jarvis.themes.url"
					// system property, which has a built-in fallback. The placeholder shows until
					// the image arrives.
					com.bumptech.glide.Glide.with(this)
							.load(t.getFullThumbUrl(System.getProperty("jarvis.themes.url", "https://themes.example/")))
							.placeholder(R.drawable.placeholder_theme).centerCrop().into(thumb);
					thumbFrame.addView(thumb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

					// The selected id is read again for each card. A card with a null id is never
					// marked as applied.
					boolean applied = t.getId() != null && t.getId().equals(ThemeUtils.getSelectedThemeId(this));

					// Members see no badges. For everyone else, paid themes get a crown at the top
					// end and the rest get a free label at the top start.
					if (!member) {
						if (t.isPaid()) {
							thumbFrame.addView(crownBadge(), badgeParams(Gravity.TOP | Gravity.END));
						} else {
							thumbFrame.addView(freeBadge(), badgeParams(Gravity.TOP | Gravity.START));
						}
					}
					card.addView(thumbFrame, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, dp(TILE_HEIGHT_DP)));
					card.addView(themeTitleRow(t.getName(), applied));
					// "Applied" takes priority over "locked" in the spoken label, and locked means
					// PremiumThemeLook.isEntitled returned false.
					card.setContentDescription(t.getName() + (applied ? ". " + getString(R.string.tone_theme_applied) : (!PremiumThemeLook.isEntitled(this, t) ? ". " + getString(R.string.tone_theme_locked) : "")));
					// TaskRunnable2 is given code 7 together with the tapped theme.
					makeClickable(card, new TaskRunnable2(this, 7, t));
					premiumRow.addView(card, tileParams());
				}
				// The tail shows the full catalog size, not the number of cards drawn (at most 8).
				premiumRow.addView(viewAllTile(premium.size(), new ThemeCatalogRunnable(this, 4), TILE_HEIGHT_DP), tileParams());
			} else {
				// Skeleton placeholders while the first load is pending.
				for (int i = 0; i < 3; i++) {
					View thumb = new View(this);
					thumb.setBackground(roundedBackground(getColor(R.color.ds_surface), getColor(R.color.ds_border), R.dimen.ds_radius_md));
					// Placeholders are hidden from accessibility services because they carry no
					// content.
					thumb.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
					LinearLayout card = new LinearLayout(this);
					card.setOrientation(LinearLayout.VERTICAL);
					card.addView(thumb, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, dp(TILE_HEIGHT_DP)));
					View bar = new View(this);
					bar.setBackground(roundedBackground(getColor(R.color.ds_surface_hi), 0, R.dimen.ds_radius_sm));
					LinearLayout.LayoutParams barP = new LinearLayout.LayoutParams(dp(72), dp(10));
					barP.topMargin = dp(12);
					card.addView(bar, barP);
					premiumRow.addView(card, tileParams());
				}
			}
			premiumScroll.addView(premiumRow);
			contentLayout.addView(premiumScroll, edgeBleedParams());
		}

		for (int gi = 0; gi < toneIndices.length; gi++) {
			final int toneIndex = toneIndices[gi];
			// Every group builds its own header, subtitle and rail from the tones returned for its
			// index.
			final List<JarvisTone> tones = JarvisTones.byTone(toneIndex);
			addSectionHeader(getString(toneNameIds[gi]),
					getString(R.string.theme_catalog_view_all_count, tones.size()),
					new ToneGroupClickHandler(this, toneIndex, 0));
			addSubtitle(toneBlurbIds[gi]);

			// Current choice first so the rail opens on your live theme; the active
			// tone is only meaningful while the "default" theme is selected.
			String selectedId = ThemeUtils.getSelectedThemeId(this);
			// A tone only counts as active while the selected theme id is "default" or
			// "default_theme". For any other theme, activeId is null, so no tone is moved first or
			// checked, because id.equals(null) is false.
			boolean isToneTheme = "default".equals(selectedId) || "default_theme".equals(selectedId);
			String activeId = isToneTheme ? ToneThemeManager.getActiveId(this) : null;

			// Uses the same ordering rule as the premium rail: the active entry first, then list
			// order, capped at 8.
			ArrayList<JarvisTone> ordered = new ArrayList<>(8);
			for (JarvisTone t : tones) {
				if (t.id.equals(activeId)) { ordered.add(t); break; }
			}
			for (JarvisTone t : tones) {
				if (ordered.size() >= 8) break;
				if (!ordered.contains(t)) ordered.add(t);
			}
			HorizontalScrollView scroll = newScrollRow();
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (JarvisTone tone : ordered) {
				final JarvisTone t = tone;
				final boolean active = tone.id.equals(activeId);

				LinearLayout card = new LinearLayout(this);
				card.setOrientation(LinearLayout.VERTICAL);
				FrameLayout thumb = new FrameLayout(this);
				ToneThemeTileView thumbView = new ToneThemeTileView(this);
				thumbView.setTheme(t);
				thumbView.setChecked(active);
				thumbView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
				thumb.addView(thumbView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				// For these badges, freeness comes from JarvisTones.isFree on the tone id.
				if (!member) {
					if (JarvisTones.isFree(tone.id)) {
						thumb.addView(freeBadge(), badgeParams(Gravity.TOP | Gravity.START));
					} else {
						thumb.addView(crownBadge(), badgeParams(Gravity.TOP | Gravity.END));
					}
				}
				// Tone tiles are smaller than tileParams: 168 dp thumbnails in 108 dp cards with a
				// 10 dp gap, instead of 128 dp cards with 12 dp.
				card.addView(thumb, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, dp(168)));
				card.addView(themeTitleRow(tone.name, active));
				card.setContentDescription(tone.name + (active ? ". " + getString(R.string.tone_theme_applied) : (JarvisTones.isLocked(this, tone) ? ". " + getString(R.string.tone_theme_locked) : "")));
				// ToneClickHandler's trailing code differs by rail: 1 here, 0 for Synthwave, 2 for
				// Pixel.
				makeClickable(card, new ToneClickHandler(this, tone, 1));
				var lp = new LinearLayout.LayoutParams(dp(108), LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMarginEnd(dp(10));
				row.addView(card, lp);
			}
			// Passing 168 keeps the tail's label the same height as the tone thumbnails beside it.
			LinearLayout viewAll = viewAllTile(tones.size(),
					new ToneGroupClickHandler(this, toneIndex, 1), 168);
			var vp = new LinearLayout.LayoutParams(dp(108), LinearLayout.LayoutParams.WRAP_CONTENT);
			vp.setMarginEnd(dp(10));
			row.addView(viewAll, vp);
			scroll.addView(row);
			contentLayout.addView(scroll, edgeBleedParams());
		}

		// ── Synthwave: a dedicated rail below the tone rails, "View all" tail ──
		int swCount = SynthwaveThemes.ALL.size();
		addSectionHeader(getString(R.string.synthwave_title),
				getString(R.string.synthwave_view_all, swCount),
				new ThemeCatalogRunnable(this, 5));
		addSubtitle(R.string.synthwave_story);
		// If nothing is returned, no Synthwave card shows a check.
		JarvisTone activeSw = Synthwave.active(this);
		HorizontalScrollView swScroll = newScrollRow();
		LinearLayout swRow = new LinearLayout(this);
		swRow.setOrientation(LinearLayout.HORIZONTAL);
		// Shows the first three entries in list order, or fewer if the list is shorter. Unlike the
		// premium and tone rails, there is no active-first reordering.
		for (int wi = 0; wi < 3 && wi < swCount; wi++) {
			final JarvisTone t = SynthwaveThemes.ALL.get(wi);
			boolean active = activeSw != null && activeSw.id.equals(t.id);

			LinearLayout card = new LinearLayout(this);
			card.setOrientation(LinearLayout.VERTICAL);
			FrameLayout frame = new FrameLayout(this);
			frame.setBackground(roundedBackground(getColor(R.color.ds_surface), getColor(R.color.ds_border), R.dimen.ds_radius_md));
			frame.setClipToOutline(true);
			SynthwaveThumbView thumb = new SynthwaveThumbView(this);
			// The thumbnail is drawn from the theme's accent alone.
			thumb.setAccent(t.accent);
			frame.addView(thumb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			if (!member) {
				if (SynthwaveThemes.isFree(t.id)) {
					frame.addView(freeBadge(), badgeParams(Gravity.TOP | Gravity.START));
				} else {
					frame.addView(crownBadge(), badgeParams(Gravity.TOP | Gravity.END));
				}
			}
			card.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(TILE_HEIGHT_DP)));
			card.addView(themeTitleRow(t.name, active));
			// The locked part of the spoken label comes from JarvisTones.isLocked, while the badge
			// above uses SynthwaveThemes.isFree.
			card.setContentDescription(t.name + (active ? ". " + getString(R.string.tone_theme_applied) : (JarvisTones.isLocked(this, t) ? ". " + getString(R.string.tone_theme_locked) : "")));
			makeClickable(card, new ToneClickHandler(this, t, 0));
			swRow.addView(card, tileParams());
		}
		// The tail carries the full Synthwave count and the same code 5 as the header.
		swRow.addView(viewAllTile(swCount, new ThemeCatalogRunnable(this, 5), TILE_HEIGHT_DP), tileParams());
		swScroll.addView(swRow);
		contentLayout.addView(swScroll, edgeBleedParams());

		// ── Pixel: same rail layout as Synthwave, first three palettes + "View all".
		int pxCount = PixelThemes.ALL.size();
		addSectionHeader(getString(R.string.pixel_title),
				getString(R.string.pixel_view_all, pxCount),
				new ThemeCatalogRunnable(this, 2));
		addSubtitle(R.string.pixel_story);
		JarvisTone activePx = Pixel.active(this);
		HorizontalScrollView pxScroll = newScrollRow();
		LinearLayout pxRow = new LinearLayout(this);
		pxRow.setOrientation(LinearLayout.HORIZONTAL);
		// Same bounds as the Synthwave loop: at most three, in list order.
		for (int pi = 0; pi < 3 && pi < pxCount; pi++) {
			final JarvisTone t = PixelThemes.ALL.get(pi);
			boolean active = activePx != null && activePx.id.equals(t.id);

			LinearLayout card = new LinearLayout(this);
			card.setOrientation(LinearLayout.VERTICAL);
			FrameLayout frame = new FrameLayout(this);
			frame.setBackground(roundedBackground(getColor(R.color.ds_surface), getColor(R.color.ds_border), R.dimen.ds_radius_md));
			frame.setClipToOutline(true);
			PixelThumbView thumb = new PixelThumbView(this);
			// PixelThemes.palette derives the thumbnail's palette from the theme.
			thumb.setPalette(PixelThemes.palette(t));
			frame.addView(thumb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			if (!member) {
				if (PixelThemes.isFree(t.id)) {
					frame.addView(freeBadge(), badgeParams(Gravity.TOP | Gravity.START));
				} else {
					frame.addView(crownBadge(), badgeParams(Gravity.TOP | Gravity.END));
				}
			}
			card.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(TILE_HEIGHT_DP)));
			card.addView(themeTitleRow(t.name, active));
			card.setContentDescription(t.name + (active ? ". " + getString(R.string.tone_theme_applied) : (JarvisTones.isLocked(this, t) ? ". " + getString(R.string.tone_theme_locked) : "")));
			// Pixel cards pass code 2 to ToneClickHandler.
			makeClickable(card, new ToneClickHandler(this, t, 2));
			pxRow.addView(card, tileParams());
		}
		pxRow.addView(viewAllTile(pxCount, new ThemeCatalogRunnable(this, 2), TILE_HEIGHT_DP), tileParams());
		pxScroll.addView(pxRow);
		contentLayout.addView(pxScroll, edgeBleedParams());

		addSectionHeader(getString(R.string.studio_title),
				getString(R.string.theme_catalog_open), new ThemeCatalogRunnable(this, 1));
		// Preview card: full-bleed preview on top, copy below.
		LinearLayout studioCard = new LinearLayout(this);
		studioCard.setOrientation(LinearLayout.VERTICAL);
		studioCard.setBackgroundResource(R.drawable.ds_card_bg);
		studioCard.setClipToOutline(true);
		ThemePreviewView studioPreview = new ThemePreviewView(this);
		studioPreview.mode = 1;
		// Read once and used twice: as the card's tone and as the input to contrastColor.
		final int studioTone = ThemeUtils.getStudioTone(this);
		// The single preview card is built from studio values stored by ThemeUtils instead of from
		// a catalog entry.
		studioPreview.themes = new ToneCardData[] {
				new ToneCardData(
						ThemeUtils.getStudioTitle(this),
						ThemeUtils.getStudioBackground(this),
						ThemeUtils.getStudioForeground(this),
						studioTone,
						ThemeUtils.getStudioWallpaper(this),
						ThemeUtils.contrastColor(studioTone))};
		studioCard.addView(studioPreview, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dp(150)));
		LinearLayout studioText = new LinearLayout(this);
		studioText.setOrientation(LinearLayout.VERTICAL);
		studioText.setPadding(dp(16), dp(14), dp(16), dp(16));
		android.widget.TextView studioTitle = makeText(getString(R.string.theme_catalog_studio_title), 0, R.color.ds_text_primary);
		studioTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 18);
		studioTitle.setTypeface(null, android.graphics.Typeface.BOLD);
		studioText.addView(studioTitle);
		android.widget.TextView studioDetail = makeText(getString(R.string.theme_catalog_studio_detail), R.dimen.ds_text_subtitle, R.color.ds_text_secondary);
		studioDetail.setPadding(0, dp(6), 0, dp(10));
		studioText.addView(studioDetail);
		// Members get the "included" caption and everyone else gets the "free" one.
		studioText.addView(makeText(getString(member ? R.string.theme_catalog_studio_included : R.string.theme_catalog_studio_free), R.dimen.ds_text_caption, R.color.ds_text_tertiary));
		studioCard.addView(studioText);
		studioCard.setContentDescription(getString(R.string.studio_title) + ". " + getString(R.string.theme_catalog_studio_detail));
		makeClickable(studioCard, new ThemeCatalogRunnable(this, 1));
		contentLayout.addView(studioCard, matchWidthParams());

		android.widget.TextView setupSafe = makeText(getString(R.string.theme_catalog_setup_safe), R.dimen.ds_text_caption, R.color.ds_text_tertiary);
		setupSafe.setGravity(Gravity.CENTER);
		setupSafe.setLineSpacing(0, 1.2f);
		var setupSafeParams = matchWidthParams();
		setupSafeParams.topMargin = dp(28);
		contentLayout.addView(setupSafe, setupSafeParams);

		// Cleared on every build like the content column. The dock is hidden entirely for members.
		primeDockLayout.removeAllViews();
		primeDockLayout.setVisibility(member ? View.GONE : View.VISIBLE);
		if (!member) {
			View divider = new View(this);
			divider.setBackgroundColor(getColor(R.color.ds_divider));
			primeDockLayout.addView(divider, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));
			LinearLayout dockContent = new LinearLayout(this);
			dockContent.setOrientation(LinearLayout.VERTICAL);
			dockContent.setPadding(dp(16), dp(10), dp(16), dp(10));
			// Counts non-free entries in JarvisTones.all() only; Synthwave and Pixel themes are
			// not included. Example: 30 tones with 6 free gives 24.
			int lockedCount = 0;
			for (JarvisTone t : JarvisTones.all()) {
				if (!JarvisTones.isFree(t.id)) lockedCount++;
			}
			android.widget.TextView dockHint = makeText(
					getString(R.string.theme_catalog_prime_benefit, lockedCount),
					R.dimen.ds_text_caption, R.color.ds_text_secondary);
			dockHint.setGravity(Gravity.CENTER);
			dockHint.setPadding(0, 0, 0, dp(8));
			dockContent.addView(dockHint, matchWidthParams());
			android.widget.TextView dockCta = makeText(getString(R.string.theme_catalog_prime_cta), R.dimen.ds_text_button, R.color.ds_cta_on);
			dockCta.setTypeface(null, android.graphics.Typeface.BOLD);
			dockCta.setGravity(Gravity.CENTER);
			dockCta.setMinHeight(dp(48));
			dockCta.setBackgroundResource(R.drawable.ds_button_prime);
			// Code 3 is used only by this dock button.
			makeClickable(dockCta, new ThemeCatalogRunnable(this, 3));
			dockContent.addView(dockCta, matchWidthParams());
			primeDockLayout.addView(dockContent);
		}
		// Runs last so that every view created above gets the app typeface.
		ScreenLockHelper.applyAppTypeface(rootView);
	}

	/**
	 * Sets clickable and focusable explicitly because plain layouts and text views are not
	 * clickable by default. The runnable is wrapped in a RunnableClickListener with code 7.
	 */
	public static void makeClickable(View target, Runnable action) {
		target.setClickable(true);
		target.setFocusable(true);
		target.setOnClickListener(new RunnableClickListener(7, action));
	}

	public static LinearLayout.LayoutParams matchWidthParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Rounds to whole pixels. Example: at density 2.75, dp(40) gives 110 and dp(228) gives 627.
	 */
	public final int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	/**
	 * A sizeDimen of 0 keeps the default text size so the caller can set an sp size afterwards.
	 * Otherwise getDimension returns pixels, hence COMPLEX_UNIT_PX. Font padding is turned off so
	 * line heights stay tight.
	 */
	public final android.widget.TextView makeText(CharSequence value, int sizeDimen, int colorResource) {
		android.widget.TextView text = new android.widget.TextView(this);
		text.setText(value);
		text.setTextColor(getColor(colorResource));
		if (sizeDimen != 0) text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeDimen));
		text.setIncludeFontPadding(false);
		return text;
	}

	/**
	 * Horizontal padding equals the screen margin, and clipToPadding(false) lets cards scroll
	 * through that padding instead of being cut off at it.
	 */
	public final HorizontalScrollView newScrollRow() {
		HorizontalScrollView scroll = new HorizontalScrollView(this);
		scroll.setHorizontalScrollBarEnabled(false);
		scroll.setClipToPadding(false);
		int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.ds_screen_margin);
		scroll.setPadding(horizontalPadding, 0, horizontalPadding, 0);
		return scroll;
	}

	/**
	 * Appends a pill chip with an 8 dp end gap and wires the runnable through makeClickable.
	 */
	public final void addChip(LinearLayout row, String label, Runnable action) {
		android.widget.TextView chip = makeText(label, R.dimen.ds_text_body, R.color.ds_text_primary);
		chip.setGravity(Gravity.CENTER);
		chip.setMinHeight(dp(CHIP_MIN_HEIGHT_DP));
		chip.setPadding(dp(18), 0, dp(18), 0);
		chip.setBackgroundResource(R.drawable.ds_chip_unselected);
		makeClickable(chip, action);
		var lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMarginEnd(dp(8));
		row.addView(chip, lp);
	}

	/**
	 * Example: a 16 dp screen margin gives margins of -16 dp on both sides, making the row as wide
	 * as the screen.
	 */
	public final LinearLayout.LayoutParams edgeBleedParams() {
		int margin = getResources().getDimensionPixelSize(R.dimen.ds_screen_margin);
		var params = matchWidthParams();
		params.setMarginStart(-margin);
		params.setMarginEnd(-margin);
		return params;
	}

	// ===== section header (title + action) =====

	public final void addSectionHeader(String title, String action, Runnable onAction) {
		LinearLayout row = new LinearLayout(this);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(0, dp(24), 0, dp(2));

		android.widget.TextView titleText = makeText(title, 0, R.color.ds_text_primary);
		titleText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 20);
		titleText.setTypeface(null, android.graphics.Typeface.BOLD);
		// Mark the section title as an accessibility heading.
		ViewTags.setAccessibilityHeading(titleText, true);
		row.addView(titleText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		android.widget.TextView actionText = makeText(action,
				R.dimen.ds_text_subtitle, R.color.ds_text_secondary);
		actionText.setGravity(Gravity.CENTER);
		actionText.setMinHeight(dp(48)); // 48dp touch target
		actionText.setPadding(dp(12), 0, 0, 0);
		actionText.setContentDescription(title + ", " + action);
		makeClickable(actionText, onAction);
		row.addView(actionText);

		contentLayout.addView(row, matchWidthParams());
	}

	// Secondary line under a section header.
	public final void addSubtitle(int stringRes) {
		android.widget.TextView sub = makeText(getString(stringRes), R.dimen.ds_text_subtitle, R.color.ds_text_tertiary);
		sub.setPadding(0, 0, 0, dp(12));
		contentLayout.addView(sub, matchWidthParams());
	}

	/**
	 * 128 dp wide cards with a 12 dp gap, used by the premium, Synthwave and Pixel rails.
	 */
	public final LinearLayout.LayoutParams tileParams() {
		var params = new LinearLayout.LayoutParams(dp(128), LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMarginEnd(dp(12));
		return params;
	}

	/**
	 * The label is heightDp tall so the tail lines up with the thumbnails in its rail. A count of
	 * 0 or less shows the plain "view all" text. The whole tile is clickable, not only its label.
	 */
	public final LinearLayout viewAllTile(int count, Runnable action, int heightDp) {
		LinearLayout tile = new LinearLayout(this);
		tile.setOrientation(LinearLayout.VERTICAL);
		android.widget.TextView label = makeText(count > 0
				? getString(R.string.theme_catalog_view_all_count, count)
				: getString(R.string.theme_catalog_view_all),
				R.dimen.ds_text_body, R.color.ds_text_primary);
		label.setGravity(Gravity.CENTER);
		label.setPadding(dp(12), 0, dp(12), 0);
		label.setBackground(roundedBackground(getColor(R.color.ds_surface), getColor(R.color.ds_border_strong), R.dimen.ds_radius_md));
		tile.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(heightDp)));
		makeClickable(tile, action);
		return tile;
	}

	/**
	 * The name is limited to one line and ellipsized so long names cannot grow the card. The check
	 * icon is added only when active, and it carries its own spoken label.
	 */
	public final LinearLayout themeTitleRow(String name, boolean active) {
		LinearLayout row = new LinearLayout(this);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(0, dp(8), 0, 0);
		android.widget.TextView title = makeText(name, R.dimen.ds_text_body, R.color.ds_text_primary);
		title.setMaxLines(1);
		title.setEllipsize(android.text.TextUtils.TruncateAt.END);
		row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if (active) {
			ImageView check = new ImageView(this);
			check.setImageResource(R.drawable.baseline_check_24);
			check.setColorFilter(getColor(R.color.ds_text_primary));
			check.setContentDescription(getString(R.string.tone_theme_applied));
			row.addView(check, new LinearLayout.LayoutParams(dp(18), dp(18)));
		}
		return row;
	}

	/**
	 * A stroke value of 0 means no border. Because of this, a fully transparent stroke colour
	 * cannot be requested.
	 */
	public final GradientDrawable roundedBackground(int color, int stroke, int radiusDimen) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadius(getResources().getDimension(radiusDimen));
		if (stroke != 0) d.setStroke(getResources().getDimensionPixelSize(R.dimen.ds_hairline), stroke);
		return d;
	}

	// ===== badges =====

	public final android.widget.TextView freeBadge() {
		android.widget.TextView label = makeText(getString(R.string.tone_free_tag), 0, R.color.ds_success);
		label.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 10);
		label.setBackgroundResource(R.drawable.ds_badge_free);
		label.setPadding(dp(4), dp(2), dp(4), dp(2));
		return label;
	}

	/**
	 * The crown's content description is the "locked" string, so screen readers announce the badge
	 * as locked.
	 */
	public final ImageView crownBadge() {
		ImageView crown = new ImageView(this);
		crown.setImageResource(R.drawable.d_crown);
		crown.setBackgroundResource(R.drawable.ds_badge_crown);
		crown.setPadding(dp(6), dp(6), dp(6), dp(6));
		crown.setScaleType(ImageView.ScaleType.FIT_CENTER);
		crown.setContentDescription(getString(R.string.tone_theme_locked));
		return crown;
	}

	/**
	 * Any corner containing the END bit gets a fixed 26 dp square for the crown image; other
	 * corners wrap their content. TOP|START does not match because START and END share only part
	 * of their bits. Every badge is inset 6 dp on all sides.
	 */
	public final FrameLayout.LayoutParams badgeParams(int corner) {
		FrameLayout.LayoutParams p = ((corner & Gravity.END) == Gravity.END)
				? new FrameLayout.LayoutParams(dp(26), dp(26), corner)
				: new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, corner);
		p.setMargins(dp(6), dp(6), dp(6), dp(6));
		return p;
	}

}
