/*
 * A fullscreen dialog fragment that lists launchable apps alphabetically under letter headers and
 * lets the user build a multi-selection, shown as removable chips above the list. onViewCreated
 * reads theme colors and wires the views. It then fills allApps, from AllAppsFragment.appList when
 * that is non-empty or else from LauncherApps across user profiles, and applies any pre-selected
 * packages from the arguments. rebuildRows filters allApps by searchQuery and the filter row's
 * selected category into rows, which the adapter, row decoration and scrubber strip read.
 * toggleSelection and addChip keep selectedPackages, chipViews and the chip container in step,
 * animating the chip bar open on the first chip and closed after the last.
 */
package zennotec.launcher.jarvis.homepage;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AllAppsFragment;
import unnamed.AppCategoryUtils;
import unnamed.AppEntry3;
import unnamed.ClickActionListener3;
import unnamed.DispatchRunnable3;
import unnamed.IconComparator;
import unnamed.JarvisKeyboardController;
import unnamed.AnimationEndListener;
import unnamed.AnimationUpdateListener;
import unnamed.LetterSelectionListener;
import unnamed.PackageCategories;
import unnamed.PickerClickListener;
import unnamed.PurchaseDetails;
import unnamed.ResultHandler2;
import unnamed.ResultHolder;
import unnamed.RowDecoration;
import unnamed.ScreenLockHelper;
import unnamed.StringUtils;
import unnamed.SwitchingTextWatcher;
import unnamed.TextStyleState;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;

/**
 * Fullscreen bottom sheet for picking apps — small icons, checkboxes, alphabetical sections.
 */
public class AppPickerSheet extends BottomSheetDialogFragment {

	/**
	 * newInstance stores the target column and row under these keys; onViewCreated reads two other
	 * keys, "title" and "selected", which a caller has to put into the arguments itself.
	 */
	private static final String ARG_TARGET_COL = "target_col";
	private static final String ARG_TARGET_ROW = "target_row";

	public ResultHandler2 sheetCallback;

	/**
	 * Holds one entry per package name, sorted by IconComparator(1) at the end of loadApps;
	 * rebuildRows depends on that order to group headers.
	 */
	public final ArrayList<PurchaseDetails> allApps = new ArrayList<>();
	/**
	 * Derived list: header rows are ResultHolder(true, letter, null) and app rows are
	 * ResultHolder(false, null, app); rebuildRows rebuilds it from scratch each time.
	 */
	public final ArrayList<ResultHolder> rows = new ArrayList<>();
	/**
	 * Insertion-ordered and duplicate-free, so the chip order matches the order of selection;
	 * chipViews is keyed by the same package names.
	 */
	public final LinkedHashSet<String> selectedPackages = new LinkedHashSet<>();
	public final LinkedHashMap<String, View> chipViews = new LinkedHashMap<>();

	public RecyclerView appRecycler;
	public TextView addButton;
	public View chipScroll;
	public LinearLayout chipContainer;
	/**
	 * An empty query turns the search filter off; otherwise it is matched with contains against
	 * the lowercased label, so only a lowercase query can match.
	 */
	public String searchQuery = "";
	public TextStyleState letterFilter;
	public FastScrollStripView scrubber;
	public TextView giantLetter;

	public static AppPickerSheet newInstance(int col, int row) {
		AppPickerSheet sheet = new AppPickerSheet();
		Bundle args = new Bundle();
		args.putInt(ARG_TARGET_COL, col);
		args.putInt(ARG_TARGET_ROW, row);
		sheet.setArguments(args);
		return sheet;
	}

	public int accentColor;
	public int accentOnColor;
	public int surfaceColor;
	public int borderColor;
	public int textPrimaryColor;
	public int iconColor;
	public int textTertiaryColor;

	public Typeface typeface;
	public AppPickerAdapter adapter;
	public JarvisKeyboardController searchBinding;

