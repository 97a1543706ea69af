/*
 * Shows one launcher folder as a grid of app cells and lets the user reorder, remove or open
 * options for them by dragging. populateFolder reads the folder's saved entries, builds one cell
 * per entry, and gives every cell this fragment as drag listener and a FolderTouchListener for
 * touches. onDrag swaps, removes or opens the settings dialog on drop. Each change is saved
 * through folderStore, the grid is rebuilt, and the static reloadPending flag is set so the next
 * onResume schedules a reload. A badge receiver is registered between onStart and onStop and
 * updates the icon badges in place through refreshBadges.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.ThemeManager;

import com.google.android.material.imageview.ShapeableImageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;

public class FolderFragment extends BaseFragment implements View.OnDragListener {

	public String folderName = "";
	/**
	 * Each entry is a string of parts joined by "//": tag, package, activity and an optional user
	 * serial. A cell's view id is its index in this list, and onDrag uses that id to swap and
	 * remove entries.
	 */
	public ArrayList folderItems = new ArrayList<>();
	public PreferenceStore folderStore;
	public ImageView optionsButton;
	public ImageView emptyIconView;
	public FlowLayout folderContainer;
	public Handler handler;
	public Context appContext;
	/**
	 * A value of 0 means no drag origin has been recorded yet. The first ACTION_DRAG_LOCATION sets
	 * it, and drop and drag-end clear it again.
	 */
	public float touchDownX = 0;
	public float touchDownY = 0;
	public String iconShape;
	/**
	 * The settings drop reads these static fields, not the dragged view, to know which app to
	 * show.
	 */
	public static String draggedPackage = "";
	public static String draggedClass = "";
	public static int draggedPosition;
	public TranslateAnimation slideAnimation;
	public PopupWindow popupWindow;
	public int screenWidth, screenHeight;
	public Typeface typeface;
	public static boolean dragActive;
	public long pressTime;
	public float lastX, lastY;
	public boolean dragStarted = false;
	/**
	 * Static, so it survives when the fragment is recreated. It is set after a swap or remove and
	 * cleared by onResume when that method schedules its delayed reload.
	 */
	public static boolean reloadPending;
	public RelativeLayout folderRoot;
	public RelativeLayout rootLayout;
	public LinearLayout dropBar;
	public ImageView removeDropView;
	public ImageView settingsDropView;
	/**
	 * onDrag tells drop targets apart by these tags.
	 */
	public final String settingsTag = "FOLDER_APP_SETTINGS";
	public final String removeTag = "FOLDER_APP_REMOVE";

	/**
	 * Registered in onStart and unregistered in onStop, so it only delivers badge changes while
	 * the fragment is started.
	 */
	public final BadgeReceiver badgeReceiver = new BadgeReceiver(3, this);

	/* ----------- Option rows ----------- */

	public static LinearLayout createOptionRow(Activity activity, Drawable icon, int textRes, boolean destructive) {
		// Builds one row of an options popup: an icon and then a label, sized from the screen.
		// With a content width of 1000 and a height of 2000, the row is 120 px tall, the side
		// padding and label gap are 30 px, and the icon is 70 px square.
		int contentWidth = ViewUtils.getContentWidth(activity);
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		Typeface rowTypeface = ThemeUtils.getTypeface(activity);
		LinearLayout row = new LinearLayout(activity);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 6 * height / 100));
		int sidePadding = contentWidth * 3 / 100;
		row.setPadding(sidePadding, 0, sidePadding, 0);
		ImageView iconView = new ImageView(activity);
		int iconSize = contentWidth * 7 / 100;
		iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
		iconView.setImageDrawable(icon);
		TextView label = new TextView(activity);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		labelParams.setMargins(sidePadding, 0, 0, 0);
		label.setLayoutParams(labelParams);
		label.setText(textRes);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		label.setTypeface(rowTypeface);
		label.setTextColor(ThemeUtils.getPrimaryTextColor(activity));
		row.addView(iconView);
		row.addView(label);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// destructive options are tinted red
		if (destructive) {
			label.setTextColor(Color.RED);
			// This tints the drawable set above, so a destructive row needs a non-null icon.
			iconView.getDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
		}
		return row;
	}

	/* ----------- Lifecycle / Broadcasts ----------- */

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// appContext stays null until attach, and onStart and onStop check for that. The screen
		// size cached here drives every percentage-based size below.
		appContext = context;
		screenWidth = ViewUtils.getContentWidth(requireHostContext());
		screenHeight = requireHostContext().getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// reload shortly after the folder content was changed
		if (reloadPending) {
			reloadPending = false;
			// Posted on a new Handler, not on the handler field, so the removeCallbacksAndMessages
			// call in onPause does not cancel it.
			new Handler().postDelayed(new DelayedRunnable(this, 0), 1000);
		}
	}

	@Override
	public final void onPause() {
		// Drops pending callbacks, closes any open app menu and hides the drop bar, so nothing
		// from a drag stays visible after pausing.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		AppMenuUtils.dismissPopup();
		fadeDropBar(false);
		super.onPause();
	}

	@Override
	public final void onStop() {
		super.onStop();
		// unregister from hub
		if (appContext != null) {
			try {
				// Errors from unregistering are swallowed, for example when the receiver was never
				// registered.
				BroadcastHub.getInstance(appContext).unregister(badgeReceiver);
			} catch (Exception ignored) {
			}
		}

	}

	@Override
	public final void onStart() {
		super.onStart();
		if (appContext != null) {
			BroadcastHub hub = BroadcastHub.getInstance(appContext);
			IntentFilter filter = new IntentFilter("zennotec.launcher.jarvis.ACTION_NOTIFICATION_BADGES_CHANGED");
			hub.register(badgeReceiver, filter);

			// Updates the badges once at start, so changes made while the receiver was
			// unregistered show without waiting for the next broadcast.
			refreshBadges();
		}
	}

	/* ----------- Setup ----------- */

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fragment_folder, container, false);
		folderStore = new PreferenceStore(appContext, 2);
		handler = new Handler();
		if (requireHostActivity().getWindow() != null) {
			int color;
			// Theme mode 0 paints both system bars black. Any other mode uses that mode's theme
			// colour.
			if (ThemeUtils.getThemeMode(appContext) == 0) {
				color = Color.BLACK;
			} else {
				color = ThemeUtils.themeColor(ThemeUtils.getThemeMode(appContext));
			}
			requireHostActivity().getWindow().setNavigationBarColor(color);
			requireHostActivity().getWindow().setStatusBarColor(color);
		}
		rootLayout = rootView.findViewById(R.id.rootView);
		optionsButton = rootView.findViewById(R.id.imgOptions);
		rootLayout.setOnDragListener(this);
		emptyIconView = rootView.findViewById(R.id.emptyIcon);
		folderContainer = rootView.findViewById(R.id.folder_container);
		folderRoot = rootView.findViewById(R.id.folder_root);

