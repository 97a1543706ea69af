/*
 * Static helpers build settings rows, section headers, dividers and seek-bar rows in code, then
 * bind methods update those rows by finding the fixed view ids and tags the builders assign. Other
 * static helpers launch apps through a chain of fallbacks, register receivers and request
 * permissions across API levels, apply stateful tints to input-layout icons, and look up
 * ColorStateLists through a cache shared under FontLoader.LOCK. Instances wrap a SideSheetBehavior
 * and an edge value, and turn the behavior's width, margin and friction fields into offsets,
 * margins and gesture decisions for a sheet docked on the left or the right.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.utils.AppLockerPass;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParser;

/** Row / card factories and view binds for the settings screens. */
public final class AppUiUtils {

	public static final Object EMPTY = null;
	public static WeakReference lastReference;
	public static final Object LOCK = new Object();
	public static final DefaultCallback defaultCallback = new DefaultCallback();
	public static final DefaultListener defaultListener = new DefaultListener();
	public static final IndexedAction indexedAction = new IndexedAction(29);

	// 0 = sheet on the left edge, anything else = sheet on the right edge
	public final int                edge;
	/**
	 * Source of parentWidth, childWidth, innerMargin, parentInnerEdge and hideFriction for the
	 * edge helpers below; they read the fields on every call, so results follow the behavior's
	 * current values.
	 */
	public final SideSheetBehavior  behavior;

	public AppUiUtils(SideSheetBehavior behavior, int edge) {
		this.edge     = edge;
		this.behavior = behavior;
	}