	// ═══════════════════════════════════════════════════════════════
	// BottomSheetDialogFragment overrides
	// ═══════════════════════════════════════════════════════════════

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sheet_app_picker, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Colors are read once per view creation, and addChip and updateAddButton use them, so
		// both must run after this point.
		Context ctx = requireContext();
		accentColor = ctx.getColor(R.color.ds_cta_fill);
		accentOnColor = ctx.getColor(R.color.ds_cta_on);
		surfaceColor = ctx.getColor(R.color.ds_surface_hi);
		borderColor = ctx.getColor(R.color.ds_border_strong);
		textPrimaryColor = ctx.getColor(R.color.ds_text_primary);
		iconColor = ctx.getColor(R.color.ds_icon);
		textTertiaryColor = ctx.getColor(R.color.ds_text_tertiary);

		typeface = ThemeUtils.getAppTypeface(requireContext());
		// Only the inflated views get the typeface here; chips built later in addChip set it on
		// their labels themselves.
		applyTypeface(view, typeface);

		TextView title = view.findViewById(R.id.pickerTitle);
		if (title != null && getArguments() != null) {
			String t = getArguments().getString("title", null);
			if (t != null) title.setText(t);
		}
		View back = view.findViewById(R.id.pickerBack);
		if (back != null) back.setOnClickListener(new PickerClickListener(this, 0));

		appRecycler = view.findViewById(R.id.appRecycler);
		addButton = view.findViewById(R.id.btnAdd);
		chipScroll = view.findViewById(R.id.chipScroll);
		chipContainer = view.findViewById(R.id.chipContainer);
		scrubber = view.findViewById(R.id.scrubber);
		giantLetter = view.findViewById(R.id.pickerGiantLetter);

		// Start chip bar collapsed — animates open when first chip is added
		setChipRowHeight(0);

		float density = getResources().getDisplayMetrics().density;
		GradientDrawable addBg = StringUtils.newDrawable(0);
		// A radius of 999dp is far beyond half the button height, so the background is drawn with
		// fully rounded ends.
		addBg.setCornerRadius(density * 999f);
		addBg.setColor(accentColor);
		addButton.setBackground(addBg);

		// Tint search icon
		ImageView searchIcon = view.findViewById(R.id.searchIcon);
		if (searchIcon != null) searchIcon.setColorFilter(0x99FFFFFF);

		// Recycler setup
		appRecycler.setLayoutManager(new LinearLayoutManager(ctx));
		// The adapter exists before loadApps and rebuildRows run, so the notifyDataSetChanged call
		// in rebuildRows reaches it.
		adapter = new AppPickerAdapter(this);
		appRecycler.setAdapter(adapter);

		// Row decoration
		appRecycler.addItemDecoration(new RowDecoration(requireContext(), adapter));

		// Scrubber
		scrubber.attachTo(appRecycler, new LetterSelectionListener(this));
		scrubber.setGiantLetterView(giantLetter);

		// Load apps
		loadApps();

		// Pre-select existing apps
		if (getArguments() != null) {
			// Only packages that loadApps found are accepted, and repeats are skipped. For ["a",
			// "x", "a"] with x not installed, one chip for a is added, and because the set was
			// empty it expands the bar.
			java.util.ArrayList<String> preSelected = getArguments().getStringArrayList("selected");
			if (preSelected != null) {
				Set<String> knownPkgs = new java.util.HashSet<>();
				for (PurchaseDetails app : allApps) knownPkgs.add(app.packageName);
				for (String pkg : preSelected) {
					if (knownPkgs.contains(pkg) && !selectedPackages.contains(pkg)) {
						boolean wasEmpty = selectedPackages.isEmpty();
						selectedPackages.add(pkg);
						addChip(pkg, wasEmpty);
					}
				}
			}
		}

		// updateLetterStrip reads rows, so it has to follow rebuildRows.
		rebuildRows();
		updateLetterStrip();
		updateAddButton();

		// Category filter row
		View letterScroll = view.findViewById(R.id.pickerFilterScroll);
		LinearLayout letterRow = view.findViewById(R.id.pickerFilterRow);
		// With no apps the filter row is never built, letterFilter stays null and rebuildRows
		// skips the category check; items are package names in allApps order.
		if (letterScroll != null && letterRow != null && !allApps.isEmpty()) {
			letterFilter = new TextStyleState(requireContext(), letterScroll, letterRow,
					new LetterSelectionListener(this));
			// Build items: package names sorted (same as allApps which is already label-sorted)
			ArrayList<String> items = new ArrayList<>(allApps.size());
			for (PurchaseDetails app : allApps) items.add(app.packageName);
			letterFilter.setItems(items);
		}

