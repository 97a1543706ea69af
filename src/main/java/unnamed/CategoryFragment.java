/*
 * A launcher page that shows apps grouped into user categories: a side rail lists the categories
 * and a grid shows the apps of the selected one. Category data is loaded on a single background
 * executor and pushed back through showCategory and updateCategoryViews, while broadcast receivers
 * registered in onCreate trigger reloads. The fragment is both a drag source and a drop target for
 * the activity's drag controller: onDragEnter, onDragOver, acceptDrop, onDrop and onDropCompleted
 * share the pending-item fields, and resetDragState clears them and runs any reload deferred
 * during the drag. Edit mode, theming, the watermark letter and a full-screen app picker dialog
 * hang off the same views.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.OneShotPreDrawListener;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.category.CategoryGridAdapter;
import zennotec.launcher.jarvis.category.CategoryRailView;
import zennotec.launcher.jarvis.category.CategorySpineLabel;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CategoryFragment extends BaseFragment implements DropTarget, DragSource {
    /**
     * Static, so it is shared by every instance; onDestroyView clears it only when it still points
     * at this fragment's own header view.
     */
    public static RelativeLayout topHeaderLayout;
    /**
     * One listener instance shared by the content view and the empty-state view.
     */
    public static final TouchConsumer touchConsumer = new TouchConsumer(0);
    public RecyclerView recyclerView;
    public CategoryGridAdapter adapter;
    public CategoryRailView railView;
    public View contentView;
    public View emptyStateView;
    public View railDivider;
    public View railPanel;
    public TextView noCategoriesText;
    public TextView currentNameText;
    public TextView currentCountText;
    public ImageView overflowButton;
    public View headerTick;
    public View headerRule;
    public TextView watermarkText;
    public CategorySpineLabel spineLabel;
    /**
     * Starts false, so the first setHeaderHidden(false) is a no-op and the views keep their
     * inflated visibility.
     */
    public boolean headerHidden;
    public Context context;
    /**
     * Column count of the grid, computed in onCreateView and kept between 4 and 8.
     */
    public int gridSpan = 4;
    /**
     * Name of the category last shown; showCategory compares against it to play the entrance
     * animation only when the category actually changes.
     */
    public String selectedCategoryName;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Single thread, so category loads queued by loadCategories run one at a time in submission
     * order; shut down in onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Built in onCreate: each entry pairs a localized label with a fixed English key.
     */
    public final ArrayList<FolderItem> defaultCategories = new ArrayList<>();
    public ObjectAnimator fadeAnimator;
    public TextView categoryText;
    public ImageView editButton;
    public ImageView addButton;
    public ImageView topLineView;
    public RelativeLayout headerLayout;
    /**
     * While true, loadCategories only queues a reload instead of running it; resetDragState clears
     * it.
     */
    public boolean updatePending;
    /**
     * The item being dragged out of this grid, together with the view and category it came from;
     * all three are cleared by resetDragState.
     */
    public AppFolderItem pendingItem;
    public View pendingSourceView;
    public AppEntry4 sourceCategory;
    /**
     * Adapter positions of the dragged item and of its intended drop slot; -1 means no position.
     */
    public int dragPosition = -1;
    public int dropPosition = -1;
    public DragTouchHelper dragHelper;
    public boolean highlighted;
    public View highlightedView;
    /**
     * Reused by interceptsAt for every hit test instead of allocating a new Rect.
     */
    public final Rect railBounds = new Rect();
    /**
     * A reload requested while a drag was pending; refreshQueuedFlag records whether any of the
     * deferred requests asked for a forced reload.
     */
    public boolean refreshQueued;
    public boolean refreshQueuedFlag;
    /**
     * Scratch buffer for getLocationOnScreen in positionAt.
     */
    public final int[] screenLocation = new int[2];
    public boolean refreshForced;
    /**
     * Held so onDestroy can dismiss the picker if it is still showing.
     */
    public Dialog fullscreenDialog;
    /**
     * Four receivers on the same class, told apart by the integer passed with this fragment; each
     * is registered for one action in onCreate and unregistered in onDestroy.
     */
    public final CategoryReceiver reloadCatReceiver = new CategoryReceiver(this, 0);
    public final CategoryReceiver mainActivityChangesReceiver = new CategoryReceiver(this, 1);
    public final CategoryReceiver loadHomeIconsReceiver = new CategoryReceiver(this, 2);
    public final CategoryReceiver badgesReceiver = new CategoryReceiver(this, 3);

    /**
     * Tells whether a category already holds the given home item: package name must match and the
     * user handles must match, with null and empty handles counted as equal. Returns false at once
     * when the item has no payload id. Example: item handle "" and folder entry handle null both
     * become null, so Objects.equals returns true.
     */
    public static boolean containsItem(AppEntry4 category, HomeGridItem item) {
        String payloadId = item.getPayloadId();
        if (payloadId == null) return false;
        String userHandle = item.getUserHandle();
        Iterator<AppFolderItem> it = category.apps.iterator();

        while (it.hasNext()) {
            AppFolderItem folderItem = it.next();
            if (payloadId.equals(folderItem.packageName)) {
                String itemHandle = folderItem.userHandle;
                // Empty and null are folded together so an entry saved without a handle still
                // matches an item with an empty one.
                if (itemHandle == null || itemHandle.isEmpty()) {
                    itemHandle = null;
                }

                if (userHandle == null || userHandle.isEmpty()) {
                    userHandle = null;
                }

                if (Objects.equals(itemHandle, userHandle)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Keeps the context for later lifecycle calls; onCreate relies on it being set before it
     * registers receivers.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Rebuilds the default category list on every create, so repeated creates never duplicate
     * entries.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<FolderItem> categories = defaultCategories;
        categories.clear();
        categories.add(new FolderItem(getString(R.string.category_social), "Social"));
        categories.add(new FolderItem(getString(R.string.category_media), "Media"));
        categories.add(new FolderItem(getString(R.string.category_video), "Video"));
        categories.add(new FolderItem(getString(R.string.category_games), "Games"));
        categories.add(new FolderItem(getString(R.string.category_shopping), "Shopping"));
        categories.add(new FolderItem(getString(R.string.category_lifestyle), "Lifestyle"));
        categories.add(new FolderItem(getString(R.string.category_music), "Music"));
        categories.add(new FolderItem(getString(R.string.category_photos), "Photos"));
        categories.add(new FolderItem(getString(R.string.category_productivity), "Productivity"));
        categories.add(new FolderItem(getString(R.string.category_tools), "Tools"));
        categories.add(new FolderItem(getString(R.string.category_buisness), "Business"));
        categories.add(new FolderItem(getString(R.string.category_communication), "Communication"));
        categories.add(new FolderItem(getString(R.string.category_entertainment), "Entertainment"));
        categories.add(new FolderItem(getString(R.string.category_transport), "Transport"));
        categories.add(new FolderItem(getString(R.string.category_personalization), "Personalization"));
        // Receivers are registered only when a context was attached; onDestroy unregisters the
        // same four under the same null check.
        Context ctx = this.context;
        if (ctx != null) {
            BroadcastHub broadcastHub = BroadcastHub.getInstance(ctx);
            IntentFilter intentFilter = new IntentFilter("reload_cat");
            broadcastHub.register(this.reloadCatReceiver, intentFilter);
            intentFilter = new IntentFilter("load_home_icons");
            broadcastHub.register(this.loadHomeIconsReceiver, intentFilter);
            intentFilter = new IntentFilter("main_activity_changes");
            broadcastHub.register(this.mainActivityChangesReceiver, intentFilter);
            intentFilter = new IntentFilter("zennotec.launcher.jarvis.ACTION_NOTIFICATION_BADGES_CHANGED");
            broadcastHub.register(this.badgesReceiver, intentFilter);
        }

    }

    /**
     * Inflates the layout, sizes the rail and grid for the screen, and wires every listener to
     * this fragment before applying the theme.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_category2, container, false);
        this.contentView = view.findViewById(R.id.cat_content);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.railView = view.findViewById(R.id.cat_rail);
        this.emptyStateView = view.findViewById(R.id.cat_empty_state);
        this.railDivider = view.findViewById(R.id.cat_rail_divider);
        this.railPanel = view.findViewById(R.id.cat_rail_panel);
        // Rail share of the screen width: 0.34 on large screens, 0.16 on a wide screen in
        // landscape, otherwise 0 which keeps the layout's own width.
        float railFraction;
        if (ViewUtils.isLargeScreen(this.context)) {
            railFraction = 0.34F;
        } else if (this.context == null || !ViewUtils.isWideScreen(this.context) || !ViewUtils.isLandscape(this.context)) {
            railFraction = 0.0F;
        } else {
            railFraction = 0.16F;
        }

        if (railFraction > 0.0F) {
            // Example: widthPixels 1080 with fraction 0.34 gives round(367.2) = 367 pixels for
            // both the rail and its panel.
            final int width = Math.round((float) getResources().getDisplayMetrics().widthPixels * railFraction);
            final View[] views = new View[]{this.railView, this.railPanel};

            for (int index = 0; index < 2; index++) {
                final View railPart = views[index];
                if (railPart != null && railPart.getLayoutParams() != null) {
                    railPart.getLayoutParams().width = width;
                    // Re-setting the same params object makes the view pick up the new width on
                    // the next layout.
                    railPart.setLayoutParams(railPart.getLayoutParams());
                }
            }
        }

        (this.noCategoriesText = view.findViewById(R.id.cat_no_categories)).setOnClickListener(new CategoryClickListener(this, 0));
        this.noCategoriesText.setOnLongClickListener(new CategoryLongClickListener(this, 2));
        this.currentNameText = view.findViewById(R.id.cat_current_name);
        this.currentCountText = view.findViewById(R.id.cat_current_count);
        this.overflowButton = view.findViewById(R.id.cat_overflow);
        this.headerTick = view.findViewById(R.id.cat_header_tick);
        this.headerRule = view.findViewById(R.id.cat_header_rule);
        this.watermarkText = view.findViewById(R.id.cat_watermark);
        (this.spineLabel = view.findViewById(R.id.cat_spine_label)).setVisibility(View.VISIBLE);
        this.categoryText = view.findViewById(R.id.category_text);
        this.editButton = view.findViewById(R.id.edit_cat_button);
        this.addButton = view.findViewById(R.id.add_image);
        this.topLineView = view.findViewById(R.id.top_line_cat);
        this.headerLayout = view.findViewById(R.id.cat_header);
        topHeaderLayout = view.findViewById(R.id.cat_top_header);
        WidgetUtils.applyBackground(this.headerLayout);
        this.adapter = new CategoryGridAdapter(this.context);
        // Wide landscape screens get more columns, derived from about 110 dp per column over 84%
        // of the width.
        boolean wide = this.context != null && ViewUtils.isWideScreen(this.context) && ViewUtils.isLandscape(this.context);
        int spanCount = 4;
        if (wide) {
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            if (!(metrics.density <= 0.0F)) {
                // Example: widthPixels 2400 at density 2.625 gives 2400 × 0.84 / 2.625 / 110 ≈
                // 6.98, rounded to 7; results are clamped to 4..8, and a zero or negative density
                // leaves the default of 4.
                spanCount = Math.max(4, Math.min(8, Math.round((float) metrics.widthPixels * 0.84000003F / metrics.density / 110.0F)));
            }
        }

        this.gridSpan = spanCount;
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, this.gridSpan));
        // On large screens the grid gets side padding of 7.5% of the width, e.g. 120 px each side
        // for 1600 px.
        if (ViewUtils.isLargeScreen(this.context)) {
            int padding = Math.round((float) getResources().getDisplayMetrics().widthPixels * 0.075F);
            RecyclerView list = this.recyclerView;
            list.setPadding(padding, list.getPaddingTop(), padding, this.recyclerView.getPaddingBottom());
            this.recyclerView.setClipToPadding(false);
        }

        this.recyclerView.setAdapter(this.adapter);
        // Children and padding are not clipped, so items dragged or animated past the grid edges
        // stay visible.
        this.recyclerView.setClipChildren(false);
        this.recyclerView.setClipToPadding(false);
        RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // Short move duration keeps live reordering during drags responsive.
            itemAnimator.setMoveDuration(110L);
        }

        this.recyclerView.addOnLayoutChangeListener(new LayoutChangeDispatcher(1, this));
        // The same handler class serves the adapter's drop, overflow and reorder callbacks and the
        // rail's selection, removal, reorder, rename and edit-mode callbacks, each as a fresh
        // instance bound to this fragment.
        this.adapter.dropTarget = new ItemRemovalHandler(this);
        this.adapter.overflowTarget = new ItemRemovalHandler(this);
        this.adapter.reorderTarget = new ItemRemovalHandler(this);
        // The drag helper drives item drags inside the grid, and the adapter is given it so items
        // can start drags themselves.
        this.dragHelper = new DragTouchHelper(new DragTouchCallback(0, this));
        this.dragHelper.attachToRecyclerView(this.recyclerView);
        this.adapter.dragController = this.dragHelper;
        this.recyclerView.addOnScrollListener(new ScrollToTopListener(0));
        this.railView.setRailEdge(8388613);
        this.railView.setOnCategorySelectedListener(new ItemRemovalHandler(this));
        this.railView.setOnCategoryRemoveListener(new ItemRemovalHandler(this));
        this.railView.setOnCategoriesReorderedListener(new ItemRemovalHandler(this));
        this.railView.setOnCategoryRenameListener(new ItemRemovalHandler(this));
        this.railView.setOnEditModeRequestListener(new ItemRemovalHandler(this));
        // Click listeners are told apart by the integer code passed alongside this fragment.
        this.addButton.setOnClickListener(new CategoryClickListener(this, 2));
        this.editButton.setOnClickListener(new CategoryClickListener(this, 3));
        this.overflowButton.setOnClickListener(new CategoryClickListener(this, 4));
        view.findViewById(R.id.cat_empty_add).setOnClickListener(new CategoryClickListener(this, 5));
        // Gestures on the grid go through a GestureDetector before the touch listener handles
        // them.
        GestureDetector detector = new GestureDetector(this.context, new GestureHandler(0, this));
        this.recyclerView.setOnTouchListener(new TouchListener2(detector, 0));
        this.emptyStateView.setOnLongClickListener(new CategoryLongClickListener(this, 0));
        this.emptyStateView.setOnClickListener(new CategoryClickListener(this, 1));
        this.emptyStateView.setOnTouchListener(touchConsumer);
        this.contentView.setOnLongClickListener(new CategoryLongClickListener(this, 1));
        this.contentView.setOnTouchListener(touchConsumer);
        // Applies colours and fonts; refreshTheme also starts the first category load, but only
        // once the fragment is added and a context exists.
        this.refreshTheme();
        return view;
    }

    /**
     * Stops the loader executor, drops the picker dialog and unregisters the broadcast receivers;
     * any exception is printed and swallowed so teardown continues.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        try {
            this.executor.shutdown();
            if (this.fullscreenDialog != null && this.fullscreenDialog.isShowing()) {
                this.fullscreenDialog.dismiss();
            }

            this.fullscreenDialog = null;
            if (this.context != null) {
                BroadcastHub broadcastHub = BroadcastHub.getInstance(this.context);
                broadcastHub.unregister(this.reloadCatReceiver);
                broadcastHub.unregister(this.loadHomeIconsReceiver);
                broadcastHub.unregister(this.mainActivityChangesReceiver);
                broadcastHub.unregister(this.badgesReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Undoes onViewCreated and clears transient UI state before the views go away.
     */
    @Override
    public final void onDestroyView() {
        FragmentActivity activity = getActivity();
        DragController dragController = null;
        if (activity instanceof MainActivity) {
            dragController = ((MainActivity) activity).dragLayerController;
        }

        // Removes this fragment from the drag controller's targets and clears the controller's
        // current target if it still points here.
        if (dragController != null) {
            dragController.dropTargets.remove(this);
            if (dragController.dropTarget == this) {
                dragController.dropTarget = null;
            }
        }

        // A pending press on the adapter is finished with an 80 ms duration and released.
        if (this.adapter != null) {
            BillingController pendingPress = this.adapter.pendingPress;
            if (pendingPress != null) {
                pendingPress.finish(80L);
                this.adapter.pendingPress = null;
            }
        }

        if (this.fadeAnimator != null) {
            this.fadeAnimator.cancel();
            this.fadeAnimator = null;
        }

        // The queued-refresh flags are cleared before resetDragState, because resetDragState would
        // otherwise start a reload while the view is being torn down.
        this.refreshQueued = false;
        this.refreshQueuedFlag = false;
        this.refreshForced = false;
        this.resetDragState();
        // Another instance may have replaced the static header, so it is cleared only when it is
        // this view's own header.
        if (topHeaderLayout != null) {
            View root = getView();
            if (root != null && topHeaderLayout == root.findViewById(R.id.cat_top_header)) {
                topHeaderLayout = null;
            }
        }

        super.onDestroyView();
    }

    /**
     * Leaves edit mode and finishes any pending press, so the fragment never resumes half way
     * through an edit.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (this.isEditMode()) {
            this.setEditMode(false);
        }

        if (this.adapter != null) {
            BillingController pendingPress = this.adapter.pendingPress;
            if (pendingPress != null) {
                pendingPress.finish(80L);
                this.adapter.pendingPress = null;
            }
        }

    }

    /**
     * Each resume reloads categories without forcing; during a drag this only queues the reload.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.loadCategories(false);
    }

    /**
     * Registers as a drop target with the activity's drag controller; the contains check keeps the
     * list free of duplicates when the view is recreated.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        DragController dragController = null;
        if (activity instanceof MainActivity) {
            dragController = ((MainActivity) activity).dragLayerController;
        }

        if (dragController != null && !dragController.dropTargets.contains(this)) {
            dragController.dropTargets.add(this);
        }

    }

    /**
     * Restyles the header, rail, watermark and grid from the current theme, then reloads
     * categories. Nothing happens without a context or before the fragment is added.
     */
    public final void refreshTheme() {
        if (this.context == null) return;
        if (isAdded()) {
            WidgetUtils.applyResponsiveLayout(topHeaderLayout);
            WidgetUtils.applyFullWidthLayout(this.headerLayout);
            WidgetUtils.applyIconLayout(this.editButton, true);
            WidgetUtils.applyIconLayout(this.addButton, false);
            WidgetUtils.applyLabelStyle(this.categoryText);
            if (this.categoryText != null) {
                ThemeUtils.applyTextStyle(this.context, this.categoryText);
            }

            // Accent colour shared by the header tick, header rule and watermark below.
            final int color = ThemeUtils.getAccentColor(this.context);
            if (this.currentNameText != null) {
                this.currentNameText.setTypeface(ThemeUtils.getTypeface(this.context), 1);
            }

            if (this.currentCountText != null) {
                this.currentCountText.setTypeface(ThemeUtils.getTypeface(this.context));
            }

            if (this.overflowButton != null) {
                this.overflowButton.setColorFilter(Color.parseColor("#BBBBBB"));
            }

            if (this.headerTick != null) {
                android.graphics.drawable.GradientDrawable tickBg = new android.graphics.drawable.GradientDrawable();
                tickBg.setColor(color);
                tickBg.setCornerRadius(getResources().getDisplayMetrics().density);
                this.headerTick.setBackground(tickBg);
            }

            if (this.headerRule != null) {
                // The rule fades from the accent at alpha 150 to fully transparent, running right
                // to left when rtl is true so the solid end sits at the start edge.
                boolean rtl = getResources().getConfiguration().getLayoutDirection() == 1;
                android.graphics.drawable.GradientDrawable rule = new android.graphics.drawable.GradientDrawable(rtl ? android.graphics.drawable.GradientDrawable.Orientation.RIGHT_LEFT : android.graphics.drawable.GradientDrawable.Orientation.LEFT_RIGHT, new int[]{ThemeUtils.withAlpha(color, 150), ThemeUtils.withAlpha(color, 0)});
                this.headerRule.setBackground(rule);
            }

            if (this.railPanel != null && this.context != null) {
                // Panel gradient from the bottom upward: base alpha 160 for theme mode 2 and 80
                // otherwise, then 55% of that, then transparent; e.g. 160 gives 160, 88, 0.
                final int bg = ThemeUtils.withAlpha(CompatUtils.getBackgroundColor(this.context), 255);
                final int baseAlpha = ThemeUtils.getThemeMode(this.context) == 2 ? 160 : 80;
                android.graphics.drawable.GradientDrawable panel = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP, new int[]{ThemeUtils.withAlpha(bg, baseAlpha), ThemeUtils.withAlpha(bg, Math.round((float) baseAlpha * 0.55F)), ThemeUtils.withAlpha(bg, 0)});
                this.railPanel.setBackground(panel);
            }

            if (this.watermarkText != null) {
                this.watermarkText.setTypeface(ThemeUtils.getTypeface(this.context));
                this.watermarkText.setTextSize(1, 190.0F);
                // Math.round(25.5F) is 26, so the watermark is the accent at roughly 10% opacity.
                this.watermarkText.setTextColor(ThemeUtils.withAlpha(color, Math.round(25.5F)));
            }

            if (this.spineLabel != null) {
                this.spineLabel.applyStyle();
            }

            WidgetUtils.applyCardStyle(this.noCategoriesText);
            if (this.noCategoriesText != null) {
                this.noCategoriesText.setTypeface(ThemeUtils.getTypeface(this.context));
            }

            // Both adapters are redrawn so item views pick up the new colours and the rail its new
            // accent.
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }

            if (this.railView != null) {
                this.railView.accentColor = ThemeUtils.getAccentColor(this.railView.getContext());
                this.railView.railAdapter.notifyDataSetChanged();
            }

            // A custom theme is applied by the theme manager; otherwise the default icons,
            // transparent top line, background and shadow style are set. Both paths end with a
            // non-forced reload.
            if (ThemeManager.getInstance(this.context).isCustomThemeActive()) {
                WidgetUtils.applyTextStyle(this.categoryText);
                ThemeManager.getInstance(this.context).applyTheme(this);
                this.loadCategories(false);
            } else {
                this.topLineView.setBackgroundColor(0);
                WidgetUtils.setTintedImage(this.addButton, R.drawable.ic_hud_add);
                WidgetUtils.setTintedImage(this.editButton, R.drawable.ic_hud_edit);
                WidgetUtils.applyBackground(this.headerLayout);
                WidgetUtils.applyShadowStyle(this.categoryText);
                this.loadCategories(false);
            }
        }

    }

    /**
     * Reports the content view's bounds as the drop area while added; when detached the target
     * passed on is null.
     */
    @Override
    public final void getDropRect(Rect rect) {
        View target;
        if (isAdded()) {
            target = this.contentView;
        } else {
            target = null;
        }

        LowPowerUtil.getViewBounds(target, rect);
    }

    /**
     * Clears all per-drag state and highlights; it is the single place where updatePending drops
     * back to false.
     */
    public final void resetDragState() {
        this.updatePending = false;
        this.pendingItem = null;
        this.pendingSourceView = null;
        this.sourceCategory = null;
        this.dragPosition = -1;
        this.dropPosition = -1;
        this.setHighlight(false);
        if (this.railView != null) {
            this.railView.setHighlightIndex(-1);
        }

        // A reload requested during the drag runs now that the drag is over
        if (this.refreshQueued) {
            this.refreshQueued = false;
            boolean force = this.refreshQueuedFlag;
            this.refreshQueuedFlag = false;
            this.loadCategories(force);
        }

    }

    /**
     * Handles a drop of a home item. Only apps are accepted, and the category is the rail entry
     * under the pointer, or the selected category when the point is over the grid. Returns true
     * only when the drop changed or confirmed category contents.
     */
    @Override
    public final boolean onDrop(DragEventInfo event) {
        if (isAdded() && this.railView != null) {
            HomeGridItem item = event.item;
            // Any item that AppCategoryUtils does not treat as an app is rejected before any state
            // changes.
            if (!AppCategoryUtils.isApp(item)) {
                return false;
            } else {
                // The rail index is taken before the highlights are cleared; it tells whether the
                // drop landed on the rail or on the grid.
                int railIndex = this.railView.indexAt(event.x, event.y);
                AppEntry4 target = this.categoryAt(event.x, event.y);
                this.setHighlight(false);
                this.railView.setHighlightIndex(-1);
                if (target == null) {
                    return false;
                } else {
                    DropTarget origin = event.source;
                    String targetName = target.name;
                    ArrayList targetApps = target.apps;
                    // A drag that started in this grid needs the pending item and its source
                    // category; without them the drop is refused.
                    if (origin == this) {
                        if (this.pendingItem == null) {
                            return false;
                        }

                        AppEntry4 source = this.sourceCategory;
                        if (source == null) {
                            return false;
                        }

                        // Dropped back into its own category: the order was already changed live
                        // by onDragOver, so the list is only saved, animations are snapped and the
                        // hidden source view is shown again.
                        if (target == source) {
                            this.persistCategories();
                            this.suspendItemAnimator();
                            if (this.pendingSourceView != null) {
                                this.pendingSourceView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Moving to another category is refused when that category already
                            // holds the app; otherwise the item is removed from its source,
                            // appended to the target and saved.
                            if (containsItem(target, item)) {
                                return false;
                            }

                            int index = this.sourceCategory.indexOf(this.pendingItem);
                            if (index >= 0) {
                                this.sourceCategory.apps.remove(index);
                            }

                            targetApps.add(this.pendingItem);
                            this.persistCategories();
                            AppEntry4 selected = this.railView.getSelectedCategory();
                            if (selected != null) {
                                this.adapter.setItems(selected.apps);
                            }

                            this.updateCategoryViews();
                            Toast.makeText(this.context, getString(R.string.category_moved_to, AppCategoryUtils.getDisplayName(this.context, targetName)), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A drop from outside this fragment; overRail is true when the pointer was
                        // over a rail entry.
                        boolean overRail;
                        if (railIndex >= 0) {
                            overRail = true;
                        } else {
                            overRail = false;
                        }

                        if (containsItem(target, item)) {
                            return false;
                        }

                        // A new folder entry is built from the home item; it stays null, and the
                        // drop fails, when no launch activity can be found.
                        Context ctx = this.context;
                        AppFolderItem newItem = null;
                        if (AppCategoryUtils.isApp(item)) {
                            String payloadId = item.getPayloadId();
                            String userHandle = item.getUserHandle();
                            String activityName = item.getActivityName();
                            // A missing activity name is looked up from the package and user
                            // handle.
                            if (activityName == null || activityName.isEmpty()) {
                                activityName = AppCategoryUtils.findLaunchActivity(ctx, payloadId, userHandle);
                            }

                            if (activityName != null) {
                                String label;
                                // A custom label wins; otherwise the label is resolved from a copy
                                // of the all-apps list, and a failed copy falls back to null.
                                if (item.getCustomLabel() != null && !item.getCustomLabel().isEmpty()) {
                                    label = item.getCustomLabel();
                                } else {
                                    ArrayList installedApps = null;
                                    if (AllAppsFragment.appList != null) {
                                        try {
                                            installedApps = new ArrayList<>(AllAppsFragment.appList);
                                        } catch (Exception e) {
                                            installedApps = null;
                                        }
                                    }

                                    label = AppCategoryUtils.getAppLabel(ctx, installedApps, payloadId, userHandle, null);
                                }

                                newItem = new AppFolderItem(payloadId, activityName, label, userHandle);
                            }
                        }

                        if (newItem == null) {
                            return false;
                        }

                        // Default is to append. A drop on the grid of the selected category
                        // inserts at the position under the pointer instead.
                        int insertAt = targetApps.size();
                        if (!overRail && target == this.railView.getSelectedCategory()) {
                            int position = this.positionAt(event.x, event.y);
                            if (position >= 0) {
                                insertAt = position;
                            }
                        }

                        // Math.min keeps the index within 0..size; e.g. size 5 and a computed
                        // position 7 inserts at 5.
                        targetApps.add(Math.min(insertAt, targetApps.size()), newItem);
                        this.persistCategories();
                        AppEntry4 selected = this.railView.getSelectedCategory();
                        if (selected != null) {
                            this.adapter.setItems(selected.apps);
                        }

                        this.updateCategoryViews();
                        // A toast appears only when the app went into a category other than the
                        // one on screen.
                        if (target != selected) {
                            Toast.makeText(this.context, getString(R.string.category_moved_to, AppCategoryUtils.getDisplayName(this.context, targetName)), Toast.LENGTH_SHORT).show();
                        }
                    }

                    return true;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Updates hover feedback while a drag moves over this fragment, and reorders the grid live for
     * drags that started here.
     */
    @Override
    public final void onDragOver(DragEventInfo event) {
        if (this.railView == null) {
            return;
        }

        final int targetIndex = this.railView.indexAt(event.x, event.y);
        // The rail entry under the pointer is highlighted only while the event reports hovering.
        this.railView.setHighlightIndex(event.hovering ? targetIndex : -1);
        final boolean isSpace = targetIndex < 0;

        // Own drags never show the grid outline; over the grid, each time the pointer enters
        // another cell the item moves there and dragPosition follows it, so repeated events over
        // the same cell do nothing.
        if (event.source == this) {
            this.setHighlight(false);
            if (isSpace) {
                final int x = event.x;
                final int y = event.y;
                if (dragPosition >= 0 && adapter != null && recyclerView.getVisibility() == View.VISIBLE) {
                    final int position = positionAt(x, y);
                    if (position >= 0 && position != dragPosition) {
                        adapter.moveItem(dragPosition, position);
                        dragPosition = position;
                    }
                }
            }
        } else {
            // External drags outline the grid only when the pointer is over the grid area, not the
            // rail, and hovering.
            this.setHighlight(isSpace && event.hovering);
        }

    }

    /**
     * Theme mode 0 uses a fixed dark grey; other modes use the theme's surface colour.
     */
    public final int getPanelColor() {
        return ThemeUtils.getThemeMode(this.context) == 0 ? Color.parseColor("#1A1A1A") : ThemeUtils.getSurfaceColor(this.context);
    }

    /**
     * Decides whether a drop would be accepted, using the same category lookup as onDrop.
     */
    @Override
    public final boolean acceptDrop(DragEventInfo event) {
        if (isAdded() && this.railView != null) {
            HomeGridItem item = event.item;
            if (!AppCategoryUtils.isApp(item)) {
                return false;
            } else {
                AppEntry4 target = this.categoryAt(event.x, event.y);
                if (target == null) {
                    return false;
                } else {
                    // A drag returning to its own source category is always accepted; anything
                    // else is refused when the target already contains the app.
                    return event.source == this && target == this.sourceCategory ? true : !containsItem(target, item);
                }
            }
        } else {
            return false;
        }
    }

    // Maps screen coordinates to an adapter position in the grid; a point below the last child maps to that child
    public final int positionAt(int x, int y) {
        if (this.recyclerView == null) {
            return -1;
        } else if (this.adapter.items.size() == 0) {
            return -1;
        } else {
            // Screen coordinates are turned into coordinates relative to the grid, matching the
            // children's left, top, right and bottom.
            this.recyclerView.getLocationOnScreen(this.screenLocation);
            int localX = x - this.screenLocation[0];
            int localY = y - this.screenLocation[1];

            int index;
            // Children are hit-tested from last to first; a child whose adapter position is -1 is
            // skipped.
            for (index = this.recyclerView.getChildCount() - 1; index >= 0; index--) {
                View child = this.recyclerView.getChildAt(index);
                if ((float) localX >= (float) child.getLeft() && (float) localX < (float) child.getRight() && (float) localY >= (float) child.getTop() && (float) localY < (float) child.getBottom()) {
                    int position = this.recyclerView.getChildAdapterPosition(child);
                    if (position >= 0) {
                        return position;
                    }
                }
            }

            // A point below the last child's bottom edge maps to that child's position, so
            // dropping in the space under the items targets the last slot; any other miss returns
            // -1.
            index = this.recyclerView.getChildCount() - 1;
            View lastChild = this.recyclerView.getChildAt(index);
            if (lastChild != null && (float) localY > (float) lastChild.getBottom()) {
                return this.recyclerView.getChildAdapterPosition(lastChild);
            } else {
                return -1;
            }
        }
    }

    /**
     * Entering is handled exactly like moving, so highlights appear on the first event.
     */
    @Override
    public final void onDragEnter(DragEventInfo event) {
        this.onDragOver(event);
    }

    /**
     * Edit mode lives on the rail; without a rail the fragment is never in edit mode.
     */
    public final boolean isEditMode() {
        return this.railView != null && this.railView.editMode;
    }

    /**
     * Clears both the rail highlight and the grid outline when the drag leaves.
     */
    @Override
    public final void onDragExit(DragEventInfo event) {
        if (this.railView != null) {
            this.railView.setHighlightIndex(-1);
        }

        this.setHighlight(false);
    }

    /**
     * Opens a full-screen picker for adding apps to the selected category. Nothing happens without
     * a selected category or a context, and the dialog is built only when the context is an
     * activity that is not finishing.
     */
    public final void showAppPicker() {
        AppEntry4 category = null;
        if (this.railView != null) {
            category = this.railView.getSelectedCategory();
        }

        if (category != null) {
            Context ctx = this.context;
            if (ctx != null) {
                ItemRemovalHandler listener = new ItemRemovalHandler(this);
                Dialog dialog = null;
                // The whole picker layout is built in code: a toolbar with back, title and done, a
                // search field, a hidden chip row, then a weighted list area.
                if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
                    dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.requestWindowFeature(1);
                    LinearLayout root = new LinearLayout(ctx);
                    root.setOrientation(1);
                    root.setBackgroundColor(ctx.getColor(R.color.ds_bg));
                    root.setPadding(IconUtils.dpToPx(ctx, 16), IconUtils.dpToPx(ctx, 32), IconUtils.dpToPx(ctx, 16), IconUtils.dpToPx(ctx, 32));
                    FrameLayout toolbar = new FrameLayout(ctx);
                    ImageView backButton = new ImageView(ctx);
                    backButton.setImageResource(R.drawable.baseline_arrow_back_ios_24);
                    backButton.setColorFilter(ctx.getColor(R.color.ds_icon));
                    // The back arrow dismisses the dialog directly.
                    backButton.setOnClickListener(new DismissClickListener(dialog, 0));
                    int backWidth = IconUtils.dpToPx(ctx, 24);
                    int backHeight = IconUtils.dpToPx(ctx, 40);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(backWidth, backHeight);
                    params.gravity = 8388627;
                    toolbar.addView(backButton, params);
                    TextView titleText = new TextView(ctx);
                    titleText.setText(AppCategoryUtils.getDisplayName(ctx, category.name));
                    titleText.setTextColor(ctx.getColor(R.color.ds_text_primary));
                    titleText.setTextSize(2, 20.0F);
                    titleText.setTypeface(ThemeUtils.getTypeface(ctx), 1);
                    FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, -2);
                    titleParams.gravity = 17;
                    toolbar.addView(titleText, titleParams);
                    TextView doneText = new TextView(ctx);
                    doneText.setText(R.string.done_str);
                    doneText.setTextColor(ctx.getColor(R.color.ds_text_primary));
                    doneText.setTextSize(2, 16.0F);
                    doneText.setTypeface(ThemeUtils.getTypeface(ctx), 1);
                    params = new FrameLayout.LayoutParams(-2, -2);
                    params.gravity = 8388629;
                    params.rightMargin = IconUtils.dpToPx(ctx, 8);
                    toolbar.addView(doneText, params);
                    int toolbarHeight = IconUtils.dpToPx(ctx, 50);
                    LinearLayout.LayoutParams toolbarParams = new LinearLayout.LayoutParams(-1, toolbarHeight);
                    root.addView(toolbar, toolbarParams);
                    EditText searchField = new EditText(ctx);
                    searchField.setHint(R.string.search_str);
                    searchField.setHintTextColor(ctx.getColor(R.color.ds_text_tertiary));
                    searchField.setTextColor(ctx.getColor(R.color.ds_text_primary));
                    searchField.setTypeface(ThemeUtils.getTypeface(ctx));
                    searchField.setPadding(IconUtils.dpToPx(ctx, 16), IconUtils.dpToPx(ctx, 10), IconUtils.dpToPx(ctx, 16), IconUtils.dpToPx(ctx, 10));
                    searchField.setSingleLine(true);
                    GradientDrawable searchBackground = new GradientDrawable();
                    searchBackground.setColor(ctx.getColor(R.color.ds_surface_hi));
                    searchBackground.setCornerRadius((float) IconUtils.dpToPx(ctx, 8));
                    searchBackground.setStroke(IconUtils.dpToPx(ctx, 1), ctx.getColor(R.color.ds_border));
                    searchField.setBackground(searchBackground);

                    // The search icon is optional; if it fails to load the field is shown without
                    // it.
                    try {
                        Drawable searchIcon = ctx.getDrawable(R.drawable.ic_picker_search);
                        if (searchIcon != null) {
                            searchIcon.setBounds(0, 0, IconUtils.dpToPx(ctx, 20), IconUtils.dpToPx(ctx, 20));
                            searchIcon.setTint(ctx.getColor(R.color.ds_icon_muted));
                            searchField.setCompoundDrawables(searchIcon, null, null, null);
                            searchField.setCompoundDrawablePadding(IconUtils.dpToPx(ctx, 8));
                        }
                    } catch (Exception e) {
                    }

                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                    rowParams.bottomMargin = IconUtils.dpToPx(ctx, 10);
                    root.addView(searchField, rowParams);
                    // The chip row starts hidden.
                    HorizontalScrollView chipScroll = new HorizontalScrollView(ctx);
                    chipScroll.setHorizontalScrollBarEnabled(false);
                    chipScroll.setVisibility(View.GONE);
                    LinearLayout chipRow = new LinearLayout(ctx);
                    chipRow.setOrientation(0);
                    FrameLayout.LayoutParams chipParams = new FrameLayout.LayoutParams(-2, -2);
                    chipScroll.addView(chipRow, chipParams);
                    rowParams = new LinearLayout.LayoutParams(-1, -2);
                    rowParams.bottomMargin = IconUtils.dpToPx(ctx, 10);
                    root.addView(chipScroll, rowParams);
                    // Height 0 with weight 1 lets the list area take all space left below the
                    // search field and chips.
                    RelativeLayout listContainer = new RelativeLayout(ctx);
                    rowParams = new LinearLayout.LayoutParams(-1, 0);
                    rowParams.weight = 1.0F;
                    root.addView(listContainer, rowParams);
                    RecyclerView appList = new RecyclerView(ctx);
                    appList.setLayoutManager(new LinearLayoutManager(ctx));
                    RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -1);
                    appList.setLayoutParams(listParams);
                    // Right padding of 30 dp leaves room beside the rows for the fast-scroll strip
                    // laid over the list.
                    appList.setPadding(0, 0, IconUtils.dpToPx(ctx, 30), 0);
                    appList.setClipToPadding(false);
                    listContainer.addView(appList);
                    FastScrollStripView fastScroll = new FastScrollStripView(ctx);
                    int stripWidth = IconUtils.dpToPx(ctx, 100);
                    RelativeLayout.LayoutParams stripParams = new RelativeLayout.LayoutParams(stripWidth, -1);
                    stripParams.addRule(21);
                    fastScroll.setLayoutParams(stripParams);
                    listContainer.addView(fastScroll);
                    TextView emptyText = new TextView(ctx);
                    RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(-2, -2);
                    emptyParams.addRule(13);
                    emptyText.setLayoutParams(emptyParams);
                    listContainer.addView(emptyText);
                    dialog.setContentView(root);
                    final Activity activity = (Activity) ctx;
                    // The binder holds all picker views, the selection listener, the category and
                    // the dialog; it is passed to a task on a new background thread while the
                    // dialog is shown.
                    AppPickerViews binder = new AppPickerViews(activity, doneText, appList, searchField, fastScroll, emptyText, chipScroll, chipRow, listener, category, dialog);
                    (new Thread(new BackgroundTask2(category, activity, binder, 8))).start();
                    dialog.show();
                    // A keyboard controller is attached to the search field and list, and when one
                    // is returned it is registered as the dismiss listener.
                    JarvisKeyboardController keyboardController = ScreenLockHelper.attachKeyboard(dialog, searchField, appList);
                    if (keyboardController != null) {
                        dialog.setOnDismissListener(new KeyboardDismissListener(keyboardController, 0));
                    }
                }

                // Stored even when no dialog was built, so a null here replaces any earlier
                // reference.
                this.fullscreenDialog = dialog;
            }
        }

    }

    /**
     * Claims touches that land inside the rail's hit bounds, but only while the rail is shown and
     * the fragment is added.
     */
    @Override
    public final boolean interceptsAt(int x, int y) {
        if (this.railView != null && isAdded() && this.railView.isShown()) {
            Rect bounds = this.railBounds;
            this.railView.getHitBounds(bounds);
            return bounds.contains(x, y);
        } else {
            return false;
        }
    }

    /**
     * Saves the rail's current category list; both the context and the rail must exist.
     */
    public final void persistCategories() {
        if (this.context != null && this.railView != null) {
            AppCategoryUtils.saveCategories(this.context, this.railView.getCategories());
        }

    }

    /**
     * Called after a drag that started here ends. A successful drop elsewhere removes the item
     * from its source category; a failed drop snaps the grid and reveals the source view. Drag
     * state is reset in every case.
     */
    @Override
    public final void onDropCompleted(DragSource target, DragEventInfo event, boolean success) {
        // The extra checks require that the drop landed outside this fragment and that the pending
        // item and source are still known.
        if (success && target != this && this.pendingItem != null && this.sourceCategory != null) {
            CategoryGridAdapter gridAdapter = this.adapter;
            if (gridAdapter != null) {
                int from = this.dragPosition;
                if (from >= 0) {
                    int to = this.dropPosition;
                    if (to >= 0 && from != to) {
                        gridAdapter.moveItem(from, to);
                        this.dragPosition = this.dropPosition;
                    }
                }
            }

            // The item is removed by index, and only when it is still present in the source
            // category.
            int index = this.sourceCategory.indexOf(this.pendingItem);
            if (index >= 0) {
                this.sourceCategory.apps.remove(index);
            }

            this.persistCategories();
            AppEntry4 selected;
            if (this.railView != null) {
                selected = this.railView.getSelectedCategory();
            } else {
                selected = null;
            }

            if (selected != null) {
                this.adapter.setItems(selected.apps);
            }

            this.updateCategoryViews();
        } else if (!success) {
            CategoryGridAdapter gridAdapter = this.adapter;
            if (gridAdapter != null) {
                int from = this.dragPosition;
                if (from >= 0) {
                    int to = this.dropPosition;
                    if (to >= 0 && from != to) {
                        gridAdapter.moveItem(from, to);
                        this.dragPosition = this.dropPosition;
                    }
                }
            }

            // Animations are snapped before the hidden source view becomes visible again.
            this.suspendItemAnimator();
            if (this.pendingSourceView != null) {
                this.pendingSourceView.setVisibility(View.VISIBLE);
            }
        }

        // Runs for every outcome, so a reload deferred during the drag is always replayed.
        this.resetDragState();
    }

    /**
     * Refreshes the rail and the header count, empty state and watermark for the selected category
     * without reloading the grid items.
     */
    public final void updateCategoryViews() {
        AppEntry4 selected = null;
        if (this.railView != null) {
            // The rail is redrawn so its counts and order reflect any change.
            this.railView.railAdapter.notifyDataSetChanged();
            this.railView.invalidate();
        }

        if (this.railView != null) {
            selected = this.railView.getSelectedCategory();
        }

        if (selected != null) {
            ArrayList apps = selected.apps;
            int count = apps.size();
            boolean editing = this.isEditMode();
            boolean notEditing = !editing;
            if (this.currentCountText != null) {
                this.currentCountText.setAllCaps(notEditing);
                this.currentCountText.setLetterSpacing(notEditing ? 0.22F : 0.0F);
            }

            TextView countText = this.currentCountText;
            String label;
            // Label rules: edit mode shows the edit hint; exactly one app uses the singular
            // string; every other count, including 0, uses the formatted plural with the number.
            if (editing) {
                label = getString(R.string.category_edit_hint);
            } else if (count == 1) {
                label = getString(R.string.category_app_count_one);
            } else {
                label = getString(R.string.category_app_count_other, count);
            }

            countText.setText(label);
            // An empty category hides the grid and shows the empty state with its hint and add
            // button.
            boolean empty = apps.isEmpty();
            this.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            this.emptyStateView.setVisibility(empty ? View.VISIBLE : View.GONE);
            if (empty) {
                ((TextView) this.emptyStateView.findViewById(R.id.cat_empty_hint)).setText(R.string.category_empty_hint);
                this.emptyStateView.findViewById(R.id.cat_empty_add).setVisibility(View.VISIBLE);
            }

            // The watermark task is posted so it runs after the new visibilities have been laid
            // out.
            if (this.watermarkText != null) {
                this.watermarkText.post(new DelayedAnimationTask(this, 0));
            }
        }

    }

    /**
     * Requests a category reload on the background executor; force is handed to the load task.
     */
    public final void loadCategories(boolean force) {
        // While a drag is in progress the reload is deferred until resetDragState
        if (this.updatePending) {
            this.refreshQueued = true;
            // OR keeps a forced request from being lost; e.g. calls with false then true leave
            // refreshQueuedFlag true.
            this.refreshQueuedFlag |= force;
        } else {
            DeferredAction3 task = new DeferredAction3(this, force, 0);
            this.executor.execute(task);
        }

    }

    /**
     * Switches the rail and grid into or out of edit mode and updates the header to match; does
     * nothing without a rail.
     */
    public final void setEditMode(boolean enabled) {
        if (this.railView == null) {
            return;
        }
        this.railView.setEditMode(enabled);
        // The grid is redrawn only when its mode really changes.
        if (this.adapter != null && this.adapter.editMode != enabled) {
            this.adapter.editMode = enabled;
            this.adapter.notifyDataSetChanged();
        }

        this.railView.performHapticFeedback(0);
        boolean notEditing = !enabled;
        if (this.currentCountText != null) {
            this.currentCountText.setAllCaps(notEditing);
            this.currentCountText.setLetterSpacing(notEditing ? 0.22F : 0.0F);
        }

        // Outside edit mode the count falls back to 0 when nothing is selected, which selects the
        // plural string.
        int count = 0;
        TextView countText = this.currentCountText;
        String label;
        if (enabled) {
            label = getString(R.string.category_edit_hint);
        } else {
            if (this.railView.getSelectedCategory() != null) {
                count = this.railView.getSelectedCategory().apps.size();
            }

            if (count == 1) {
                label = getString(R.string.category_app_count_one);
            } else {
                label = getString(R.string.category_app_count_other, count);
            }
        }

        countText.setText(label);
        // Page swiping on the main pager is turned off while editing and back on when editing
        // ends.
        ViewPager2 pager = MainActivity.viewPager;
        if (pager != null) {
            pager.setUserInputEnabled(notEditing);
        }

    }

    // Outlines the grid, or the empty state when the grid is hidden, while a dragged app hovers over it
    public final void setHighlight(boolean highlight) {
        // Repeated calls with the same value return at once, so drag events do not rebuild the
        // drawable each time.
        if (this.highlighted == highlight) return;
        this.highlighted = highlight;
        if (this.highlightedView != null) {
            this.highlightedView.setBackground(null);
            this.highlightedView = null;
        }
        if (highlight && this.recyclerView != null && this.emptyStateView != null) {
            // The outline goes on whichever of the grid or empty state is visible; the view is
            // remembered so its background can be cleared later.
            final View target = this.recyclerView.getVisibility() == View.VISIBLE ? this.recyclerView : this.emptyStateView;
            final int color = ThemeUtils.getAccentColor(this.context);
            final float density = getResources().getDisplayMetrics().density;
            GradientDrawable outline = new GradientDrawable();
            // Fill at alpha 20 and stroke at alpha 140 of the accent; the stroke is one dp rounded
            // to pixels and the corners are 16 dp, e.g. density 2.75 gives a 3 px stroke and 44 px
            // radius.
            outline.setColor(Color.argb(20, Color.red(color), Color.green(color), Color.blue(color)));
            outline.setStroke(Math.round(density), Color.argb(140, Color.red(color), Color.green(color), Color.blue(color)));
            outline.setCornerRadius(density * 16.0F);
            target.setBackground(outline);
            this.highlightedView = target;
        }
    }

    /**
     * Finishes running item animations and removes the animator, so the next layout jumps straight
     * to the final positions.
     */
    public final void suspendItemAnimator() {
        if (this.recyclerView == null) {
            return;
        }
        RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();
        if (itemAnimator == null) {
            return;
        }
        itemAnimator.endAnimations();
        this.recyclerView.setItemAnimator(null);
        // The saved animator is handed to a task that runs once just before the grid's next draw.
        OneShotPreDrawListener.add(this.recyclerView, new DispatchRunnable3(this, 13, itemAnimator));
    }

    /**
     * Shows one category in the header and grid, or the no-categories state when entry is null;
     * needs both the grid and its adapter.
     */
    public final void showCategory(AppEntry4 entry) {
        if (this.recyclerView == null) return;
        if (this.adapter == null) return;
        // Null means no categories: header decorations are hidden, edit mode is left, the grid is
        // emptied and only the no-categories text stays visible.
        if (entry == null) {
            this.selectedCategoryName = null;
            this.setHeaderHidden(true);
            if (this.isEditMode()) {
                this.setEditMode(false);
            }

            this.adapter.setItems(new ArrayList<>());
            this.currentNameText.setText("");
            this.currentCountText.setText("");
            this.overflowButton.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.GONE);
            this.emptyStateView.setVisibility(View.GONE);
            this.noCategoriesText.setVisibility(View.VISIBLE);
            this.updateWatermark(null);
        } else {
            this.setHeaderHidden(false);
            this.noCategoriesText.setVisibility(View.GONE);
            // changed is computed before the name is overwritten, so it compares the previous
            // category with the new one.
            boolean changed = !TextUtils.equals(this.selectedCategoryName, entry.name);
            this.selectedCategoryName = entry.name;
            this.adapter.setItems(entry.apps);
            this.currentNameText.setText(AppCategoryUtils.getDisplayName(this.context, entry.name));
            int count = entry.apps.size();
            boolean editing = this.isEditMode();
            boolean notEditing = !editing;
            if (this.currentCountText != null) {
                this.currentCountText.setAllCaps(notEditing);
                this.currentCountText.setLetterSpacing(notEditing ? 0.22F : 0.0F);
            }

            TextView countText = this.currentCountText;
            String label;
            if (editing) {
                label = getString(R.string.category_edit_hint);
            } else if (count == 1) {
                label = getString(R.string.category_app_count_one);
            } else {
                label = getString(R.string.category_app_count_other, count);
            }

            countText.setText(label);
            this.overflowButton.setVisibility(View.VISIBLE);
            boolean empty = entry.apps.isEmpty();
            this.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            this.emptyStateView.setVisibility(empty ? View.VISIBLE : View.GONE);
            if (empty) {
                ((TextView) this.emptyStateView.findViewById(R.id.cat_empty_hint)).setText(R.string.category_empty_hint);
                this.emptyStateView.findViewById(R.id.cat_empty_add).setVisibility(View.VISIBLE);
            }

            this.updateWatermark(entry);
            // The entrance animation is queued for the next pre-draw only when the category
            // changed, has apps and no drag is pending.
            if (changed && !empty && !this.updatePending) {
                RecyclerView list = this.recyclerView;
                if (list != null) {
                    OneShotPreDrawListener.add(list, new DelayedAnimationTask(this, 1));
                }
            }
        }

    }

    /**
     * Returns the rail entry under the point; any point not over an entry, such as the grid, falls
     * back to the selected category, which may be null.
     */
    public final AppEntry4 categoryAt(int x, int y) {
        if (this.railView == null) {
            return null;
        } else {
            int index = this.railView.indexAt(x, y);
            List<AppEntry4> categories = this.railView.getCategories();
            // The bounds check guards against an index from the rail outside the current category
            // list.
            return index >= 0 && index < categories.size() ? categories.get(index) : this.railView.getSelectedCategory();
        }
    }

    /**
     * Sets the watermark to the first character of the category's display name and the spine label
     * to the full upper-cased name; null or unresolved names clear both.
     */
    public final void updateWatermark(AppEntry4 entry) {
        if (this.watermarkText == null) return;
        String name = "";
        if (entry != null && this.context != null) {
            String resolved = AppCategoryUtils.getDisplayName(this.context, entry.name);
            if (resolved != null) {
                name = resolved;
            }
        }
        String letter = "";
        if (!name.isEmpty()) {
            // offsetByCodePoints keeps a surrogate pair whole, so a first character outside the
            // basic plane is not split.
            letter = name.substring(0, name.offsetByCodePoints(0, 1)).toUpperCase(Locale.getDefault());
        }
        this.watermarkText.setText(letter);
        if (this.spineLabel != null) {
            this.spineLabel.setLabel(name.toUpperCase(Locale.getDefault()));
        }
        // Posted so the alpha check runs after layout.
        this.watermarkText.post(new DelayedAnimationTask(this, 0));
    }

    /**
     * Hides or shows the rail divider, rail panel, header tick and rule together, using INVISIBLE
     * so the layout keeps their space.
     */
    public final void setHeaderHidden(boolean hidden) {
        // Skips repeated calls with the same value.
        if (this.headerHidden == hidden) return;
        this.headerHidden = hidden;
        final int vis = hidden ? View.INVISIBLE : View.VISIBLE;
        if (this.railDivider != null) this.railDivider.setVisibility(vis);
        if (this.railPanel != null) this.railPanel.setVisibility(vis);
        if (this.headerTick != null) this.headerTick.setVisibility(vis);
        if (this.headerRule != null) this.headerRule.setVisibility(vis);
    }

    // Fades the watermark and spine label out while the visible content overlaps the watermark
    public final void updateWatermarkAlpha() {
        if (this.watermarkText == null || this.recyclerView == null || this.emptyStateView == null) return;
        final View target = this.recyclerView.getVisibility() == View.VISIBLE ? this.recyclerView : this.emptyStateView;
        // Overlap means the visible target has a height and its top sits above the watermark's
        // bottom edge.
        final boolean overlapping = target.getVisibility() == View.VISIBLE && target.getHeight() > 0 && target.getTop() < this.watermarkText.getBottom();
        final float alpha = overlapping ? 0.0F : 1.0F;
        // Cancelling first keeps a running fade from fighting the new one; both views fade over
        // 180 ms to the same alpha.
        this.watermarkText.animate().cancel();
        this.watermarkText.animate().alpha(alpha).setDuration(180L).start();
        if (this.spineLabel != null) {
            this.spineLabel.animate().cancel();
            this.spineLabel.animate().alpha(alpha).setDuration(180L).start();
        }
    }
}