	/**
	 * Checks run in a fixed order: an open popup, the two shortcut keys, locked packages, the
	 * disabled state, then LauncherApps and two intent fallbacks. Returns true once a launch or
	 * shortcut action was started. Returns false when it only closed the popup, when the component
	 * is disabled, or when every route failed.
	 */
	public static boolean launchApp(Context context, String packageName, String className, UserHandle userHandle, @Nullable View anchor) {
		Log.e("launch_app", packageName + "  " + className);
		PopupWindow popup = AppMenuUtils.popupWindow;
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
			return true;
		} catch (Exception finalEx) {
			Toast.makeText(context, context.getString(R.string.cannot_launch_this_app), Toast.LENGTH_SHORT).show();
			Log.e("LaunchApp", "Final fallback launch failed: " + finalEx.getMessage());
			return false;
		}
	}

	/**
	 * Exactly one of RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED must be set, otherwise it throws.
	 * On API 33 and later the flags go straight to the platform. Earlier versions have no export
	 * flag, so an exported receiver, or one given a permission, registers with flags 0. A
	 * not-exported receiver with no permission is guarded by the package-private permission
	 * "<package>.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", which the app must declare. The null
	 * scheduler delivers on the main thread, and the return value is any matching sticky intent.
	 */
	public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, @Nullable String broadcastPermission, int flags) {
		boolean exported    = (flags & Context.RECEIVER_EXPORTED) != 0;
		boolean notExported = (flags & Context.RECEIVER_NOT_EXPORTED) != 0;
		if (!exported && !notExported) {
			throw new IllegalArgumentException("One of either RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED is required");
		}
		if (exported && notExported) {
			throw new IllegalArgumentException("Cannot specify both RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED");
		}
		if (Build.VERSION.SDK_INT >= 33) {
			return context.registerReceiver(receiver, filter, broadcastPermission, null, flags);
		} else {
			if ((flags & Context.RECEIVER_EXPORTED) != 0 || broadcastPermission != null) {
				return context.registerReceiver(receiver, filter, broadcastPermission, null, 0);
			} else {
				String permission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
				// A nonzero result means the app lacks the guard permission, so registration stops
				// with an exception rather than leaving the receiver open.
				if (ViewUtils.checkAppOpPermission(context, permission) != 0) {
					throw new RuntimeException(StringUtils.format(
							"Permission ",
							permission,
							" is required by your application to receive broadcasts,"
							+ " please add it to your manifest"
					));
				}
				return context.registerReceiver(receiver, filter, permission, null);
			}
		}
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

		// Activities that implement PermissionRequestHost get the request code validated before
		// the request is made.
		if (activity instanceof PermissionRequestHost) {
			((PermissionRequestHost) activity).validateRequestPermissionsRequestCode(requestCode);
		}
		activity.requestPermissions(permissions, requestCode);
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

	/**
	 * Without a theme, attributes resolve from resources alone, so theme attribute references stay
	 * unresolved. With a theme, no default style attribute or style resource is applied.
	 */
	public static TypedArray obtainStyledAttributes(Resources res, @Nullable Resources.Theme theme, AttributeSet set, int[] attrs) {
		if (theme == null) {
			return res.obtainAttributes(set, attrs);
		} else {
			return theme.obtainStyledAttributes(set, attrs, 0, 0);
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

	// Re-applies a stateful tint to the button, resolved against the combined
	// drawable state of the input layout and the button.
	public static void applyTintState(TextInputLayout inputLayout, CheckableImageButton button, ColorStateList tintList) {
		Drawable icon = button.getDrawable();
		// Only stateful, non-null tint lists are applied. Otherwise the drawable is left exactly
		// as it is.
		if (button.getDrawable() != null && tintList != null && tintList.isStateful()) {
			int[] drawableState = inputLayout.getDrawableState();
			int[] buttonState = button.getDrawableState();
			int stateLen = drawableState.length;
			// The layout's state comes first, then the button's. For example, [focused] plus
			// [pressed] gives [focused, pressed], and the list returns the color of its first item
			// that matches.
			int[] stateSet = Arrays.copyOf(drawableState, drawableState.length + buttonState.length);
			System.arraycopy(buttonState, 0, stateSet, stateLen, buttonState.length);
			int color = tintList.getColorForState(stateSet, tintList.getDefaultColor());
			// Mutating keeps the tint from spreading to other drawables that share the same
			// constant state.
			Drawable mutated = icon.mutate();
			// The tint is flattened to one color, so later state changes won't recolor the icon
			// until this method runs again.
			mutated.setTintList(ColorStateList.valueOf(color));
			button.setImageDrawable(mutated);
		}
	}

	/**
	 * The boolean is ignored; this overload only delegates.
	 */
	public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, @Nullable String broadcastPermission, int flags, boolean unused) {
		return registerReceiverCompat(context, receiver, filter, broadcastPermission, flags);
	}

	/**
	 * Unlike applyTintState, a non-stateful list is applied as is, so a null list clears the tint.
	 * The mode is also set when it is non-null.
	 */
	public static void applyTint(TextInputLayout inputLayout, CheckableImageButton button, ColorStateList tintList, @Nullable PorterDuff.Mode tintMode) {
		Drawable mutated = button.getDrawable();

		if (mutated != null) {
			mutated = mutated.mutate();

			if (tintList != null && tintList.isStateful()) {
				int[] icl = inputLayout.getDrawableState();
				int[] bst = button.getDrawableState();

				int clen = icl.length;
				icl = Arrays.copyOf(icl, clen + bst.length);
				// The combined state set here is built the same way as in applyTintState: the
				// layout's states first, then the button's.
				System.arraycopy(bst, 0, icl, clen, bst.length);

				int color = tintList.getColorForState(icl, tintList.getDefaultColor());

				mutated.setTintList(ColorStateList.valueOf(color));
			} else {
				mutated.setTintList(tintList);
			}

			if (tintMode != null) {
				mutated.setTintMode(tintMode);
			}
		}

		// The drawable is set again only when mutate() returned a different instance, which avoids
		// a needless reset.
		if (button.getDrawable() != mutated) {
			button.setImageDrawable(mutated);
		}
	}

	/**
	 * The icon is focusable and important for accessibility if it has either kind of listener. It
	 * is clickable and pressable only with click listeners. The long-click listener is not
	 * attached here; only whether it is null matters.
	 */
	public static void setIconClickable(CheckableImageButton button, @Nullable View.OnLongClickListener onLongClickListener) {
		boolean hasOnClickListeners = button.hasOnClickListeners();
		boolean hasOnLongClickListener = onLongClickListener != null;
		boolean iconClickable = hasOnClickListeners || hasOnLongClickListener;
		button.setFocusable(iconClickable);
		button.setClickable(hasOnClickListeners);
		button.setPressable(hasOnClickListeners);
		button.setLongClickable(hasOnLongClickListener);
		button.setImportantForAccessibility(iconClickable
				? View.IMPORTANT_FOR_ACCESSIBILITY_YES
				: View.IMPORTANT_FOR_ACCESSIBILITY_NO);
	}

	/* ===========================================================================================
	 *  UI BUILDERS  -  all views are created programmatically
	 * =========================================================================================== */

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
		BroadcastBus.getInstance(context.getApplicationContext())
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

	public static final String describeObject(Continuation<?> continuation) {
		Object repr;
		// PlainContinuation instances describe themselves through their own toString.
		if (continuation instanceof PlainContinuation) {
			return continuation.toString();
		}

		try {
			String identityHex  = identityHex(continuation);
			repr = continuation + "@" + identityHex;
		} catch (Throwable th) {
			repr = MaterialUtils.wrapThrowable(th);
		}

		if (ThrowableUnwrapper.unwrapThrowable(repr) != null) {
			repr = continuation.getClass().getName() + "@" + identityHex(continuation);
		}

		return (String) repr;
	}

	/**
	 * Maps 0 to 1, 1 to 2 and 2 to 3. Every other index, negative ones included, returns 1.
	 */
	public static int indexToValue(int i) {
		int[] iArr = {1, 2, 3};
		for (int i2 = 0; i2 < 3; i2++) {
			int cycleSetting = iArr[i2];
			if (cycleSetting == 0) {
				throw null;
			}
			if (cycleSetting - 1 == i) {
				return cycleSetting;
			}
		}
		return 1;
	}

	/**
	 * Counts UTF-8 bytes without encoding, starting from one byte per char. ASCII chars add
	 * nothing. Chars 128 to 2047 add one, because (127 - ch) is negative and >>> 31 then gives 1.
	 * For example, "aé": 'a' is passed over in the ASCII scan, then 'é' (233) gives 127 - 233 =
	 * -106, which yields 1, for a total of 3 bytes.
	 */
	public static int utf8Length(String sequence) {
		int utf16Length = sequence.length();
		int extraBytes = 0;
		int index = 0;

		// Try quick 7-bit check first.
		while (index < utf16Length && sequence.charAt(index) < 128) {
			index++;
		}

		int retVal = utf16Length;
		while (index < utf16Length) {
			char ch = sequence.charAt(index);
			if (ch < 2048) {
				retVal += (127 - ch) >>> 31; // branch free!
				index++;
				continue;
			}
			// From the first char at or above 2048, the rest of the string is counted here. Each
			// such char adds 2, for three bytes. A valid surrogate pair adds 2 and skips its low
			// half, for four bytes from two chars.
			try {
				int length = sequence.length();
				for (; index < length; index++) {
					char c = sequence.charAt(index);
					if (c < 2048) {
						extraBytes += (127 - c) >>> 31;
					} else {
						extraBytes += 2;
						if (c >= '\ud800' && c <= '\udfff') {
							// An unpaired surrogate makes codePointAt return the char itself,
							// which is below 65536. The method then falls back to the length of
							// the platform's actual encoding.
							if (Character.codePointAt(sequence, index) < 65536) {
								throw new SurrogatePairException("Unpaired surrogate at index " + index + " of " + length);
							}
							index++;
						}
					}
				}
			} catch (SurrogatePairException e) {
				return sequence.getBytes(StandardCharsets.UTF_8).length;
			}
			retVal += extraBytes;
			break;
		}

		// Only an int overflow can leave the total below the char count. The message adds 2^32 to
		// show the true count.
		if (retVal < utf16Length) {
			throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (retVal + 4294967296L));
		}
		return retVal;
	}

	public static final ExecutorService createThreadPool(boolean daemon) {
		PoolThreadFactory factory = new PoolThreadFactory(daemon);
		int availableProcessors = Runtime.getRuntime().availableProcessors();
		// The pool size is cpus - 1, capped at 4 and never below 2. For example, 1 cpu gives 2, 3
		// cpus give 2, and 8 cpus give 4.
		ExecutorService executorService = Executors.newFixedThreadPool(Math.max(2, Math.min(availableProcessors - 1, 4)), factory);
		Intrinsics.checkNotNullExpressionValue(executorService, "newFixedThreadPool(\n    \u2026)),\n        factory\n    )");
		return executorService;
	}

	/* ===========================================================================================
	 *  BIND HELPERS
	 * =========================================================================================== */

	public static void bindFavouriteButton(ImageView favButton, WallpaperEntry wallpaperEntry) {
		Context context = favButton.getContext();
		favButton.setVisibility(View.VISIBLE);
		WallpaperFavoritesManager manager = WallpaperFavoritesManager.getInstance(context);
		String str = wallpaperEntry.id;
		boolean isFav;
		if (str != null) {
			HashMap hashMap = (HashMap) manager.lookup;
			isFav = hashMap.containsKey(wallpaperEntry.source + "|" + str);
		} else {
			isFav = false;
		}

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
			return new NotificationManagerHelper(context).notificationManager.areNotificationsEnabled()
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
	 * An empty saved code shows the localized auto label. Otherwise the first 18 rows of LANGUAGES
	 * are searched for a matching code in column 1, and column 0 is returned. An unmatched code is
	 * shown as is. The fixed bound requires the table to have at least 18 rows.
	 */
	public static String getLanguageLabel(Activity activity) {
		String code = LanguageManager.getSavedLanguage(activity);
		if (code.isEmpty()) {
			return activity.getString(R.string.as_language_auto);
		}
		String[][] languages = LanguageManager.LANGUAGES;
		for (int i = 0; i < 18; i++) {
			String[] language = languages[i];
			if (language[1].equals(code)) {
				return language[0];
			}
		}
		return code;
	}

	public static int dpToPx(Context context, float dp) {
		// The result is rounded, not truncated. For example, at density 2.75, 24dp gives 66 px and
		// 1dp gives 3 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * The cache is a WeakHashMap keyed by resources and theme, holding one SparseArray per key
	 * indexed by resource id. An entry is used only if its configuration equals the current one
	 * and its theme hash matches (0 for no theme); otherwise it is removed. The lock is held only
	 * to look up and to store, so two threads may parse the same id at once, and the later store
	 * replaces the earlier one.
	 */
	public static ColorStateList getColorStateList(Context context, int id) {
		Resources resources = context.getResources();
		Resources.Theme theme = context.getTheme();
		ThemedResourcesKey key = new ThemedResourcesKey(resources, theme);

		Object obj = FontLoader.LOCK;

		synchronized (obj) {
			// fast path for cached ColorStateList
			ColorStateList tintList = null;
			SparseArray<ColorStateListEntry> cachedColorStateList = (SparseArray<ColorStateListEntry>) FontLoader.resourcesCache.get(key);
			if (cachedColorStateList != null && cachedColorStateList.size() > 0) {
				ColorStateListEntry colorStateListEntry = cachedColorStateList.get(id);
				if (colorStateListEntry != null) {
					if (colorStateListEntry.configuration.equals(resources.getConfiguration())
							&& (theme == null && colorStateListEntry.themeHash == 0
							|| theme != null && colorStateListEntry.themeHash == theme.hashCode())) {
						tintList = colorStateListEntry.list;
					} else {
						// theme/configuration mismatch, remove stale entry
						cachedColorStateList.remove(id);
					}
				}
			}
			if (tintList != null) {
				return tintList;
			}
		}
		// slow path: parse color state list outside synchronized block
		ThreadLocal<TypedValue> threadLocal = FontLoader.typedValueCache;
		// One TypedValue is reused per thread, so the slow path allocates no new one on each call.
		TypedValue value = (TypedValue) threadLocal.get();
		if (value == null) {
			value = new TypedValue();
			threadLocal.set(value);
		}
		resources.getValue(id, value, true);
		ColorStateList csl = null;
		// Values in the color-int range are literal colors and are not cached. Anything else is
		// treated as an XML resource and parsed.
		if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
			XmlResourceParser parser = resources.getXml(id);
			try {
				csl = ColorStateListInflater.createFromXml(resources, parser, theme);
			} catch (Exception e) {
				Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
			}
		}
		if (csl != null) {
			obj = FontLoader.LOCK;
			synchronized (obj) {
				WeakHashMap<ThemedResourcesKey, SparseArray<ColorStateListEntry>> cache = FontLoader.resourcesCache;
				SparseArray<ColorStateListEntry> entryArray = cache.get(key);
				if (entryArray == null) {
					entryArray = new SparseArray<>();
					cache.put(key, entryArray);
				}
				// The configuration comes from the same Resources object the lookup compares
				// against, so this entry matches until that configuration changes.
				entryArray.append(id, new ColorStateListEntry(csl, key.resources.getConfiguration(), theme));
			}
			return csl;
		}
		// Reached for literal colors and for XML that failed to inflate; the framework resolves
		// both.
		return resources.getColorStateList(id, theme);
	}

	public static final String identityHex(Object o) {
		// The identity hash ignores any overridden hashCode, so two equal objects still print
		// different values.
		return Integer.toHexString(System.identityHashCode(o));
	}

	/**
	 * Three outcomes: a literal color becomes a holder with that int; a resource reference is
	 * inflated; an absent attribute, or an inflation that fails or returns null, gives a holder
	 * with color 0.
	 */
	public static ComplexColorHolder getComplexColor(TypedArray a, XmlPullParser parser, Resources.Theme theme, String name, int index) {
		if (hasAttribute(parser, name)) {
			TypedValue tv = new TypedValue();
			a.getValue(index, tv);
			if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
				// Plain color int, nothing to inflate.
				return new ComplexColorHolder(null, null, tv.data);
			} else {
				Resources res = a.getResources();
				int resourceId = a.getResourceId(index, 0);
				ComplexColorHolder trustedColor = null;
				try {
					trustedColor = ComplexColorHolder.inflate(res, resourceId, theme);
				} catch (Exception e) {
					Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
				}
				if (trustedColor != null) {
					return trustedColor;
				}
			}
		}
		return new ComplexColorHolder(null, null, 0);
	}

	public static boolean hasAttribute(XmlPullParser parser, String name) {
		// Only attributes in the android namespace count; the same name in another namespace
		// returns false.
		return parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
	}

	/* ===========================================================================================
	 *  UNIT HELPERS
	 * =========================================================================================== */

	public static int flagToIndex(int f) {
		if (f == 1) {
			return 0;
		} else if (f == 2) {
			return 1;
		} else if (f == 4) {
			return 2;
		} else if (f == 8) {
			return 3;
		} else if (f == 16) {
			return 4;
		} else if (f == 32) {
			return 5;
		} else if (f == 64) {
			return 6;
		} else if (f == 128) {
			return 7;
		} else if (f == 256) {
			return 8;
		} else {
			throw new IllegalArgumentException(Easing.describe(f, "type needs to be >= FIRST and <= LAST, type="));
		}
	}

	/* ===========================================================================================
	 *  SIDE SHEET EDGE HELPERS
	 * =========================================================================================== */

	public final boolean isFlingOut(float velocityX) {
		switch (edge) {
			case 0:
				return velocityX > 0.0f;
			default:
				return velocityX < 0.0f;
		}
	}

	/**
	 * The test is against the midpoint between the expanded and hidden positions. Left example:
	 * childWidth 280 and innerMargin 20 give hidden -300 and expanded 0, so (0 + 300) / 2 = 150
	 * and the sheet counts as hidden when its right is below 150. Right example: parentWidth 1080
	 * gives expanded 780, so the threshold is (780 + 1080) / 2 = 930.
	 */
	public final boolean isMostlyHidden(View view) {
		switch (edge) {
			case 0:
				return view.getRight() < (getExpandedOffset() - getHiddenOffset()) / 2;
			default:
				return view.getLeft() > (getExpandedOffset() + behavior.parentWidth) / 2;
		}
	}

	/**
	 * Both edges apply the same test: horizontal speed must exceed vertical speed and also exceed
	 * 500.
	 */
	public final boolean isDismissFling(float velocityX, float velocityY) {
		switch (edge) {
			case 0:
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					if (Math.abs(velocityX) > 500) {
						return true;
					}
				}
				return false;
			default:
				if (Math.abs(velocityX) > Math.abs(velocityY)) {
					if (Math.abs(velocityX) > 500) {
						return true;
					}
				}
				return false;
		}
	}

	/**
	 * The projected position is the edge plus hideFriction times velocity. For example, left 0,
	 * friction 0.1 and velocity 10 give 1.0, which is above 0.5, so the result is true.
	 */
	public final boolean isPastThreshold(View view, float velocityX) {
		switch (edge) {
			case 0:
				return Math.abs(view.getLeft() + (behavior.hideFriction * velocityX)) > 0.5f;
			default:
				return Math.abs(view.getRight() + (behavior.hideFriction * velocityX)) > 0.5f;
		}
	}

	public final void setStartMargin(ViewGroup.MarginLayoutParams mlp, int margin) {
		switch (edge) {
			case 0:
				mlp.leftMargin = margin;
				return;
			default:
				mlp.rightMargin = margin;
				return;
		}
	}

	/**
	 * Offsets past parentWidth leave the margin unchanged. On the right edge the margin is the
	 * distance from the parent's right, so parentWidth 1080 and offset 1000 give a right margin of
	 * 80.
	 */
	public final void setMarginForOffset(ViewGroup.MarginLayoutParams mlp, int insetOffset, int margin) {
		switch (edge) {
			case 0:
				if (insetOffset <= behavior.parentWidth) {
					mlp.leftMargin = margin;
				}
				return;
			default: {
				int endOfDrawer = behavior.parentWidth;
				if (insetOffset <= endOfDrawer) {
					mlp.rightMargin = endOfDrawer - insetOffset;
				}
				return;
			}
		}
	}

	public final int getStartMargin(ViewGroup.MarginLayoutParams mlp) {
		switch (edge) {
			case 0:
				return mlp.leftMargin;
			default:
				return mlp.rightMargin;
		}
	}

	/**
	 * Returns 1 when the sheet is fully expanded and 0 when it is fully hidden. Left example:
	 * hidden -300, expanded 0 and left -150 give 0.5. Right example: parentWidth 1080, expanded
	 * 780 and left 930 give (1080 - 930) / 300 = 0.5. This is float division, so equal expanded
	 * and hidden offsets give infinity or NaN rather than an exception.
	 */
	public final float computeHiddenFraction(int left) {
		switch (edge) {
			case 0: {
				float hidden = getHiddenOffset();
				return (left - hidden) / (getExpandedOffset() - hidden);
			}
			default: {
				float hidden = behavior.parentWidth;
				return (hidden - left) / (hidden - getExpandedOffset());
			}
		}
	}

	/**
	 * Returns the same value as getStartMargin for both edges.
	 */
	public final int getEndMargin(ViewGroup.MarginLayoutParams mlp) {
		switch (edge) {
			case 0:
				return mlp.leftMargin;
			default:
				return mlp.rightMargin;
		}
	}

	public final int getExpandedOffset() {
		switch (edge) {
			case 0:
				// Clamped at 0, so a negative inner edge plus margin still places the sheet at the
				// parent's left.
				return Math.max(0, behavior.parentInnerEdge + behavior.innerMargin);
			default:
				// For example, 1080 - 280 - 20 = 780. A child wider than the parent clamps to 0.
				return Math.max(0, behavior.parentWidth - behavior.childWidth - behavior.innerMargin);
		}
	}

	public final int getHiddenOffset() {
		switch (edge) {
			case 0:
				// The left sheet hides fully off-screen, margin included.
				return -behavior.childWidth - behavior.innerMargin;
			default:
				return behavior.parentWidth;
		}
	}

	public final int getInnerMargin() {
		switch (edge) {
			case 0:
				return behavior.innerMargin;
			default:
				return behavior.parentWidth;
		}
	}

	public final int getOuterOffset() {
		switch (edge) {
			case 0:
				return -behavior.childWidth;
			default:
				return getExpandedOffset();
		}
	}

	/**
	 * Gives the sheet's inner-facing edge, pushed out by innerMargin: to the right for edge 0, to
	 * the left otherwise.
	 */
	public final int getEdgeOffset(View view) {
		switch (edge) {
			case 0:
				return view.getRight() + behavior.innerMargin;
			default:
				return view.getLeft() - behavior.innerMargin;
		}
	}

	public final int getParentEdge(CoordinatorLayout coordinatorLayout) {
		switch (edge) {
			case 0:
				return coordinatorLayout.getLeft();
			default:
				return coordinatorLayout.getRight();
		}
	}

	/**
	 * Returns 1 for edge 0 and 0 for every other edge value.
	 */
	public final int getSheetSide() {
		switch (edge) {
			case 0:
				return 1;
			default:
				return 0;
		}
	}
}