		// Search
		EditText search = view.findViewById(R.id.searchEdit);
		search.addTextChangedListener(new SwitchingTextWatcher(1, this));
		addButton.setOnClickListener(new PickerClickListener(this, 1));
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// A plain Dialog with a fullscreen no-title theme is returned in place of the default
		// sheet dialog.
		Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public final void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null && dialog.getWindow() != null) {
			// Stretches the dialog window to MATCH_PARENT in both directions.
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		}
		View root = getView();
		if (root == null) return;
		// The binding is kept so onDestroyView can hand it to JarvisKeyboardController.dismiss.
		searchBinding = ScreenLockHelper.bindKeyboardInsets(dialog, root.findViewById(R.id.searchEdit), appRecycler);
	}

	@Override
	public final void onDestroyView() {
		JarvisKeyboardController.dismiss(searchBinding);
		searchBinding = null;
		super.onDestroyView();
	}

	// ═══════════════════════════════════════════════════════════════
	// Data
	// ═══════════════════════════════════════════════════════════════

	private void loadApps() {
		// Clearing first, together with the seen set, keeps one entry per package even if loadApps
		// runs again.
		allApps.clear();
		Set<String> seen = new java.util.HashSet<>();

		// Path 1: Use cached AllAppsFragment.appList
		List<AppEntry3> cached = AllAppsFragment.appList;
		if (cached != null && !cached.isEmpty()) {
			// Iterates over a copy of the static list. Null package names are dropped, and a null
			// or empty title falls back to the package name.
			for (AppEntry3 entry : new ArrayList<>(cached)) {
				if (entry.packageName == null || !seen.add(entry.packageName)) continue;
				String label = entry.title != null && !entry.title.isEmpty() ? entry.title : entry.packageName;
				allApps.add(new PurchaseDetails(entry.packageName, label));
			}
		} else {
			// Path 2: Load from LauncherApps across user profiles, skipping excluded packages and duplicates
			Context ctx = requireContext();
			// Any exception ends the profile scan and is swallowed, leaving allApps with whatever
			// was added before it, possibly nothing.
			try {
				LauncherApps ls = (LauncherApps) ctx.getSystemService(Context.LAUNCHER_APPS_SERVICE);
				UserManager um = (UserManager) ctx.getSystemService(Context.USER_SERVICE);
				if (ls != null && um != null) {
					// The excluded list applies only on this path; entries from the cached list
					// are not checked against it.
					List<String> excluded = ThemeUtils.getExcludedPackages(ctx);
					for (UserHandle userHandle : um.getUserProfiles()) {
						// A null package filter asks for every launcher activity in that profile;
						// a package already seen in an earlier profile is skipped in later ones.
						List<LauncherActivityInfo> activities = ls.getActivityList(null, userHandle);
						if (activities == null) continue;
						for (LauncherActivityInfo lai : activities) {
							String pkg = lai.getComponentName().getPackageName();
							if (pkg == null) continue;
							if (excluded.contains(pkg)) continue;
							if (!seen.add(pkg)) continue;
							String label = lai.getLabel().toString();
							if (label == null || label.isEmpty()) label = pkg;
							allApps.add(new PurchaseDetails(pkg, label));
						}
					}
				}
			} catch (Exception e) {
				// ignore
			}
		}
		// Always sort alphabetically so letter headers are correct
		Collections.sort(allApps, new IconComparator(1));
	}

	/**
	 * Maps a label to its upper-case first letter if that is A to Z, otherwise "#". "zoom" gives
	 * "Z", "1Password" gives "#", and a label starting with "É" also gives "#".
	 */
	public static String firstLetter(String label) {
		if (label == null || label.isEmpty()) return "#";
		char c = Character.toUpperCase(label.charAt(0));
		return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
	}

	/**
	 * Emits a header whenever an app's letter differs from that of the previous kept app. With
	 * sorted labels Apple, Avocado and Banana and no filters, rows become header A, Apple,
	 * Avocado, header B, Banana.
	 */
	public final void rebuildRows() {
		rows.clear();
		String lastLetter = null;
		for (PurchaseDetails app : allApps) {
			// Search filter
			if (!searchQuery.isEmpty() && !app.label.toLowerCase().contains(searchQuery)) continue;
			// Category filter — compare against the app's category, not first letter
			if (letterFilter != null) {
				// A null selection means no category filter. Otherwise an app is kept only if
				// PackageCategories maps its package to exactly that value, so packages without an
				// entry drop out.
				String currentLetter = (String) letterFilter.selectedCategory;
				if (currentLetter != null) {
					String appCategory = app.packageName == null
							? null
							: (String) PackageCategories.categories.get(app.packageName);
					if (!currentLetter.equals(appCategory)) continue;
				}
			}
			String letter = firstLetter(app.label);
			if (!letter.equals(lastLetter)) {
				rows.add(new ResultHolder(true, letter, null));
				lastLetter = letter;
			}
			rows.add(new ResultHolder(false, null, app));
		}
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	/**
	 * Only app rows contribute, since header rows have a null result, so the scrubber offers just
	 * the letters that currently have visible apps.
	 */
	public final void updateLetterStrip() {
		if (scrubber == null) return;
		HashSet<String> letters = new HashSet<>();
		for (ResultHolder row : rows) {
			if (row.result != null) {
				letters.add(firstLetter(row.result.label));
			}
		}
		scrubber.setAvailableLetters(letters);
	}

	// ═══════════════════════════════════════════════════════════════
	// Selection
	// ═══════════════════════════════════════════════════════════════

	public final void setChipRowHeight(int h) {
		// Sets the chip bar's layout height in pixels; chipScroll must already be bound.
		ViewGroup.LayoutParams lp = chipScroll.getLayoutParams();
		lp.height = h;
		chipScroll.setLayoutParams(lp);
	}

	public final void toggleSelection(String pkg) {
		// The empty state is captured before the change so addChip can tell whether this chip is
		// the first.
		boolean wasEmpty = selectedPackages.isEmpty();
		if (selectedPackages.contains(pkg)) {
			selectedPackages.remove(pkg);
			boolean nowEmpty = selectedPackages.isEmpty();
			View chip = chipViews.remove(pkg);
			if (chip != null) {
				// Removing the last chip collapses the whole bar from its current height to 0 over
				// 150 ms. Otherwise only this chip fades to transparent over 100 ms, and
				// DispatchRunnable3 runs when the fade ends.
				if (nowEmpty) {
					// Last chip — collapse entire bar
					ValueAnimator anim = ValueAnimator.ofInt(chipScroll.getHeight(), 0);
					anim.setDuration(150);
					anim.setInterpolator(new AccelerateDecelerateInterpolator());
					anim.addUpdateListener(new AnimationUpdateListener(this, 1));
					anim.addListener(new AnimationEndListener(this, 1));
					anim.start();
				} else {
					// Fade out just this chip
					chip.animate().alpha(0f).setDuration(100)
							.withEndAction(new DispatchRunnable3(this, 4, chip))
							.start();
				}
			}
		} else {
			selectedPackages.add(pkg);
			addChip(pkg, wasEmpty);
		}
		// Rebinds every row so check marks follow selectedPackages; adapter has to be set, so this
		// is only valid after onViewCreated.
		adapter.notifyDataSetChanged();
		updateAddButton();
	}

	/**
	 * Builds a pill chip with icon, label and close mark, registers it in chipViews and appends it
	 * to chipContainer; the caller has already added pkg to selectedPackages.
	 */
	public final void addChip(String pkg, boolean expandRow) {
		Context ctx = requireContext();
		float d = getResources().getDisplayMetrics().density;

		LinearLayout chip = new LinearLayout(ctx);
		chip.setOrientation(LinearLayout.HORIZONTAL);
		chip.setGravity(Gravity.CENTER_VERTICAL);
		GradientDrawable chipBg = StringUtils.newDrawable(0);
		chipBg.setCornerRadius(999f * d);
		chipBg.setColor(surfaceColor);
		// The stroke is at least 1 px even where density truncates to 0.
		chipBg.setStroke(Math.max(1, (int) d), borderColor);
		chip.setBackground(chipBg);
		// 8dp horizontally and 5dp vertically; at density 2.75, padH is 22 px, and it is also
		// reused as the right margin between chips.
		int padH = (int) (8 * d);
		int padV = (int) (5 * d);
		chip.setPadding(padH, padV, padH, padV);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, padH, 0);
		chip.setLayoutParams(lp);

		// Small icon
		ImageView chipIcon = new ImageView(ctx);
		int iconSz = (int) (16 * d);
		chipIcon.setLayoutParams(new LinearLayout.LayoutParams(iconSz, iconSz));
		AppCategoryUtils.loadIcon(ctx.getApplicationContext(), pkg, chipIcon);
		chip.addView(chipIcon);

		// Label
		TextView chipLabel = new TextView(ctx);
		String label = AppCategoryUtils.resolveLabel(ctx.getApplicationContext(), pkg);
		chipLabel.setText(label);
		chipLabel.setTextColor(textPrimaryColor);
		chipLabel.setTypeface(typeface);
		chipLabel.setTextSize(13);
		chipLabel.setMaxLines(1);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins((int) (6 * d), 0, (int) (6 * d), 0);
		chipLabel.setLayoutParams(llp);
		chip.addView(chipLabel);

		// Small X indicator
		ImageView xIcon = new ImageView(ctx);
		int xSz = (int) (12 * d);
		xIcon.setLayoutParams(new LinearLayout.LayoutParams(xSz, xSz));
		xIcon.setImageResource(R.drawable.ic_baseline_close_24);
		xIcon.setColorFilter(iconColor);
		chip.addView(xIcon);

		// The chip's click listener is created with this sheet, the code 2 and the chip's package.
		chip.setOnClickListener(new ClickActionListener3(this, 2, pkg));

		chipViews.put(pkg, chip);
		chipContainer.addView(chip);

		// While the bar is collapsed its layout height is 0, so its natural height has to be
		// measured before it can be animated open.
		if (expandRow) {
			// First chip — animate the bar open
			chipScroll.setVisibility(View.VISIBLE);
			// Measure natural height
			int screenW = ViewUtils.getContentWidth(requireContext());
			// Measures at the exact content width with unspecified height to get the height the
			// chip row wants.
			chipScroll.measure(View.MeasureSpec.makeMeasureSpec(screenW, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int targetH = chipScroll.getMeasuredHeight();

			// Grows from 0 to the measured height over 200 ms; the listeners built with code 0
			// receive the animation's updates and its end.
			ValueAnimator anim = ValueAnimator.ofInt(0, targetH);
			anim.setDuration(200);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.addUpdateListener(new AnimationUpdateListener(this, 0));
			anim.addListener(new AnimationEndListener(this, 0));
			anim.start();
		} else {
			// Subsequent chips — just fade in
			chip.setAlpha(0f);
			chip.animate().alpha(1f).setDuration(150).start();
		}
	}

	public final void updateAddButton() {
		int count = selectedPackages.size();
		// Shows the prefix followed by the count, for example the prefix then "3" for three picks;
		// at zero the button is disabled and drawn at 40% alpha.
		addButton.setText(getString(R.string.add_count_prefix) + count);
		boolean active = count > 0;
		addButton.setTextColor(accentOnColor);
		addButton.setAlpha(active ? 1f : 0.4f);
		addButton.setEnabled(active);
	}

	/**
	 * Walks the view tree depth-first and sets the typeface on every TextView, including
	 * subclasses such as EditText and Button.
	 */
	public static void applyTypeface(View view, Typeface tf) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(tf);
		} else if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				applyTypeface(vg.getChildAt(i), tf);
			}
		}
	}

	// ═══════════════════════════════════════════════════════════════
	// Adapter
	// ═══════════════════════════════════════════════════════════════

	public static class HeaderHolder extends RecyclerView.ViewHolder {
		/**
		 * Holds the letter TextView of a header row.
		 */
		final TextView letter;

		public HeaderHolder(View v) {
			super(v);
			letter = v.findViewById(R.id.headerLetter);
		}
	}

	/**
	 * Caches the icon, label and check views of an app row.
	 */
	public static class AppHolder extends RecyclerView.ViewHolder {
		public final ImageView icon;
		public final TextView label;
		public final ImageView check;

		public AppHolder(View v) {
			super(v);
			icon = v.findViewById(R.id.rowIcon);
			label = v.findViewById(R.id.rowLabel);
			check = v.findViewById(R.id.rowCheck);
		}
	}
}
