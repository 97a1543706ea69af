package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.utils.AppLockerPass;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * App launching, the design-system settings rows (rows, headers, dividers, pills, crowns,
 * swatches, sliders), permission requests, favourite buttons and small conversions. The library
 * bodies that stood here beside them (a side-sheet edge helper, text-field end-icon tinting,
 * AppCompat colour-state-list inflation, coroutine and thread-pool helpers) are left to the served
 * libraries.
 */
public final class AppUiUtils {

	/** The payload that makes the wallpaper grids rebind only their favourite buttons. */
	public static final Object lock = new Object();
	/** Same payload as lock. */
	public static final Object LOCK = lock;

	private AppUiUtils() {
	}

	/** Same as getLanguageLabel (the assistant language row). */
	public static String getLanguageName(Activity activity) {
		return getLanguageLabel(activity);
	}

	/** Same as checkSelfPermission. */
	public static int checkPermission(Context context, String permission) {
		return checkSelfPermission(context, permission);
	}

	/** Same as notifyBadgesChanged. */
	public static void sendBadgesChanged(Context context) {
		notifyBadgesChanged(context);
	}

	/** Same as createSeekBarRow (the reactor settings' sliders). */
	public static LinearLayout createSliderRow(Context context, String title, @Nullable String valueFmt, int min, int max, int initial, ReactorSettingsHandler handler) {
		return createSeekBarRow(context, title, valueFmt, min, max, initial, handler);
	}

	/** Same as addDividers (a settings card's rows get dividers between them). */
	public static void decorateRows(LinearLayout container) {
		addDividers(container);
	}

	/** Same as setSwatchColor (a colour row's swatch). */
	public static void setRowColor(LinearLayout row, int color) {
		setSwatchColor(row, color);
	}

	/** A colour state list resource, through AppCompat (theme attributes resolved, cached). */
	public static ColorStateList getColorStateList(Context context, int id) {
		return AppCompatResources.getColorStateList(context, id);
	}

	/**
	 * Checks run in a fixed order: an open popup, the two shortcut keys, locked packages, the
	 * disabled state, then LauncherApps and two intent fallbacks. Returns true once a launch or
	 * shortcut action was started. Returns false when it only closed the popup, when the component
	 * is disabled, or when every route failed.
	 */
	public static boolean launchApp(Context context, String packageName, String className, UserHandle userHandle, @Nullable View anchor) {
		Log.e("launch_app", packageName + "  " + className);
		PopupWindow popup = AppMenuUtils.popup;
		// A tap while the app menu popup is showing only dismisses it and launches nothing.
		if (popup != null && popup.isShowing()) {
			AppMenuUtils.dismissPopup();
			return false;
		}

		// These package names are not real components, so they are handled before any
		// PackageManager lookup.
		if ("orbit_settings_shortcut".equals(packageName)) {
			Intent settingsIntent = new Intent(context, SettingsPage2.class);
			settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settingsIntent);
			return true;
		} else if ("orbit_diy_shortcut".equals(packageName)) {
			if (MainActivity.viewPager != null) {
				// A negative index means the page type is not pinned. The sheet still collapses
				// and the delayed task still runs 350 ms later.
				int diyPosition = PageConfigManager.getInstance(context).indexOfPinnedType(3);
				if (diyPosition >= 0) {
					MainActivity.viewPager.setCurrentItem(diyPosition, true);
				}
				ScreenLockHelper.collapseSheet();
				new Handler().postDelayed(new DelayedTaskRunnable(6), 350);
			}
			return true;
		}