// Background based on theme
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(screenWidth * 3 / 100); // 24px if screenWidth=800
		bg.setColor(ThemeUtils.getThemeMode(appContext) == 0 ?
				ThemeUtils.getBackgroundColor(appContext, 0.10f) :
				ThemeUtils.getAccentColor(appContext)
		);
		// Load custom category background if active
		if (ThemeManager.getInstance(appContext).isCustomThemeActive()) {
			String basePath = ThemeManager.getInstance(appContext).getCurrentTheme().assets.categoryOpenBg;
			// With a custom theme that has a category image path, the background is handed to a
			// CategoryBgLoader built with the gradient. In every other case the plain gradient is
			// applied right away.
			if (basePath != null) {
				Glide.with(appContext).load(basePath).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop()
						.into(new CategoryBgLoader(this, bg));
			} else {
				folderRoot.setBackground(bg);
			}
		} else {
			folderRoot.setBackground(bg);
		}

		// The panel starts transparent and fades in over 600 ms.
		folderRoot.setAlpha(0f);  // Start hidden
		folderRoot.animate()
				.alpha(1f)
				.setDuration(600);

		final RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT
		);
		rootLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		int marginPadding=screenWidth*5/100;

		// With a width of 1080 and a height of 2400, the panel gets 54 px side margins and a 720
		// px bottom margin, which keeps it clear of the lower part of the screen.
		rootLayoutParams.setMargins(marginPadding, 0, marginPadding,screenHeight*30/100);
		folderRoot.setLayoutParams(rootLayoutParams);
		// 3% of width
		int padding = screenWidth * 3 / 100;
		int paddingvertical = screenHeight * 2 / 100;
		folderRoot.setPadding(padding, paddingvertical, padding, paddingvertical);
		// A click on the area around the panel is handled by ClickHandler2 in mode 0.
		rootLayout.setOnClickListener(new ClickHandler2(this, 0));

		// Drop bar (initially hidden)
		dropBar = new LinearLayout(appContext);
		// With a width of 1080, the bar is 162 px tall, and it sits 5% of the screen height above
		// the bottom edge.
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				screenWidth * 15 / 100 // height = 15% of screen width
		);
		barParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		barParams.setMargins(0, 0, 0, screenHeight * 5 / 100); // 5% of screen height
		dropBar.setLayoutParams(barParams);
		rootLayout.addView(dropBar);