		// Locked packages open the password screen with the package name as an extra instead of
		// the app. This is checked before the disabled state.
		if (NotificationFlags.getLockedPackages(context).contains(packageName)) {
			Intent lockIntent = new Intent(context, AppLockerPass.class);
			lockIntent.putExtra("package_name", packageName);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lockIntent);
			return true;
		}

		// Without a handle the launch targets the current process's user.
		if (userHandle == null) {
			userHandle = android.os.Process.myUserHandle();
		}

		ComponentName component = new ComponentName(packageName, className);

		try {
			// Check if the component/app is disabled
			android.content.pm.PackageManager pm = context.getPackageManager();
			// For an unknown package or component this call throws IllegalArgumentException, which
			// the catch below logs before moving on to the fallbacks.
			int state = pm.getComponentEnabledSetting(component);
			// A disabled component returns false at once and skips both fallbacks. The default and
			// enabled states pass through.
			if (state == android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					|| state == android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
				Toast.makeText(context, context.getString(R.string.app_is_disabled), Toast.LENGTH_SHORT).show();
				return false;
			}

			// Primary approach: LauncherApps.startMainActivity
			if (userHandle != null) {
				LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
				// If LauncherApps reports the activity as not enabled, no exception occurs and
				// control falls through to the intent fallbacks.
				if (launcherApps != null && launcherApps.isActivityEnabled(component, userHandle)) {
					Rect sourceBounds = null;
					Bundle opts = null;
					if (anchor != null) {
						int[] loc = new int[2];
						anchor.getLocationOnScreen(loc);
						// Bounds are in screen coordinates. For example, an anchor at (100, 400)
						// that is 48 by 48 px gives Rect(100, 400, 148, 448).
						sourceBounds = new Rect(loc[0], loc[1], loc[0]+anchor.getWidth(), loc[1]+anchor.getHeight());
						// The reveal starts at the anchor's own top-left and spans its measured
						// size.
						ActivityOptions options = ActivityOptions.makeClipRevealAnimation(anchor, 0, 0, anchor.getMeasuredWidth(), anchor.getMeasuredHeight());
						opts = options.toBundle();
					}
					launcherApps.startMainActivity(component, userHandle, sourceBounds, opts);
					recordRecentApp(context, packageName, className, userHandle);
					return true;
				}
			}
		} catch (Exception e) {
			Log.e("LaunchApp", "Failed to launch via LauncherApps: " + e.getMessage());
		}

		// Fallback 1: Use PackageManager.getLaunchIntentForPackage
		try {
			android.content.pm.PackageManager pm = context.getPackageManager();
			// This route uses only the package name, so it opens the package's default launcher
			// activity, which may differ from className. It also ignores userHandle.
			Intent fallbackIntent = pm.getLaunchIntentForPackage(packageName);
			if (fallbackIntent != null) {
				// NEW_TASK is needed because the context may not be an Activity.
				fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(fallbackIntent);
				recordRecentApp(context, packageName, className, userHandle);
				return true;
			}
		} catch (Exception fallbackEx) {
			Log.e("LaunchApp", "Fallback launch via getLaunchIntentForPackage failed: " + fallbackEx.getMessage());
		}

		// Fallback 2: Try with component name directly
		try {
			// Last route: an explicit MAIN/LAUNCHER intent for the exact component. Any exception
			// from startActivity ends in a toast and false.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(component);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(intent);
			recordRecentApp(context, packageName, className, userHandle);
			return true;
		} catch (Exception finalEx) {
			Toast.makeText(context, context.getString(R.string.cannot_launch_this_app), Toast.LENGTH_SHORT).show();
			Log.e("LaunchApp", "Final fallback launch failed: " + finalEx.getMessage());
			return false;
		}
	}

	/**
	 * A launched app's "package//class//user" entry goes to the end of RECENT_APPS (newest last, as
	 * RecentAppsLoader reads it), and the search panel's recent row reloads.
	 */
	private static void recordRecentApp(Context context, String packageName, String className, UserHandle user) {
		PreferenceStore store = new PreferenceStore(context, 2);
		java.util.ArrayList<String> recent = store.getList("RECENT_APPS");
		String entry = packageName + "//" + className + "//" + user;
		recent.remove(entry);
		recent.add(entry);
		store.putList("RECENT_APPS", recent);
		BroadcastHub.getInstance(context).sendBroadcast(new Intent("RELOAD_RECENT_FRAGMENT"));
	}

	/**
	 * Throws on any null or empty entry, before anything is requested. Below API 33 each
	 * POST_NOTIFICATIONS entry is marked as skipped, because that permission does not exist there.
	 * For example, ["CAMERA", "POST_NOTIFICATIONS"] on API 31 skips index 1, and the compacted
	 * array becomes ["CAMERA"].
	 */
	public static void requestPermissionsCompat(Activity activity, String[] permissions, int requestCode) {
		// Indexes of permissions that do not exist on this API level
		HashSet<Integer> skippedIndexes = new HashSet<>();
		for (int i = 0; i < permissions.length; i++) {
			if (TextUtils.isEmpty(permissions[i])) {
				throw new IllegalArgumentException(
						"Permission request for permissions "
								+ Arrays.toString(permissions)
								+ " must not contain null or empty values");
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
				if (TextUtils.equals(permissions[i], "android.permission.POST_NOTIFICATIONS")) {
					skippedIndexes.add(i);
				}
			}
		}
		int numSkippedPermissions = skippedIndexes.size();
		// Create a size-adjusted array of permissions to request
		String[] requestPermissions = (numSkippedPermissions > 0)
				? new String[permissions.length - numSkippedPermissions]
				: permissions;
		// Fill the requestPermissions with the original permissions order
		if (numSkippedPermissions > 0) {
			// When every entry was skipped, nothing is requested, so no permission-result callback
			// follows.
			if (numSkippedPermissions == permissions.length) {
				// Nothing left to request
				return;
			}
			// i walks the original array and j fills the compacted one, which keeps the original
			// order.
			for (int i = 0, j = 0; i < permissions.length; i++) {
				if (!skippedIndexes.contains(i)) {
					requestPermissions[j] = permissions[i];
					j++;
				}
			}
		}

		// Activities that validate request codes (androidx's RequestPermissionsRequestCodeValidator)
		// get the request code checked before the request is made.
		if (activity instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
			((ActivityCompat.RequestPermissionsRequestCodeValidator) activity).validateRequestPermissionsRequestCode(requestCode);
		}
		activity.requestPermissions(requestPermissions, requestCode);
	}

	/**
	 * Meant for rows built by createRow. A row without a mark or icon simply skips that part, so
	 * calling it on other rows is harmless.
	 */
	public static void setRowMarkChecked(LinearLayout row, boolean selected) {
		ImageView mark = row.findViewById(R.id.ds_row_mark);
		if (mark != null) {
			mark.setImageResource(selected ? R.drawable.ds_radio_on : R.drawable.ds_radio_off);
		}
		ImageView rowIcon = row.findViewById(R.id.ds_row_icon);
		if (rowIcon != null) {
			Context context = row.getContext();
			rowIcon.setColorFilter(context.getColor(
					selected ? R.color.ds_icon_active : R.color.ds_icon_muted));
		}
	}

	public static void setFavouriteIcon(ImageView btn, boolean fav) {
		Context context = btn.getContext();
		// fav uses the primary text tint, otherwise the regular icon tint
		btn.setImageResource(fav ? R.drawable.ic_wall_fav_on : R.drawable.ic_wall_fav_off);
		btn.setColorFilter(context.getColor(fav ? R.color.ds_text_primary : R.color.ds_icon));
		// The description names the action a tap will take: remove when the item is already a
		// favourite, add when it is not.
		btn.setContentDescription(context.getString(fav
				? R.string.wallpaper_favourite_remove_cd
				: R.string.wallpaper_favourite_add_cd));
	}

	/**
	 * Row with an optional leading icon, a title, an optional caption, a hidden crown badge
	 * and a right-side control chosen by kind (switch, radio mark, chevron or color swatch).
	 */
	public static LinearLayout createRow(Context context, int iconRes, String title, @Nullable CharSequence caption, int kind) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// The minimum height keeps rows even whether or not they have a caption.
		row.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.ds_row_min_height));
		int pad = context.getResources().getDimensionPixelSize(R.dimen.ds_space_md);
		row.setPadding(0, pad, 0, pad);
		row.setBackgroundResource(R.drawable.ds_row_ripple);
		row.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// optional leading icon
		if (iconRes != 0) {
			ImageView icon = new ImageView(context);
			// ds_row_icon is the id setRowMarkChecked uses to recolor this icon.
			icon.setId(R.id.ds_row_icon);
			icon.setImageResource(iconRes);
			icon.setColorFilter(context.getColor(R.color.ds_icon));
			LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(dpToPx(context, 24), dpToPx(context, 24));
			row.addView(icon, ip);
		}

		// title + optional caption
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		// Zero width with weight 1 lets the text column take all the spare width, which pushes the
		// crown and the trailing control to the right end.
		LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		// The gap appears only when an icon precedes the text, so icon-less rows start flush at
		// the row edge.
		if (iconRes != 0) tp.leftMargin = dpToPx(context, 16);
		row.addView(texts, tp);

		TextView titleView = new TextView(context);
		titleView.setId(R.id.ds_row_title);
		titleView.setText(title);
		titleView.setTextColor(context.getColor(R.color.ds_text_primary));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ds_text_card_title));
		texts.addView(titleView);

		if (caption != null) {
			TextView cap = new TextView(context);
			cap.setId(R.id.ds_row_caption);
			cap.setText(caption);
			cap.setTextColor(context.getColor(R.color.ds_text_tertiary));
			cap.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ds_text_caption));
			LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			cp.topMargin = dpToPx(context, 3);
			texts.addView(cap, cp);
		}

		// Trailing crown badge, hidden by default.
		ImageView crown = new ImageView(context);
		crown.setId(R.id.ds_row_crown);
		crown.setImageResource(R.drawable.d_crown);
		crown.setBackgroundResource(R.drawable.ds_badge_crown);
		crown.setPadding(dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5), dpToPx(context, 5));
		crown.setVisibility(View.GONE);
		LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(
				dpToPx(context, 22), dpToPx(context, 22));
		hp.leftMargin = dpToPx(context, 8);
		row.addView(crown, hp);

		// trailing control
		switch (StringUtils.toRowKind(kind)) {
			case 4: // color swatch - set background colour via setSwatchColor()
				View swatch = new View(context);
				swatch.setId(R.id.ds_row_swatch);
				LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(dpToPx(context, 56), dpToPx(context, 28));
				sp.leftMargin = dpToPx(context, 16);
				row.addView(swatch, sp);
				break;
			case 1:
				SwitchCompat sw = new SwitchCompat(context);
				// Callers find the switch by ds_row_switch to read it or attach listeners.
				sw.setId(R.id.ds_row_switch);
				sw.setThumbResource(R.drawable.thumb_selector);
				sw.setTrackResource(R.drawable.track_selector);
				LinearLayout.LayoutParams sp2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				sp2.leftMargin = dpToPx(context, 16);
				row.addView(sw, sp2);
				break;
			case 2:
				// The mark has no image until setRowMarkChecked sets one.
				ImageView mark = new ImageView(context);
				mark.setId(R.id.ds_row_mark);
				LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(dpToPx(context, 20), dpToPx(context, 20));
				mp.leftMargin = dpToPx(context, 16);
				row.addView(mark, mp);
				break;
			case 3:
				// The chevron has no id and is only visual.
				ImageView chev = new ImageView(context);
				chev.setImageResource(R.drawable.ic_arrow_right);
				chev.setColorFilter(context.getColor(R.color.ds_icon_muted));
				LinearLayout.LayoutParams chp = new LinearLayout.LayoutParams(dpToPx(context, 20), dpToPx(context, 20));
				chp.leftMargin = dpToPx(context, 16);
				row.addView(chev, chp);
				break;
		}

		return row;
	}

	/** Upper-case section header above a group of rows. */
	public static TextView createSectionHeader(Context context, String title) {
		TextView header = new TextView(context);
		header.setText(title);
		header.setTextColor(context.getColor(R.color.ds_text_tertiary));
		// setAllCaps changes only how the text is shown; the text is kept as given.
		header.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ds_text_section));
		header.setAllCaps(true);
		header.setLetterSpacing(0.12f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The larger top margin separates groups, and the smaller bottom margin keeps the header
		// close to its rows.
		lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.ds_space_xl);
		lp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.ds_space_sm);
		header.setLayoutParams(lp);
		return header;
	}

	public static void notifyBadgesChanged(Context context) {
		// Anything listening for this action on the same bus gets an intent with no extras.
		BroadcastHub.getInstance(context.getApplicationContext())
				.sendBroadcast(new Intent("zennotec.launcher.jarvis.ACTION_NOTIFICATION_BADGES_CHANGED"));
	}

	/**
	 * Walking backwards means each insert shifts only children already handled. For example, [A,
	 * B, C] gets a divider at 2, giving [A, B, d, C], then one at 1, giving [A, d, B, d, C].
	 * Calling it a second time also puts dividers between the existing dividers.
	 */
	public static void addDividers(LinearLayout container) {
		// insert a 1dp divider View between every consecutive child row
		Context context = container.getContext();
		for (int i = container.getChildCount() - 1; i > 0; i--) {
			View divider = new View(context);
			divider.setBackgroundColor(context.getColor(R.color.ds_divider));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(context, 1));
			container.addView(divider, i, lp);
		}
	}

	/**
	 * The pill is found by tag, not by id. It is created only the first time it must show, and
	 * later calls just toggle its visibility.
	 */
	public static void setNewPillVisible(LinearLayout row, boolean visible) {
		View pill = row.findViewWithTag("ds_row_new_pill");
		if (pill != null) {
			pill.setVisibility(visible ? View.VISIBLE : View.GONE);
			return;
		}
		if (!visible) {
			return;
		}
		Context context = row.getContext();
		TextView tag = new TextView(context);
		tag.setTag("ds_row_new_pill");
		tag.setText(R.string.settings_new_tag);
		tag.setAllCaps(true);
		// The single-argument setTextSize is in sp.
		tag.setTextSize(9f);
		tag.setLetterSpacing(0.10f);
		tag.setTextColor(0x9900F0FF);
		tag.setBackgroundResource(R.drawable.bg_settings_new_tag);
		tag.setPadding(dpToPx(context, 6), dpToPx(context, 2), dpToPx(context, 6), dpToPx(context, 2));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = dpToPx(context, 8);
		lp.rightMargin = dpToPx(context, 8);
		// Inserting before the last child puts the pill just before the trailing control. For
		// example, [icon, texts, crown, switch] has 4 children, so the pill goes in at index 3.
		// The max keeps the index at 0 for an empty row.
		row.addView(tag, Math.max(0, row.getChildCount() - 1), lp);
	}

	public static void setCrownVisible(LinearLayout row, boolean visible) {
		// Rows without a crown view are left unchanged.
		View crown = row.findViewById(R.id.ds_row_crown);
		if (crown != null) {
			crown.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/** Fills a row's color swatch with the given color and a thin border. */
	public static void setSwatchColor(LinearLayout row, int color) {
		// Rows without a swatch return with no change. Each call builds a new background drawable.
		View swatch = row.findViewById(R.id.ds_row_swatch);
		if (swatch == null) return;
		Context context = row.getContext();
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(color);
		bg.setCornerRadius(context.getResources().getDimension(R.dimen.ds_radius_sm));
		bg.setStroke(dpToPx(context, 1), context.getColor(R.color.ds_border_strong));
		swatch.setBackground(bg);
	}

	/**
	 * A row with a title and current value on top and a SeekBar below covering min..max.
	 * valueFmt, if set, formats the shown value.
	 */
	public static LinearLayout createSeekBarRow(Context context, String title, @Nullable String valueFmt, int min, int max, int initial, ReactorSettingsHandler bindRow) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		int pad = context.getResources().getDimensionPixelSize(R.dimen.ds_space_md);
		row.setPadding(0, pad, 0, pad);
		row.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout head = new LinearLayout(context);
		head.setOrientation(LinearLayout.HORIZONTAL);
		head.setGravity(Gravity.CENTER_VERTICAL);
		row.addView(head, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView titleView = new TextView(context);
		titleView.setId(R.id.ds_row_title);
		titleView.setText(title);
		titleView.setTextColor(context.getColor(R.color.ds_text_primary));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ds_text_body));
		head.addView(titleView, new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

		TextView valueView = new TextView(context);
		valueView.setId(R.id.ds_row_value);
		valueView.setTextColor(context.getColor(R.color.ds_text_tertiary));
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ds_text_caption));
		// valueFmt receives one int, so it needs an integer conversion such as %d; a mismatched
		// spec makes String.format throw.
		valueView.setText(valueFmt == null ? String.valueOf(initial) : String.format(valueFmt, initial));
		head.addView(valueView);

		SeekBar seekBar = new SeekBar(context);
		seekBar.setId(R.id.ds_row_seek);
		seekBar.setProgressTintList(ColorStateList.valueOf(context.getColor(R.color.ds_text_primary)));
		seekBar.setThumbTintList(ColorStateList.valueOf(context.getColor(R.color.ds_text_primary)));
		seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(context.getColor(R.color.ds_border_strong)));
		seekBar.setMax(max - min);
		seekBar.setProgress(Math.max(0, Math.min(max - min, initial - min)));
		LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		seekParams.topMargin = dpToPx(context, 4);
		row.addView(seekBar, seekParams);

		// The listener gets min so it can turn progress back into a value, plus the label and
		// format to update the text, and the handler to report changes.
		seekBar.setOnSeekBarChangeListener(new SliderChangeListener(min, valueView, valueFmt, bindRow));
		return row;
	}

	/** Look up an activity animation attribute's resource id, e.g. android:activityOpenEnterAnimation. */
	public static int getResourceIdFromAttr(Context context, int themeAttr) {
		// The attribute is read from the platform Animation.Activity style, not from the context's
		// theme. A missing attribute returns -1, and the TypedArray is recycled before returning.
		TypedArray a = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{themeAttr});
		int resourceId = a.getResourceId(0, -1);
		a.recycle();
		return resourceId;
	}

	public static void bindFavouriteButton(ImageView favButton, WallpaperEntry wallpaperEntry) {
		Context context = favButton.getContext();
		favButton.setVisibility(View.VISIBLE);
		WallpaperFavoritesManager manager = WallpaperFavoritesManager.getInstance(context);
		boolean isFav = manager.lookup instanceof HashMap && ((HashMap) manager.lookup).containsKey(wallpaperEntry.uniqueId());

		setFavouriteIcon(favButton, isFav);
		// The listener gets the entry and the button so it can toggle the favourite and refresh
		// this same icon.
		favButton.setOnClickListener(new ChipClickListener(context, wallpaperEntry, favButton, 4));
	}

	public static void checkArgument(boolean condition, String message) {
		if (!condition) {
			throw new IllegalArgumentException(message);
		}
	}

	public static void checkNonNegative(int value) {
		if (value < 0) {
			throw new IllegalArgumentException();
		}
	}

	public static void checkNotNull(Object value, String message) {
		if (value == null) {
			throw new NullPointerException(message);
		}
	}

	/**
	 * A null permission throws before any check. Below API 33, POST_NOTIFICATIONS is answered from
	 * the app-wide notifications switch, because it is not a runtime permission there. Every other
	 * permission is checked for this process's pid and uid.
	 */
	public static int checkSelfPermission(Context context, String permission) {
		if (permission == null) {
			throw new NullPointerException("permission must be non-null");
		}
		// Before API 33 the notification permission maps to the notifications-enabled switch
		if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
			return NotificationManagerCompat.from(context).areNotificationsEnabled()
					? android.content.pm.PackageManager.PERMISSION_GRANTED
					: android.content.pm.PackageManager.PERMISSION_DENIED;
		}
		return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
	}

	/**
	 * Index 4 and any index not listed return CENTER.
	 */
	public static ImageView.ScaleType scaleTypeFromIndex(int index) {
		switch (index) {
			case 0:
				return ImageView.ScaleType.FIT_XY;
			case 1:
				return ImageView.ScaleType.FIT_START;
			case 2:
				return ImageView.ScaleType.FIT_CENTER;
			case 3:
				return ImageView.ScaleType.FIT_END;
			case 5:
				return ImageView.ScaleType.CENTER_CROP;
			case 6:
				return ImageView.ScaleType.CENTER_INSIDE;
			default:
				return ImageView.ScaleType.CENTER;
		}
	}

	/**
	 * An empty saved code shows the localized auto label. Otherwise the language's own name is
	 * shown (e.g. "hi" gives "हिन्दी"), or the code as is when the platform knows no name for it.
	 */
	public static String getLanguageLabel(Activity activity) {
		String code = LocaleUtil.getAssistantLanguagePref(activity);
		if (code.isEmpty()) {
			return activity.getString(R.string.as_language_auto);
		}
		Locale locale = Locale.forLanguageTag(code);
		String name = locale.getDisplayName(locale);
		if (name.isEmpty() || name.equals(code)) {
			return code;
		}
		return name.substring(0, 1).toUpperCase(locale) + name.substring(1);
	}

	public static int dpToPx(Context context, float dp) {
		// The result is rounded, not truncated. For example, at density 2.75, 24dp gives 66 px and
		// 1dp gives 3 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static final String identityHex(Object o) {
		// The identity hash ignores any overridden hashCode, so two equal objects still print
		// different values.
		return Integer.toHexString(System.identityHashCode(o));
	}
}