// Settings drop view
		settingsDropView = new ImageView(appContext);
		LinearLayout.LayoutParams settingsParams = new LinearLayout.LayoutParams(
				screenWidth * 25 / 100, // 25% of width
				screenWidth * 15 / 100  // 15% of width
		);
		settingsDropView.setLayoutParams(settingsParams);
		settingsDropView.setImageResource(R.drawable.drop_settings);
		int pad = screenWidth * 2 / 100; // 2% of width
		settingsDropView.setPadding(pad, pad, pad, pad);
		dropBar.addView(settingsDropView);

// Remove drop view
		removeDropView = new ImageView(appContext);
		LinearLayout.LayoutParams removeParams = new LinearLayout.LayoutParams(
				screenWidth * 25 / 100,
				screenWidth * 15 / 100
		);
		removeDropView.setLayoutParams(removeParams);
		removeDropView.setImageResource(R.drawable.cross_icon);
		int pad1 = screenWidth * 2 / 100;
		removeDropView.setPadding(pad1, pad1, pad1, pad1);
		dropBar.addView(removeDropView);
		// Stays hidden until ACTION_DRAG_STARTED fades it in.
		dropBar.setVisibility(View.GONE);

// Just drop listener
		settingsDropView.setOnDragListener(this);
		// These tags are what onDrag compares against to choose between the settings and remove
		// actions.
		settingsDropView.setTag(settingsTag);
		removeDropView.setOnDragListener(this);
		removeDropView.setTag(removeTag);

		// Builds the grid now, after every view field it touches has been assigned.
		populateFolder();
		return rootView;
	}



	
	/* ----------- Folder population / icons ----------- */

	public final void populateFolder() {
		// Rebuilds the grid from storage. It hides the empty icon and clears the old cells and
		// list first, so repeated calls never duplicate cells.
		emptyIconView.setVisibility(View.GONE);
		this.folderContainer.removeAllViews();
		if (this.folderItems != null) this.folderItems.clear();
		// Without arguments the list stays cleared, so the empty-folder branch below runs.
		if (getArguments() != null) {
			folderName = getArguments().getString("ARG_FOLDER_NAME");
			folderItems = this.folderStore.loadList(this.folderName);
		}
		this.typeface = ThemeUtils.getTypeface(this.appContext);
		iconShape = ThemeUtils.getIconShape(appContext);
		if (!this.folderItems.isEmpty()) {
			for (int i = 0; i < this.folderItems.size(); i++) {
				// For example, "TAG//pkg//Act//7" splits into four parts, the last being the user
				// serial.
				String[] dataParts = ((String) this.folderItems.get(i)).split("//");
				// Entries with fewer than three parts build no cell, but they still use up index
				// i, so cell ids keep matching list positions.
				if (dataParts.length > 2) {
					String tag = dataParts[0];
					String packageName = dataParts[1];
					String activityName = dataParts[2];
					UserHandle userHandle = null;
					// Without a fourth part, userHandle stays null.
					if (dataParts.length > 3) {
						String userSerial = dataParts[3];
						userHandle = ThemeUtils.getUserHandle(this.appContext, userSerial);
					}

					// --- Outer container: icon + label inside ---
					RelativeLayout appLayout = new RelativeLayout(this.appContext);
					// Each cell is 21% of the width, which fits four per row in the flow layout.
					// Wide layout widens it to 80% further down.
					appLayout.setLayoutParams(new FrameLayout.LayoutParams(
							screenWidth * 21/100,
							FrameLayout.LayoutParams.WRAP_CONTENT
					));

					appLayout.setGravity(Gravity.CENTER_HORIZONTAL);

					// 13% of the width, passed through scaleToDensity before it is used as the
					// icon size.
					int iconSizePx = screenWidth * 13/100;
// Convert to pixels:
					int iconSizeDp = MathUtil.scaleToDensity(appContext,iconSizePx);

// --- Icon ImageView ---
					if(!ThemeUtils.isWideLayout(appContext)) {

						ShapeableImageView appIcon = new ShapeableImageView(this.appContext);

						RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
								iconSizeDp, iconSizeDp
						);
						iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						appIcon.setLayoutParams(iconParams);

						appLayout.addView(appIcon);

						// Load icon + theme
						ThemeUtils.loadAppIcon(
								this.appContext,
								packageName,
								activityName,
								this.iconShape,
								appIcon,
								userHandle
						);
						// Dims the icon with a black filter at alpha 60 only for the "default_app"
						// shape when no custom icon background is set.
						if (ThemeUtils.getIconShape(appContext).equalsIgnoreCase("default_app") && !ThemeUtils.hasCustomIconBg(appContext))
							appIcon.setColorFilter(Color.argb(60, 0, 0, 0));
						ThemeUtils.applyIconStyle(appContext, appIcon);

						ThemeUtils.resetIconState(appIcon);

						// Only cells that have an icon get a badge here. Wide-layout cells have no
						// ShapeableImageView, and refreshBadges skips them too.
						IconLoader2.updateBadgeForPackage(appLayout, appIcon, packageName);
					}
					// --- Label TextView below icon ---
					TextView appLabel = new TextView(this.appContext);
					appLabel.setTypeface(this.typeface);
					appLabel.setGravity(Gravity.CENTER_HORIZONTAL);
					appLabel.setTextColor(ThemeUtils.getSecondaryTextColor(appContext));

					RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT
					);
					int margin;
					// Places the label under the icon. With a width of 1080, the non-wide case
					// gives 151 - 140 = 11 px plus iconSizeDp. Wide layout uses 14% of the width,
					// and its params are replaced again below.
					if(ThemeUtils.isWideLayout(appContext))
						margin=screenWidth*14/100;
					else
						margin = (screenWidth * 14/100-(screenWidth * 13/100))+(iconSizeDp); // small gap under icon
					labelParams.setMargins(screenWidth/100, margin, screenWidth/100, screenHeight*2/100);
					appLabel.setLayoutParams(labelParams);
					appLabel.setMaxLines(1);
					appLabel.setEllipsize(TextUtils.TruncateAt.END);

					// label text
					PackageManager pm = this.appContext.getPackageManager();
					String appName;
					try {
						appName = pm.getApplicationLabel(
								pm.getApplicationInfo(packageName, 0)
						).toString();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						// An uninstalled package still gets a cell, labelled "(unknown)".
						appName = "(unknown)";
					}
					appLabel.setText(appName);

					appLayout.addView(appLabel);
					// Save package name for badge
					appLayout.setTag(R.id.tag_package_name, packageName);
					// Wide layout shows only a larger, accent-coloured label in a row that is 80%
					// of the width.
					if(ThemeUtils.isWideLayout(appContext)) {
						appLabel.setTextColor(ThemeUtils.getAccentTextColor(appContext));
						appLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
						appLabel.setGravity(Gravity.CENTER_VERTICAL);
						RelativeLayout.LayoutParams labelParams2 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT
						);
						int margin2=screenWidth*2/100;
						labelParams2.setMargins(margin2, margin2, margin2, margin2);
						appLabel.setLayoutParams(labelParams2);
						appLayout.setLayoutParams(new FrameLayout.LayoutParams(
								screenWidth * 80 / 100,
								FrameLayout.LayoutParams.WRAP_CONTENT
						));
						appLayout.setGravity(Gravity.CENTER_VERTICAL);

					}
					// The plain tag marks the cell as a drop target for reordering. It is separate
					// from the keyed package tag set above, so both coexist.
					appLayout.setTag("IN_FOLDER_STILL_TAG");
					appLayout.setOnDragListener(this);
					// The id is the index into folderItems that onDrag uses for Collections.swap
					// and remove.
					appLayout.setId(i);

					this.folderContainer.addView(appLayout);
					// Single-element arrays give FolderTouchListener mutable per-cell state that
					// lasts across touch events.
					final Runnable[] longPressRunnable = new Runnable[1];
					final boolean[] isLiquidMode = {false};
					final BillingController[] liquidPreview = new BillingController[1];

					appLayout.setOnTouchListener(new FolderTouchListener(this, isLiquidMode, liquidPreview, longPressRunnable, appLayout, packageName, activityName, i, userHandle));

				}
			}
		} else if (this.folderItems.isEmpty()) {
			// The empty icon fades in only to 30% opacity over 300 ms, centred at half the screen
			// width.
			emptyIconView.setVisibility(View.VISIBLE);
			emptyIconView.setAlpha(0f); // start invisible

			// centered empty icon
			emptyIconView.animate()
					.alpha(0.30f)
					.setDuration(300);
			int iconSize = screenWidth * 50 / 100;
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
					iconSize,
					iconSize
			);
			iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			emptyIconView.setLayoutParams(iconParams);
		}
		// Bound on every rebuild, in both the filled and the empty branch.
		this.optionsButton.setOnClickListener(new ClickHandler2(this, 1));
	}



	/**
	 * Re-applies badges without rebuilding the grid. It returns early before onCreateView, when no
	 * container exists yet.
	 */
	public final void refreshBadges() {
		if (folderContainer == null) return;
		int count = folderContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			View cellView = folderContainer.getChildAt(i);
			Object tag = cellView.getTag(R.id.tag_package_name);
			// Only cells carrying the keyed package tag are updated.
			if (!(tag instanceof String)) continue;
			String pkg = (String) tag;

			// find ShapeableImageView child in the cell
			if (cellView instanceof ViewGroup) {
				ViewGroup layout = (ViewGroup) cellView;
				View imageChild = null;
				for (int j = 0; j < layout.getChildCount(); j++) {
					View child = layout.getChildAt(j);
					// Only the first ShapeableImageView in a cell is used for the badge.
					if (child instanceof ShapeableImageView) {
						imageChild = child;
						break;
					}
				}
				if (imageChild != null) {
					IconLoader2.updateBadgeForPackage(layout, imageChild, pkg);
				}
			}
		}
	}

	public final void fadeDropBar(boolean fadeIn) {
		if (dropBar == null) return; // safety check

		// Fading in makes the bar visible at alpha 0 before it animates to 1 over 500 ms. Fading
		// out animates to 0 and then runs DelayedRunnable in mode 1.
		if (fadeIn) {
			dropBar.setVisibility(View.VISIBLE);
			dropBar.setAlpha(0f); // start transparent
			dropBar.animate().alpha(1f).setDuration(500);
		} else {
			dropBar.animate().alpha(0f)
					.withEndAction(new DelayedRunnable(this, 1))
					.setDuration(500);
		}
	}

	/* ----------- Small helpers ----------- */

	public static void resetView(View view) {
		// Undoes every visual change a drag may leave on a cell: alpha, visibility, a fill-after
		// TranslateAnimation and translation. A null view is ignored.
		if (view == null) return;
		view.setAlpha(1f);
		view.setVisibility(View.VISIBLE);
		view.clearAnimation();
		view.setTranslationX(0f);
		view.setTranslationY(0f);
	}

	/* ----------- Drag event handling ----------- */

	@Override
	public final boolean onDrag(View targetView, DragEvent dragEvent) {
		// The local state is the view being dragged, and it is cast to ViewGroup for the id
		// lookups below.
		View draggedView = (View) dragEvent.getLocalState();
		ViewGroup draggedGroup = (ViewGroup) draggedView;
		int action = dragEvent.getAction();

		switch (action) {
			case DragEvent.ACTION_DRAG_LOCATION: {
				// The first location event of a drag records the origin, since 0 marks it as
				// unset.
				if (touchDownX == 0) touchDownX = dragEvent.getX();
				if (touchDownY == 0) touchDownY = dragEvent.getY();
				// dismiss the popup once the drag moved far enough
				float threshold = screenWidth * 4 / 100;
				// The app menu closes once the pointer leaves a square around the origin. With a
				// width of 1080, the threshold is 43 px, so x beyond origin ± 43 dismisses it.
				if (dragEvent.getX() > touchDownX + threshold || dragEvent.getX() < touchDownX - threshold
						|| dragEvent.getY() > touchDownY + threshold || dragEvent.getY() < touchDownY - threshold) {
					AppMenuUtils.dismissPopup();
				}
				break;
			}
			case DragEvent.ACTION_DRAG_ENDED:
				touchDownX = 0;
				touchDownY = 0;
				// A drag can end without a drop, so the origin is cleared, the menu closed and all
				// cells restored here as well.
				AppMenuUtils.dismissPopup();

				if (this.folderContainer != null) {
					for (int i = 0; i < this.folderContainer.getChildCount(); i++) {
						View child = this.folderContainer.getChildAt(i);
						resetView(child);
					}
				}
				View finalView = (View) dragEvent.getLocalState();
				if (finalView != null) {
					// AnimationEndRunnable in mode 2 is posted on the dragged view and runs after
					// the current frame.
					finalView.post(new AnimationEndRunnable(this, finalView, draggedGroup, draggedView, 2));
				}

				break;
			case DragEvent.ACTION_DROP:
				touchDownX = 0;
				touchDownY = 0;

				// Reordering applies only when a cell marked still is dropped on by a cell whose
				// tag marks it as dragged from this folder.
				if (targetView.getTag() == "IN_FOLDER_STILL_TAG" && draggedView.getTag() == "IN_FOLDER_DRAG_TAG") {
					int draggedId = ((ViewGroup) draggedView).getId();
					int targetId = ((ViewGroup) targetView).getId();
					// Both ids are list indices. For example, dropping cell 4 on cell 1 exchanges
					// entries 1 and 4, which is saved before the grid is rebuilt from storage.
					Collections.swap(this.folderItems, targetId, draggedId);
					folderStore.saveList(folderName, this.folderItems);
					populateFolder();
					reloadPending = true;
					fadeDropBar(false);
				}


				if (draggedView.getTag() == "IN_FOLDER_DRAG_TAG") {
					if (targetView.getTag() == settingsTag) {
						int itemIndex = ((ViewGroup) draggedView).getId();
						targetView.animate().scaleX(1f).scaleY(1f).setDuration(300);
						final FragmentActivity host = requireHostActivity();
						// The dialog targets the statically recorded drag position and app, not
						// itemIndex.
						final int finalItemIndex = draggedPosition;
						final String finalPackageName = draggedPackage;
						final String finalActivityName = draggedClass;

						// Make sure activity is still valid
						if (!host.isFinishing() && !host.isDestroyed()) {
							// Everything is built only while the host activity is alive, so a drop
							// during teardown opens no dialog.
							int contentWidth = ViewUtils.getContentWidth(host);
							int height = host.getResources().getDisplayMetrics().heightPixels;

							// The dialog is set up here, and a new Thread running PopupOpener then
							// fills the icon, name and option rows.
							final ActionDialog actionDialog = new ActionDialog(host);
							actionDialog.setContentView(R.layout.pop_up_option);
							ThemeUtils.applyDialogBackground(host,actionDialog.findViewById(R.id.main_container), 0f);

							// Bind UI elements
							final RoundedImageView appIcon = (RoundedImageView) actionDialog.findViewById(R.id.imageView20);
							final TextView txtAppName = (TextView) actionDialog.findViewById(R.id.app_name_text);
							final LinearLayout optionsContainer = (LinearLayout) actionDialog.findViewById(R.id.pop_up_option_lay);
							if (appIcon != null) {
								int pad = contentWidth / 200;
								appIcon.setPadding(pad, pad, pad, pad);
								appIcon.setCornerRadius(0f);
							}
							if (txtAppName != null) {
								txtAppName.setMaxLines(1);
								txtAppName.setEllipsize(TextUtils.TruncateAt.END);
								txtAppName.setTypeface(ThemeUtils.getTypeface(host));
								txtAppName.setGravity(Gravity.CENTER_VERTICAL);
								txtAppName.setTextColor(ThemeUtils.getPrimaryTextColor(host));
							}
							// Launch async task to load app details

							new Thread(new PopupOpener(this,host,finalPackageName, finalActivityName, txtAppName, appIcon, actionDialog, optionsContainer, finalItemIndex)).start();
						}
					}


					if (targetView.getTag() == removeTag) {
						int itemIndex = ((ViewGroup) draggedView).getId();
						// The id is the list index, so removing it deletes exactly the dragged
						// entry. The shorter list is saved and the grid rebuilt so the ids are
						// reassigned from 0.
						this.folderItems.remove(itemIndex);
						reloadPending = true;
						folderStore.saveList(this.folderName, this.folderItems);
						populateFolder();
					}
				}
				// Every drop hides the bar, whether or not an action ran.
				fadeDropBar(false);
				break;

			case DragEvent.ACTION_DRAG_ENTERED:
				if (targetView.getTag() == "IN_FOLDER_STILL_TAG" && draggedView.getTag() == "IN_FOLDER_DRAG_TAG") {
					int[] startLoc = new int[2];
					draggedView.getLocationInWindow(startLoc);
					int startX = startLoc[0];
					int startY = startLoc[1];
					int[] draggedLoc = new int[2];
					draggedView.getLocationInWindow(draggedLoc);
					int draggedX = draggedLoc[0];
					int draggedY = draggedLoc[1];
					// Both locations come from the dragged view, so these offsets are 0 and newX
					// equals draggedX - targetX. For a target at x 300 and a dragged cell at x
					// 100, the target slides -200 px onto the dragged cell's spot.
					int xOffset = startX - draggedX;
					int yOffset = startY - draggedY;
					int[] targetLoc = new int[2];
					targetView.getLocationInWindow(targetLoc);
					int targetX = targetLoc[0];
					int targetY = targetLoc[1];
					int[] draggedLoc2 = new int[2];
					draggedView.getLocationInWindow(draggedLoc2);
					int draggedY2 = draggedLoc2[1];
					int xDiff = targetX - draggedX;
					int yDiff = targetY - draggedY2;
					int newX = xOffset - xDiff;
					int newY = yOffset - yDiff;
					// Fill-after keeps the target at its shifted spot until EXITED plays the
					// reverse slide or resetView clears it.
					this.slideAnimation = new TranslateAnimation(0.0F, (float) newX, 0.0F, (float) newY);
					this.slideAnimation.setDuration(200L);
					this.slideAnimation.setFillEnabled(true);
					this.slideAnimation.setFillAfter(true);
					this.slideAnimation.setFillEnabled(true);
					targetView.startAnimation(this.slideAnimation);
				}
				if (targetView.getTag() == settingsTag && draggedView.getTag() == "IN_FOLDER_DRAG_TAG") {
					// Scales the settings target up while a folder cell hovers over it. EXITED and
					// DROP scale it back to 1.
					targetView.animate().scaleX(1.25f).scaleY(1.2f).setDuration(150);


				}

				break;
			case DragEvent.ACTION_DRAG_EXITED:
				if (targetView.getTag() == "IN_FOLDER_STILL_TAG" && draggedView.getTag() == "IN_FOLDER_DRAG_TAG") {
					int[] startLoc2 = new int[2];
					draggedView.getLocationInWindow(startLoc2);
					int startX2 = startLoc2[0];
					int startY2 = startLoc2[1];
					int[] draggedLoc3 = new int[2];
					draggedView.getLocationInWindow(draggedLoc3);
					int draggedX3 = draggedLoc3[0];
					int draggedY3 = draggedLoc3[1];
					int xOffset2 = startX2 - draggedX3;
					int yOffset2 = startY2 - draggedY3;
					int[] targetLoc2 = new int[2];
					targetView.getLocationInWindow(targetLoc2);
					int targetX2 = targetLoc2[0];
					int targetY2 = targetLoc2[1];
					int[] draggedLoc4 = new int[2];
					draggedView.getLocationInWindow(draggedLoc4);
					int draggedY4 = draggedLoc4[1];
					int xDiff2 = targetX2 - draggedX3;
					int yDiff2 = targetY2 - draggedY4;
					int newX2 = xOffset2 - xDiff2;
					int newY2 = yOffset2 - yDiff2;
					// Plays the ENTERED slide in reverse, from the same offset back to 0 over 200
					// ms.
					this.slideAnimation = new TranslateAnimation((float) newX2, 0.0F, (float) newY2, 0.0F);
					this.slideAnimation.setDuration(200L);
					this.slideAnimation.setFillAfter(true);
					targetView.startAnimation(this.slideAnimation);
				}
				if (targetView.getTag() == settingsTag && draggedView.getTag() == "IN_FOLDER_DRAG_TAG") {
					targetView.animate().scaleX(1f).scaleY(1f).setDuration(300);

				}
				break;
			case DragEvent.ACTION_DRAG_STARTED:
				Log.e("drag_started","------");
				// Every view using this listener gets the start event, and each one shows the drop
				// bar.
				fadeDropBar(true);

				break;
			default:
				break;
		}

		// Returning true for every event, including ACTION_DRAG_STARTED, keeps each view receiving
		// the events of the current drag.
		return true;
	}
}
