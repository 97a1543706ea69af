package zennotec.launcher.jarvis.homepage;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityComparator;
import unnamed.AnimationEndRunnable;
import unnamed.BackgroundTask2;
import unnamed.BackgroundTask3;
import unnamed.BaseFragment;
import unnamed.BillingController;
import unnamed.BoundItemHolder;
import unnamed.BroadcastHub;
import unnamed.CallbackAdapter;
import unnamed.ChipClickListener;
import unnamed.ClickActionListener3;
import unnamed.CompatUtils;
import unnamed.DispatcherHolder;
import unnamed.DisplaySettings;
import unnamed.DragController;
import unnamed.DragEventInfo;
import unnamed.DragSource;
import unnamed.DropTarget;
import unnamed.FolderDialogClickListener;
import unnamed.FolderItemLongClickListener;
import unnamed.FolderNameCallback;
import unnamed.GridLayoutParams;
import unnamed.HomeBroadcastReceiver;
import unnamed.HomeClickListener;
import unnamed.HomeFragmentTask;
import unnamed.HomeGridCallbacks;
import unnamed.HomeGridPersistence;
import unnamed.HomeRefreshCallback;
import unnamed.InputDialogBuilder;
import unnamed.InterceptLinearLayout;
import unnamed.ItemType;
import unnamed.LauncherHelpers;
import unnamed.LowPowerUtil;
import unnamed.MathUtil;
import unnamed.NavigationTask;
import unnamed.PageChangeDispatcher;
import unnamed.PageConfig;
import unnamed.PageConfigManager;
import unnamed.PageTouchListener;
import unnamed.PickContractFactory;
import unnamed.PressableGridItemView;
import unnamed.PulseUpdateListener;
import unnamed.StringUtils;
import unnamed.RoundedOutlineProvider;
import unnamed.ThemeUtils;
import unnamed.JarvisHomeTileLongClickHandler;
import unnamed.TileMenuBuilder;
import unnamed.TileMenuEntry;
import unnamed.TouchDispatcher;
import unnamed.TaskRunnable3;
import unnamed.ViewUtils;
import unnamed.WidgetResizeRunnable;
import unnamed.WidgetSizeAction;
import unnamed.WidgetUtils;

/**
 * Renders one home grid page.
 *
 * Implements {@link DragSource} so drops can land on it.
 * Implements {@link DropTarget} so long-pressed tiles can be dragged out.
 */
public class JarvisHomeFragment extends BaseFragment implements DragSource, DropTarget {

    /**
     * Page IDs that have pending external mutations. A fragment whose page is in
     * this set reloads its grid on its next resume.
     */
    public static final Set<String> pendingReloadPages = Collections.synchronizedSet(new HashSet<>());

    /**
     * Loads and saves this page's items by page ID; it is created in onCreate, so it exists before
     * any view callback runs.
     */
    public HomeGridPersistence layoutStore;
    /**
     * Read from the "page_id" argument and left empty when that argument is absent, which still
     * renders an empty page. It is the key for loading, saving, the pending-reload set and the
     * page config lookup.
     */
    public String pageId;
    /**
     * Bound in onCreateView and nulled at the end of onDestroyView; many methods return early when
     * it is null, so callbacks that arrive after the view is gone do nothing.
     */
    public HomeGridLayout homeGrid;
    /**
     * In-memory model of the page, replaced wholesale by loadItems. The add, remove and move paths
     * keep it in step with the grid's cell marks before each asynchronous save.
     */
    public ArrayList<HomeGridItem> homeItems = new ArrayList<>();

    /**
     * Shown only while homeItems is empty (see updateEmptyState), and the pulse animation runs
     * only while it is visible.
     */
    public View emptyStateHint;
    public ImageView emptyStateIcon;
    /**
     * Non-null only while a pulse is running; it is cancelled and nulled on pause, on view
     * destruction and when the page gains items.
     */
    public ValueAnimator pulseAnimator;

    // ==================== Home HUD references ====================
    public View homePageHeaderBg;
    public ImageView homePagePlusBtn;
    public ImageView homePageEditBtn;
    public ImageView homePageTopLine;
    public TextView homePagePill;
    public View homePageBar;

    /**
     * Signature of the theme inputs last applied; on resume, refreshFromSettings skips restyling
     * when the newly built signature equals this one.
     */
    public String lastThemeSignature;
    public HomeRefreshCallback themeListener;
    public PageChangeDispatcher pageChangeCallback;
    /**
     * Pagers the page-change callback was registered on, kept so onDestroyView can unregister the
     * callback from each of them.
     */
    public final ArrayList<ViewPager2> pagerCallbacks = new ArrayList<>();
    public PressableGridItemView activeWidgetTile;
    /**
     * Registered in onResume and unregistered in onPause through BroadcastHub, so broadcasts reach
     * this page only while it is resumed.
     */
    public final HomeBroadcastReceiver launcherReceiver = new HomeBroadcastReceiver(4, this);

    /**
     * Both are copied from MainActivity in onViewCreated; widget binding and widget ID cleanup do
     * nothing while they are null.
     */
    public AppWidgetHost appWidgetHost;
    public AppWidgetManager appWidgetManager;

    // ==================== Grid State ====================
    public boolean dragActive = false;
    /**
     * The tile being dragged and its view. beginDrag sets them for a drag that starts here,
     * onDragEnter sets them when an external tile is adopted, and clearDragState nulls them.
     */
    public HomeGridItem draggedItem = null;
    public View draggedView = null;
    /**
     * Cell the dragged tile started from; drops onto this cell, and rejected or cancelled drops,
     * settle the tile back here.
     */
    public int dragCol, dragRow;
    /**
     * Offset from the grid origin to the dragged view's centre at drag start. Subtracting it from
     * the pointer's grid position gives the translation that keeps the view centred under the
     * pointer.
     */
    public float dragOffsetX, dragOffsetY;
    /**
     * Screen coordinates of the latest touch, used by beginDrag as the drag start point handed to
     * the DragController.
     */
    public float rawTouchX, rawTouchY;
    public float touchDownX, touchDownY, touchLastX, touchLastY;
    /**
     * Last cell the pointer was over during an in-page drag of a non-widget, or -1 when none, so
     * updateDragPreview reacts only when the cell changes.
     */
    public int hoverCol = -1, hoverRow = -1;

    // Preview: displace-on-drag
    public int previewCol = -1, previewRow = -1;
    /**
     * The single tile currently shifted into the dragged tile's origin cell as a swap preview;
     * clearPreview animates it back and resets the cell to -1.
     */
    public View previewView = null;

    // Displacement: widgets don't fit → push overlapping items away
    public int widgetTargetCol = -1, widgetTargetRow = -1;
    /**
     * Views translated by a widget displacement preview. clearDragPreview animates them back and
     * empties the list, while moveDisplacedItems takes them over on commit.
     */
    public final ArrayList<View> displacedViews = new ArrayList<>();

    /**
     * Ancestor pagers whose input lockParentPagers disabled; a non-empty list also stops a second
     * lock pass until resumePagers empties it.
     */
    public final ArrayList<ViewPager2> pagerLocks = new ArrayList<>();
    /**
     * Overlay view that marks the hovered target cell; it is sized to one cell and positioned by
     * translation.
     */
    public View dropIndicator = null;
    /**
     * True when the drag runs through the DragController or when an external tile was adopted, as
     * opposed to a tile lifted in place.
     */
    public boolean wasAdopted = false;
    /**
     * View made invisible while its tile is shown elsewhere, either as a controller drag shadow or
     * as an adopted placeholder; it is made visible again after the drop.
     */
    public View hiddenView = null;
    /**
     * True while an external tile is adopted into this page during a cross-page drag; drag events
     * for that tile then follow the in-page path.
     */
    public boolean externalDragActive = false;
    /**
     * Position the adopted item had before this page moved it, restored when the adoption is
     * undone.
     */
    public int originCol, originRow;
    /**
     * Cell the drop indicator shows for an external drag that has not been adopted, or -1 while
     * the indicator is hidden.
     */
    public int externalHoverCol = -1, externalHoverRow = -1;

    public boolean pendingDragReset = false;
    public HomeGridItem pendingHoverItem = null;
    public View pendingHoverView = null;
    public float pendingHoverX, pendingHoverY;
    /**
     * Dismissed on pause, on view destruction and before an item is removed.
     */
    public BillingController pendingAnimation = null;

    // ==================== Edit Mode ====================
    public boolean isEditing = false;

    public HomeGridItem longPressItem = null;
    public View longPressView = null;

    /**
     * Animators started on views, keyed by view; cancelAnimations cancels each one and resets its
     * view.
     */
    public final HashMap<View, Animator> pendingTranslations = new HashMap<>();
    /**
     * Drawables added to the grid's overlay; clearOverlays removes them from the overlay and
     * empties the list.
     */
    public final ArrayList<Drawable> overlayDrawables = new ArrayList<>();

    /**
     * Folder tile currently scaled up because an app or shortcut is hovering over it. A drop made
     * while hoveredItem is set goes into that folder instead of onto a cell.
     */
    public View hoveredView = null;
    public HomeGridItem hoveredItem = null;
    /**
     * Dismissed and nulled on pause and when the view is destroyed.
     */
    public Dialog activeDialog = null;

    /**
     * Root of the expanded folder page built by buildFolderPage; clearWidgetDragState clears its
     * intercepting flag when a folder drag ends.
     */
    public InterceptLinearLayout pageLayout = null;

    /**
     * Label showing a folder's item count; updateFolderCount writes to it only when it is set.
     */
    public TextView folderCountLabel = null;
    /**
     * Folder whose contents the folder page shows; buildFolderPage sets it and the folder drag
     * methods read it.
     */
    public HomeGridItem folderItem = null;
    public boolean suppressLayout = false;
    public BillingController pendingPlacementAnimation = null;
    public HomeGridItem pendingSnapItem = null;
    public View pendingSnapView = null;
    public float folderTouchDownX, folderTouchDownY, folderTouchLastX, folderTouchLastY;
    public boolean widgetDragHandled = false;

    // Folder drag state (dragging items inside expanded folder)
    public HomeGridItem folderHoverItem = null;
    /**
     * Folder-page drag state: the dragged child view, its origin cell in the 4 by 3 folder grid,
     * and the pointer offset used to move it.
     */
    public View folderHoverView = null;
    public int folderDragCol, folderDragRow;
    public float folderHoverOffsetX, folderHoverOffsetY;
    /**
     * Folder child currently shifted into the dragged child's origin cell, and the cell that child
     * sits in, or -1 when there is none.
     */
    public View folderHoverTarget = null;
    public int folderHoverCol = -1, folderHoverRow = -1;

    // ====================== Home Widget Host ======================

    /** Pending widget state between picker and configure/bind. */
    public int pendingWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Provider info, span and target cell saved while the widget picker and configure activities
     * run, and read back by finishPendingWidget.
     */
    public AppWidgetProviderInfo pendingWidgetInfo = null;
    public int pendingColSpan, pendingRowSpan, pendingCol, pendingRow;

    /**
     * Registered in onCreate because AndroidX requires result launchers to be registered before
     * the fragment is started.
     */
    public ActivityResultLauncher addWidgetLauncher;
    public ActivityResultLauncher configureWidgetLauncher;

    /**
     * Linear search of the folder's children by exact cell. It returns the first child whose
     * column and row both match, or null when no child is in that cell.
     */
    public static HomeGridItem findFolderItemAt(HomeGridItem folder, int col, int row) {
        for (HomeGridItem item : folder.getFolderItems()) {
            if (item.getCol() == col && item.getRow() == row) return item;
        }
        return null;
    }

    /**
     * Walks the folder page that buildFolderPage builds: rows of cell containers, each holding at
     * most one tile at index 0. A tile matches only when its bound item is the very same object as
     * target, not merely an equal one; the method returns null when no cell holds it.
     */
    public static View findItemViewInPage(HomeGridItem target, InterceptLinearLayout page) {
        if (!(page instanceof ViewGroup)) return null;
        for (int r = 0; r < page.getChildCount(); r++) {
            View rowContainer = page.getChildAt(r);
            if (!(rowContainer instanceof ViewGroup)) continue;
            ViewGroup vg = (ViewGroup) rowContainer;
            for (int c = 0; c < vg.getChildCount(); c++) {
                View cell = vg.getChildAt(c);
                if (cell instanceof ViewGroup && ((ViewGroup) cell).getChildCount() > 0) {
                    View child = ((ViewGroup) cell).getChildAt(0);
                    if (child instanceof BoundItemHolder && ((BoundItemHolder) child).getBoundItem() == target) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /** Sets every in-bounds cell of the given area in the occupancy grid to {@code value}. */
    public static void fillOccupancy(boolean[][] cells, int col, int row, int colSpan, int rowSpan, boolean value) {
        // Cells that fall outside the array are skipped rather than throwing, so callers can pass
        // an area that runs off the grid. Example: col 3 with colSpan 2 on a 4-wide array sets
        // only column 3.
        for (int dr = 0; dr < rowSpan; dr++) {
            for (int dc = 0; dc < colSpan; dc++) {
                int r = row + dr;
                int c = col + dc;
                if (r >= 0 && r < cells.length && c >= 0 && c < cells[0].length) {
                    cells[r][c] = value;
                }
            }
        }
    }

    /**
     * Safely extract an AppWidgetHostView from a tile wrapper: direct instance
     * check first, then the wrapper's direct children.
     */
    public static AppWidgetHostView findWidgetHostView(View tileView) {
        // Widget tiles wrap the host view, so after the direct check only the wrapper's immediate
        // children are searched; deeper descendants are not examined.
        if (tileView instanceof AppWidgetHostView) {
            return (AppWidgetHostView) tileView;
        }
        if (tileView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tileView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof AppWidgetHostView) {
                    return (AppWidgetHostView) child;
                }
            }
        }
        return null;
    }

    // ====================== Lifecycle ======================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A null arguments bundle and a missing key both leave pageId empty. Only a warning is
        // logged, and loading then proceeds with that empty key.
        super.onCreate(savedInstanceState);
        BaseBundle arguments = getArguments();
        String id = "";
        if (arguments != null) {
            id = arguments.getString("page_id", "");
        }
        pageId = id;
        if (id == null || id.isEmpty()) {
            Log.w("JarvisHomeFragment", "JarvisHomeFragment created without pageId \u2014 empty page will render");
        }
        layoutStore = new HomeGridPersistence(requireContext());

        // Register widget picker + configure flow launchers
        addWidgetLauncher = (ActivityResultLauncher) registerForActivityResult(new PickContractFactory(3), new HomeGridCallbacks(this, 9));
        // Both launchers use the same contract factory; their results are told apart by the
        // callback instance each one receives.
        configureWidgetLauncher = (ActivityResultLauncher) registerForActivityResult(new PickContractFactory(3), new HomeGridCallbacks(this, 10));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching, because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_jarvis_home, container, false);

        homeGrid = (HomeGridLayout) view.findViewById(R.id.homeGrid);
        emptyStateHint = view.findViewById(R.id.emptyStateHint);

        emptyStateIcon = (ImageView) view.findViewById(R.id.emptyStateIcon);
        // Tinted with the accent colour once here; applyTileStyle re-tints the icon when the theme
        // changes.
        emptyStateIcon.setColorFilter(ThemeUtils.getAccentColor(requireContext()));
        TextView emptyEmotTv = (TextView) view.findViewById(R.id.emptyStateText);
        if (emptyEmotTv != null) emptyEmotTv.setTypeface(ThemeUtils.getTypeface(requireContext()));
        homePageBar = view.findViewById(R.id.homePageBar);

        // Centring applies only when the screen is not mid-sized. The grid and the HUD bar are
        // each centred unless the screen size class is 1 on a large screen.
        if (!ViewUtils.isMidScreen(requireContext())) {
            Context ctx = requireContext();
            if (!ViewUtils.isMidScreen(ctx)
                    && (ViewUtils.getScreenSizeClass(ctx) != 1 || !ViewUtils.isLargeScreen(ctx))) {
                ViewUtils.centerView(homeGrid);
            }
            if (ViewUtils.getScreenSizeClass(requireContext()) != 1 || !ViewUtils.isLargeScreen(requireContext())) {
                ViewUtils.centerView(homePageBar);
            }
        }
        homePageHeaderBg = view.findViewById(R.id.homePageHeaderBg);
        WidgetUtils.applyBackground(homePageHeaderBg);
        homePageEditBtn = (ImageView) view.findViewById(R.id.homePageEditBtn);
        homePagePlusBtn = (ImageView) view.findViewById(R.id.homePagePlusBtn);
        homePageTopLine = (ImageView) view.findViewById(R.id.homePageTopLine);
        homePagePill = (TextView) view.findViewById(R.id.homePagePill);

        return view;
    }

    /**
     * Ends the current drag's bookkeeping. In edit mode it hands control back to enterEditMode;
     * otherwise it gives touch input back to the parent pagers and stops the grid from
     * intercepting touches.
     */
    public final void resetTouchInterception() {
        clearDragState();
        if (isEditing) {
            enterEditMode();
        } else {
            resumePagers();
            if (homeGrid != null) {
                homeGrid.setInterceptTouches(false);
            }
        }
    }

    /**
     * Resets the folder-page drag fields to their idle values, with -1 for the hover cells, and
     * lets the folder page stop intercepting touches.
     */
    public final void clearWidgetDragState() {
        widgetDragHandled = false;
        folderHoverItem = null;
        folderHoverView = null;
        folderDragCol = 0;
        folderDragRow = 0;
        folderHoverTarget = null;
        folderHoverCol = -1;
        folderHoverRow = -1;
        if (pageLayout != null) pageLayout.intercepting = false;
    }

    /**
     * Tear-down order matters. The adopted tile is rolled back before clearDragState runs, because
     * that call nulls draggedItem. The fragment is removed from the DragController so later drag
     * events no longer reach a destroyed view. homeGrid is nulled last, after every step that
     * reads it has run.
     */
    @Override
    public final void onDestroyView() {
        lastThemeSignature = null;
        // Edit mode is left without animation: the flag is cleared first, and leftover animators
        // and overlays are dropped.
        if (isEditing || !pendingTranslations.isEmpty() || !overlayDrawables.isEmpty()) {
            isEditing = false;
            cancelAnimations();
            clearOverlays();
        }
        if (activeDialog != null) {
            activeDialog.dismiss();
            activeDialog = null;
        }
        if (pendingAnimation != null) {
            pendingAnimation.dismiss();
            pendingAnimation = null;
        }
        if (pendingDragReset) {
            clearPendingHover();
        }
        DragController dragController = getDragController();
        if (dragController != null) {
            dragController.dropTargets.remove(this);
            if (dragController.dropTarget == this) {
                dragController.dropTarget = null;
            }
        }
        // Roll back an adopted external tile to its original position
        if (externalDragActive && draggedItem != null) {
            // The adopted item leaves the list and returns to the cell it had before adoption; its
            // view is discarded with the grid.
            homeItems.remove(draggedItem);
            draggedItem.setCol(originCol);
            draggedItem.setRow(originRow);
            externalDragActive = false;
        }
        // Any in-page drag still running loses its state, and the parent pagers regain input.
        if (dragActive) {
            clearDragState();
            resumePagers();
        }
        dropIndicator = null;
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (themeListener != null) {
            PageConfigManager.getInstance(requireContext()).removeListener(themeListener);
            themeListener = null;
        }
        if (homeGrid != null) {
            homeGrid.setWidgetCleanupCallback(null);
        }
        // A widget ID allocated for the picker but never committed is deleted so the host does not
        // keep it. Errors from the host are ignored at this point in tear-down.
        if (pendingWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            try {
                if (appWidgetHost != null) {
                    appWidgetHost.deleteAppWidgetId(pendingWidgetId);
                }
            } catch (Throwable ignored) {
            }
            pendingWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
            pendingWidgetInfo = null;
            pendingColSpan = 0;
            pendingRowSpan = 0;
            pendingCol = 0;
            pendingRow = 0;
        }
        // The callback is unregistered from each pager it was added to, since the pagers can
        // outlive this view.
        if (pageChangeCallback != null) {
            for (ViewPager2 pager : pagerCallbacks) {
                pager.unregisterOnPageChangeCallback(pageChangeCallback);
            }
            pagerCallbacks.clear();
            pageChangeCallback = null;
        }
        activeWidgetTile = null;
        homeGrid = null;
        super.onDestroyView();
    }

    /**
     * Commits the widget that was picked, and configured if needed. If the info, the ID or the
     * grid is missing, the widget is cancelled, which deletes the ID. The saved target area is
     * checked again because the page may have changed while the picker ran. If that area is taken,
     * the first free spot of the same span is used; if there is none, a toast is shown and the
     * widget is cancelled.
     */
    public final void finishPendingWidget() {
        if (pendingWidgetInfo == null || pendingWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID || homeGrid == null) {
            cancelPendingWidget();
            return;
        }
        String providerPackage = pendingWidgetInfo.provider.getPackageName();
        String providerClass = pendingWidgetInfo.provider.getClassName();
        int colSpan = pendingColSpan, rowSpan = pendingRowSpan;
        int col = pendingCol, row = pendingRow;

        // Re-validate the target cells before commit; relocate if taken, bail if no room.
        if (!homeGrid.isAreaFree(col, row, colSpan, rowSpan)) {
            int[] fallback = homeGrid.findFreeSpot(colSpan, rowSpan);
            if (fallback == null) {
                Toast.makeText(requireContext(), requireContext().getString(R.string.no_space_for_widget), Toast.LENGTH_SHORT).show();
                cancelPendingWidget();
                return;
            }
            col = fallback[0]; row = fallback[1];
        }

        // The item joins homeItems before its view is created so the save includes it, and the
        // view plays the entrance animation because the widget is new.
        HomeGridItem widget = HomeGridItem.newWidget(
            pendingWidgetId, providerPackage, providerClass, col, row, colSpan, rowSpan);
        homeItems.add(widget);
        addWidgetView(widget, pendingWidgetInfo, true /* playEntrance */);
        layoutStore.savePageAsync(pageId, homeItems);
        // Clear pending state WITHOUT deleting the allocated widget ID
        pendingWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        pendingWidgetInfo = null;
        pendingColSpan = 0;
        pendingRowSpan = 0;
        pendingCol = 0;
        pendingRow = 0;
    }

    /**
     * Chooses where an external item would land; spans below 1 count as 1. Inside the grid, the
     * pointer cell is clamped so the footprint fits 4 columns and 7 rows: a 2-wide item at column
     * 3 is pulled back to column 2. If the clamp goes below zero because the span exceeds the
     * grid, the method goes straight to the fallback. A taken area snaps to the nearest free spot.
     * Otherwise, or when the pointer is outside the grid, the first free spot of that span is
     * used; null means there is no room.
     */
    public final int[] findDropCell(DragEventInfo event, float gx, float gy) {
        HomeGridItem item = event.item;
        int colSpan = Math.max(1, item.getColSpan());
        int rowSpan = Math.max(1, item.getRowSpan());
        if (homeGrid.isInside(gx, gy)) {
            // Clamp so the item's full footprint fits in the grid
            int col = Math.min(homeGrid.columnForX(gx), 4 - colSpan);
            int row = Math.min(homeGrid.rowForY(gy), 7 - rowSpan);
            if (col >= 0 && row >= 0) {
                if (homeGrid.isAreaFree(col, row, colSpan, rowSpan)) return new int[]{col, row};
                int[] snap = homeGrid.findNearestFreeSpot(col, row, colSpan, rowSpan);
                if (snap != null) return snap;
            }
        }
        return homeGrid.findFreeSpot(colSpan, rowSpan);
    }

    /** Called from onDragOver with grid coordinates already computed from the screen position. */
    public final void updateDragPreview(float gridX, float gridY) {
        // Works only during a drag that has a view. Widgets are snapped from the view's visual
        // position; other items use the cell under the pointer. Each branch below clears the
        // previews of the other branches before showing its own.
        if (draggedView == null) return;

        // Always live-follow the dragged tile
        draggedView.setTranslationX(gridX - dragOffsetX);
        draggedView.setTranslationY(gridY - dragOffsetY);

        // ── Widget drag: preview occupied space + displace overlapping items ──
        if (draggedItem != null && draggedItem.getType() == ItemType.WIDGET) {
            if (draggedItem == null || draggedView == null || homeGrid == null) return;
            int colSpan = draggedItem.getColSpan();
            int rowSpan = draggedItem.getRowSpan();
            // The widget's target comes from where its top-left corner visually sits, not from the
            // pointer, so the footprint lines up with what the user sees.
            int[] targetCell = computeSnappedCell(colSpan, rowSpan);
            int targetCol = targetCell[0]; int targetRow = targetCell[1];
            // Nothing is recomputed while the snapped cell stays the same; clearHoverCache resets
            // this cache.
            if (targetCol == widgetTargetCol && targetRow == widgetTargetRow) return;
            widgetTargetCol = targetCol; widgetTargetRow = targetRow;
            clearDragPreview();
            if (targetCol == dragCol && targetRow == dragRow) return;
            // A free target needs no preview, and the old preview was already cleared above.
            // Otherwise the overlapping items are shown at their computed destinations, and
            // nothing is shown when they cannot all be placed.
            if (homeGrid.canPlaceItem(draggedItem, targetCol, targetRow, colSpan, rowSpan)) return;
            ArrayList<DisplacedItem> displacements = computeDisplacement(draggedItem, targetCol, targetRow, colSpan, rowSpan);
            if (displacements != null) applyDisplacement(displacements);
            return;
        }

        int targetCol = homeGrid.columnForX(gridX);
        int targetRow = homeGrid.rowForY(gridY);

        // Skip if cell unchanged
        if (targetCol == hoverCol && targetRow == hoverRow) return;
        hoverCol = targetCol;
        hoverRow = targetRow;

        // Clear everything if outside grid
        if (!homeGrid.isInside(gridX, gridY)) {
            clearPreview();
            hideDropIndicator();
            resetFolderHover();
            return;
        }

        // Hovering over own cell
        if (targetCol == dragCol && targetRow == dragRow) {
            clearPreview();
            hideDropIndicator();
            resetFolderHover();
            return;
        }

        // What happens next depends on the types involved: an empty cell shows the indicator, a
        // folder scales up, an app or shortcut pair previews a swap, and a widget previews
        // displacement.
        HomeGridItem targetItem = homeGrid.getCellItem(targetCol, targetRow);
        if (targetItem == null) {
            // Empty cell — clear preview, hover cache and folder hover, show indicator
            clearPreview();
            clearHoverCache();
            resetFolderHover();
            showDropIndicator(targetCol, targetRow);
            return;
        }

        // ── Folder hover: app/shortcut dragged over folder ──
        if (targetItem.getType() == ItemType.FOLDER
                && draggedItem != null
                && (draggedItem.getType() == ItemType.APP || draggedItem.getType() == ItemType.SHORTCUT)) {
            clearPreview();
            clearHoverCache();
            hideDropIndicator();
            View folderView = homeGrid.findViewForItem(targetItem);
            // Scaling is skipped while the same folder stays hovered, so repeated events do not
            // restart the animation; the previously hovered folder is scaled back first.
            if (folderView != null && (hoveredView != folderView || hoveredItem != targetItem)) {
                resetFolderHover();
                hoveredView = folderView;
                hoveredItem = targetItem;
                // Scale up folder tile
                DisplaySettings display = DisplaySettings.get(requireContext());
                if (display.animationsEnabled()) {
                    folderView.animate().scaleX(1.15f).scaleY(1.15f).setDuration(180).setInterpolator(new DecelerateInterpolator()).start();
                } else {
                    folderView.setScaleX(1.15f);
                    folderView.setScaleY(1.15f);
                }
            }
            return;
        }

        // ── Displace mode: occupied cell ──
        // Only show preview when DRAGGED is APP/SHORTCUT AND TARGET is APP/SHORTCUT.
        if (draggedItem != null
                && (draggedItem.getType() == ItemType.APP || draggedItem.getType() == ItemType.SHORTCUT)
                && (targetItem.getType() == ItemType.APP ||
                        targetItem.getType() == ItemType.SHORTCUT)) {
            clearHoverCache();
            hideDropIndicator();
            resetFolderHover();
            // Skip preview update if target unchanged (hover-cache guard)
            if (targetCol == previewCol && targetRow == previewRow) return;
            // Restore only the previously moved item
            if (previewView != null) {
                // The earlier swap candidate slides back before the new one moves, so at most one
                // tile is shifted at a time.
                animateTranslation(previewView, 0, 0);
            }
            View targetView = homeGrid.findViewForItem(targetItem);
            if (targetView == null) {
                previewCol = -1;
                previewRow = -1;
                previewView = null;
                return;
            }
            // The target slides by the pixel distance from its own cell to the dragged tile's
            // origin cell, which previews where a swap would put it. Example: dragCol 0 and
            // targetCol 2 give toPixelX(0) minus toPixelX(2), a move two cells to the left.
            animateTranslation(targetView,
                    homeGrid.toPixelX(dragCol) - homeGrid.toPixelX(targetCol),
                    homeGrid.toPixelY(dragRow) - homeGrid.toPixelY(targetRow));
            previewCol = targetCol;
            previewRow = targetRow;
            previewView = targetView;
            return;
        }

        // ── Widget target: displace the widget's overlapping items ──
        if (targetItem.getType() == ItemType.WIDGET) {
            clearPreview();
            hideDropIndicator();
            resetFolderHover();
            // The dragged item's own span is used here, so a 1x1 app over a widget computes
            // displacement for a 1x1 area at that cell.
            if (draggedItem != null && homeGrid != null) {
                int colSpan = draggedItem.getColSpan();
                int rowSpan = draggedItem.getRowSpan();
                if (targetCol != widgetTargetCol || targetRow != widgetTargetRow) {
                    widgetTargetCol = targetCol; widgetTargetRow = targetRow;
                    clearDragPreview();
                    ArrayList<DisplacedItem> displacements = computeDisplacement(draggedItem, targetCol, targetRow, colSpan, rowSpan);
                    if (displacements != null) applyDisplacement(displacements);
                }
            }
            return;
        }

        // Other types - clear all
        clearPreview();
        clearHoverCache();
        hideDropIndicator();
        resetFolderHover();
    }

    /**
     * Drags and dialogs are ended on pause so none of them survives into the background. The
     * receiver and the pulse are stopped, and onResume starts them again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (dragActive) cancelDrag();
        if (pendingAnimation != null) {
            pendingAnimation.dismiss();
            pendingAnimation = null;
        }

        if (activeDialog != null) {
            activeDialog.dismiss();
            activeDialog = null;
        }

        try {
            BroadcastHub.getInstance(requireContext()).unregisterReceiver(launcherReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
    }

    /** Computes the drop result from the finishing grid position. */
    public final void finishDrop(float finishGridX, float finishGridY) {
        // No active drag — release the touch lock and bail.
        if (draggedItem == null || draggedView == null) {
            // Also reached when a drop arrives with no drag in progress; the touch lock and the
            // pagers are still released.
            resetTouchInterception();
            return;
        }

        // ── Widget drop: move or displace ──
        if (draggedItem.getType() == ItemType.WIDGET) {
            // A widget released outside the grid, on its own cell, or where displacement fails
            // settles back to its origin; clearHoverCache first undoes the displacement preview.
            if (!homeGrid.isInside(finishGridX, finishGridY)) {
                clearHoverCache();
                settleDraggedItem(null, dragCol, dragRow);
                return;
            }
            int colSpan = draggedItem.getColSpan();
            int rowSpan = draggedItem.getRowSpan();
            int[] snappedCell = computeSnappedCell(colSpan, rowSpan);
            int dropCol = snappedCell[0], dropRow = snappedCell[1];
            if (dropCol == dragCol && dropRow == dragRow) {
                clearHoverCache();
                settleDraggedItem(null, dragCol, dragRow);
                return;
            }
            // When canPlaceItem reports the snapped area as blocked, the displacement is
            // recomputed here instead of reusing the preview. moveDisplacedItems then commits it
            // and saves.
            if (!homeGrid.canPlaceItem(draggedItem, dropCol, dropRow, colSpan, rowSpan)) {
                ArrayList<DisplacedItem> displacements = computeDisplacement(draggedItem, dropCol, dropRow, colSpan, rowSpan);
                if (displacements == null) {
                    clearHoverCache();
                    settleDraggedItem(null, dragCol, dragRow);
                } else {
                    moveDisplacedItems(displacements, dropCol, dropRow);
                }
                return;
            }
            // Free → MOVE
            clearHoverCache();
            homeGrid.moveItem(draggedItem, dropCol, dropRow);
            settleDraggedItem(null, dropCol, dropRow);
            layoutStore.savePageAsync(pageId, homeItems);
            return;
        }

        // ── Folder hover drop: auto-place into first free sub-cell ──
        HomeGridItem folderTarget = hoveredItem;
        // A folder hovered during the drag takes precedence over the drop cell; its item is copied
        // before resetFolderHover clears hoveredItem.
        if (folderTarget != null && draggedItem != null
                && (draggedItem.getType() == ItemType.APP || draggedItem.getType() == ItemType.SHORTCUT)) {
            HomeGridItem targetFolder = hoveredItem;
            resetFolderHover();
            if (targetFolder.isFolderFull()) {
                Toast.makeText(requireContext(), requireContext().getString(R.string.folder_full), Toast.LENGTH_SHORT).show();
                clearPreview(); hideDropIndicator(); settleDraggedItem(null, dragCol, dragRow);
            } else {
                HomeGridItem dragged = draggedItem;
                if (dragged != null && homeGrid != null) {
                    // The item takes the folder's first empty sub-cell and is forced to 1x1. It
                    // leaves the grid and the page list before it joins the folder's children.
                    int[] freeCell = targetFolder.findFirstEmptyFolderCell();
                    if (freeCell != null) {
                        homeGrid.removeItem(dragged);
                        homeItems.remove(dragged);
                        dragged.setCol(freeCell[0]);
                        dragged.setRow(freeCell[1]);
                        dragged.setColSpan(1);
                        dragged.setRowSpan(1);
                        targetFolder.getFolderItems().add(dragged);
                        layoutStore.savePageAsync(pageId, homeItems);
                        // Refresh folder tile grid live
                        View tileView = homeGrid.findViewForItem(targetFolder);
                        if (tileView instanceof HomeFolderTileView) {
                            ((HomeFolderTileView) tileView).refreshContent(requireContext().getApplicationContext());
                        }
                        updateFolderCount(targetFolder);
                        updateEmptyState();
                    }
                }
                resetTouchInterception();
            }
            return;
        }

        // ── App/Shortcut swap mode + displacement ──
        int dropCol = homeGrid.columnForX(finishGridX);
        // Unlike widgets, apps, shortcuts and folders are placed by the cell under the pointer,
        // not by the view's position.
        int dropRow = homeGrid.rowForY(finishGridY);

        // Invalid drop — return to the origin cell
        if (!homeGrid.isInside(finishGridX, finishGridY) || (dropCol == dragCol && dropRow == dragRow)) {
            clearPreview(); hideDropIndicator();
            resetFolderHover();
            settleDraggedItem(null, dragCol, dragRow);
            return;
        }

        // Widget target → displacement
        HomeGridItem cellItem = homeGrid.getCellItem(dropCol, dropRow);
        // Dropping onto any cell of a widget pushes that widget, and anything else overlapping the
        // dragged item's area, aside instead of swapping.
        if (cellItem != null && cellItem.getType() == ItemType.WIDGET) {
            ArrayList<DisplacedItem> displacements = computeDisplacement(draggedItem, dropCol, dropRow,
                    draggedItem.getColSpan(), draggedItem.getRowSpan());
            if (displacements == null) {
                clearPreview();
                clearHoverCache();
                hideDropIndicator();
                resetFolderHover();
                settleDraggedItem(null, dragCol, dragRow);
                return;
            }
            moveDisplacedItems(displacements, dropCol, dropRow);
            return;
        }

        // A null result means the cell is empty, so the item simply moves there and the page is
        // saved.
        HomeGridItem targetItem = homeGrid.getItemAt(dropCol, dropRow);

        if (targetItem == null) {
            hideDropIndicator();
            homeGrid.moveItem(draggedItem, dropCol, dropRow);
            settleDraggedItem(null, dropCol, dropRow);
            layoutStore.savePageAsync(pageId, homeItems);
            return;
        }

        // App/shortcut onto app/shortcut → swap
        if (draggedItem != null && (draggedItem.getType() == ItemType.APP || draggedItem.getType() == ItemType.SHORTCUT)
                && (targetItem.getType() == ItemType.APP ||
                        targetItem.getType() == ItemType.SHORTCUT)) {
            // For a swap, the model positions, the grid's cell marks and both views' layout params
            // are exchanged together, so the next layout agrees with the model. The cells are
            // cleared and marked as 1x1 areas.
            HomeGridItem swapTarget = homeGrid.getItemAt(dropCol, dropRow);
            if (swapTarget == null) return;
            View targetView = homeGrid.findViewForItem(swapTarget);
            if (targetView == null) return;
            draggedItem.setCol(dropCol); draggedItem.setRow(dropRow);
            swapTarget.setCol(dragCol); swapTarget.setRow(dragRow);
            // Both cells are cleared before either is marked, so clearing the second cell cannot
            // wipe the mark just set on the first.
            homeGrid.clearCells(dragCol, dragRow, 1, 1);
            homeGrid.clearCells(dropCol, dropRow, 1, 1);
            homeGrid.markCells(draggedItem, dropCol, dropRow, 1, 1);
            homeGrid.markCells(swapTarget, dragCol, dragRow, 1, 1);
            ((GridLayoutParams) draggedView.getLayoutParams()).col = dropCol;
            ((GridLayoutParams) draggedView.getLayoutParams()).row = dropRow;
            ((GridLayoutParams) targetView.getLayoutParams()).col = dragCol;
            ((GridLayoutParams) targetView.getLayoutParams()).row = dragRow;
            // The swapped view is passed along so its preview translation is replaced by one that
            // matches its new layout params.
            settleDraggedItem(targetView, dropCol, dropRow);
            layoutStore.savePageAsync(pageId, homeItems);
            return;
        }

        // Any other combination, such as a folder dropped onto an app, is rejected and the tile
        // returns to its origin.
        clearPreview(); hideDropIndicator();
        resetFolderHover();
        settleDraggedItem(null, dragCol, dragRow);
    }

    /**
     * The receiver registered here is the one onPause unregisters. A page marked in
     * pendingReloadPages reloads once, because remove returns true only while the mark is still
     * present and consumes it.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // This registers the same receiver that onPause unregisters.
        IntentFilter filter = new IntentFilter();
        filter.addAction("main_activity_changes");
        filter.addAction("load_home_icons");
        filter.addAction("zennotec.launcher.jarvis.ICON_COLOR_CHANGED");
        filter.addAction("reload_home_grid");
        BroadcastHub.getInstance(requireContext()).registerReceiver(launcherReceiver, filter);

        // A null action takes the resume path, which prunes hidden apps and restyles only when the
        // theme signature has changed.
        refreshFromSettings(null);
        // Reload grid if mutations happened while this fragment wasn't active.
        if (pendingReloadPages.remove(pageId)) {
            reloadGrid();
        }
        // onPause stopped the pulse, so it is restarted here if the empty-state hint is still
        // showing.
        if (emptyStateHint != null && emptyStateHint.getVisibility() == View.VISIBLE) {
            startPulse();
        }
    }

    /**
     * Folder-page counterpart of updateDragPreview; the page is divided into 4 columns and 3 rows.
     * Example: a width of 400 gives cells of 100, so rawX 250 maps to column 2, and positions past
     * the edge clamp to column 3. A page with zero size leaves the cell at -1, which clears the
     * hover.
     */
    public final void showDropIndicator2(float rawX, float rawY, InterceptLinearLayout pageLayout) {
        if (folderHoverView == null || folderItem == null) return;

        folderHoverView.setTranslationX(rawX - folderHoverOffsetX);
        folderHoverView.setTranslationY(rawY - folderHoverOffsetY);

        int col = -1, row = -1;
        float cellW = pageLayout.getWidth() / 4f;
        if (cellW > 0) col = Math.max(0, Math.min((int)(rawX / cellW), 3));
        float cellH = pageLayout.getHeight() / 3f;
        if (cellH > 0) row = Math.max(0, Math.min((int)(rawY / cellH), 2));

        // Hovering the origin cell, an empty cell, or the dragged item itself clears the shifted
        // target.
        if (col < 0 || row < 0 || (col == folderDragCol && row == folderDragRow)) {
            clearFolderHoverView();
            return;
        }

        HomeGridItem target = findFolderItemAt(folderItem, col, row);
        if (target == null || target == folderHoverItem) {
            clearFolderHoverView();
            return;
        }

        // If the cell is the same as before, the shifted target stays where it is.
        if (col == folderHoverCol && row == folderHoverRow) return;

        View previousTarget = folderHoverTarget;
        if (previousTarget != null) {
            animateTo(previousTarget, 0, 0);
        }

        View targetView = findItemViewInPage(target, pageLayout);
        if (targetView == null) {
            folderHoverCol = folderHoverRow = -1;
            folderHoverTarget = null;
            return;
        }

        // The target slides into the dragged child's origin cell. Example: cell width 100, origin
        // column 0 and target column 2 give 0 minus 200, a slide of two cells to the left.
        float targetTranslationX = (pageLayout.getWidth() / 4f) * folderDragCol - (pageLayout.getWidth() / 4f) * col;
        float targetTranslationY = (pageLayout.getHeight() / 3f) * folderDragRow - (pageLayout.getHeight() / 3f) * row;

        animateTo(targetView, targetTranslationX, targetTranslationY);

        folderHoverCol = col;
        folderHoverRow = row;
        folderHoverTarget = targetView;
    }

    /**
     * Maps menu action IDs to fixed widget sizes: 8001 is 2x2, and 8002 to 8005 are four columns
     * wide with 1 to 4 rows. 8006 removes the widget, and unknown IDs do nothing. Removal touches
     * only a widget item, saves the page and updates the empty hint.
     */
    public final void handleWidgetMenuAction(int actionId, HomeGridItem widget) {
        switch (actionId) {
            case 8001: resizeWidget(widget, 2, 2); break;
            case 8002: resizeWidget(widget, 4, 1); break;
            case 8003: resizeWidget(widget, 4, 2); break;
            case 8004: resizeWidget(widget, 4, 3); break;
            case 8005: resizeWidget(widget, 4, 4); break;
            case 8006:
                if (widget != null && homeGrid != null && widget.getType() == ItemType.WIDGET) {
                    homeGrid.removeItem(widget);
                    homeItems.remove(widget);
                    layoutStore.savePageAsync(pageId, homeItems);
                    updateEmptyState();
                }
                break;
            default:
                break;
        }
    }

    public final void hideDropIndicator() {
        if (dropIndicator != null) dropIndicator.setVisibility(View.GONE);
    }

    /**
     * Asks the package manager which activity handles the HOME intent by default and compares its
     * package with this app's; returns false while detached or when nothing resolves.
     */
    public final boolean isDefaultLauncher() {
        if (!isAdded()) return false;
        Intent homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = requireContext().getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null && requireContext().getPackageName().equals(resolveInfo.activityInfo.packageName);
    }

    /**
     * Order matters here. The widget host and manager are taken from MainActivity before
     * loadItems, because attachWidget returns early without them. The HUD is themed before tiles
     * are added. Registration with the DragController checks for duplicates because the view can
     * be created again for the same fragment.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        homeGrid.setGridListener(new HomeGridCallbacks(this, 1));
        homeGrid.setOnTouchListener(new TouchDispatcher(3, this));

        View indicator = view.findViewById(R.id.drop_target_indicator);
        dropIndicator = indicator;
        if (indicator != null && indicator.getBackground() instanceof GradientDrawable) {
            int accent = ThemeUtils.getAccentColor(requireContext());
            GradientDrawable bg = (GradientDrawable) dropIndicator.getBackground().mutate();
            bg.setColor((accent & 0x00FFFFFF) | 0x26000000); // 15% fill
            // The stroke width is one dp truncated to whole pixels, so a density of 2.75 gives 2
            // px.
            int strokePx = (int) getResources().getDisplayMetrics().density;
            bg.setStroke(strokePx, (accent & 0x00FFFFFF) | 0x66000000); // 40% stroke
            dropIndicator.setBackground(bg);
        }

        // ── Home HUD click handlers ──
        homePageEditBtn.setOnClickListener(new HomeClickListener(this, 0));
        homePagePlusBtn.setOnClickListener(new HomeClickListener(this, 1));
        if (homePagePill != null) {
            homePagePill.setOnClickListener(new HomeClickListener(this, 2));
        }
        updateTitle();

        // Listen for page config changes
        themeListener = new HomeRefreshCallback(this);
        PageConfigManager.getInstance(requireContext()).addListener(themeListener);

        // The task is posted so it runs after the current layout pass of the header's parent.
        if (emptyStateHint != null && homePageHeaderBg != null) {
            View parent = (View) homePageHeaderBg.getParent();
            if (parent != null) {
                parent.post(new BackgroundTask3(this, 11, parent));
            }
        }

        // Get widget host/manager from MainActivity
        FragmentActivity act = getActivity();
        if (act instanceof MainActivity) {
            MainActivity main = (MainActivity) act;
            appWidgetHost = main.appWidgetHost;
            appWidgetManager = main.appWidgetManager;
        }
        // Register widget cleanup callback
        if (homeGrid != null) {
            homeGrid.setWidgetCleanupCallback(new HomeGridCallbacks(this, 2));
        }

        applyThemeToHud();
        loadItems();
        DragController dragController = getDragController();
        if (dragController != null) {
            ArrayList targets = dragController.dropTargets;
            if (!targets.contains(this)) {
                targets.add(this);
            }
        }
    }

    /**
     * Opens the widget's own configure activity with the pending ID in the standard appWidgetId
     * extra. If there is no configure activity, or launching throws, the pending widget is
     * cancelled and its ID deleted.
     */
    public final void launchWidgetConfigure() {
        if (pendingWidgetInfo != null && pendingWidgetInfo.configure != null
                && pendingWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            Intent intent = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE");
            intent.setComponent(pendingWidgetInfo.configure);
            intent.putExtra("appWidgetId", pendingWidgetId);
            try {
                configureWidgetLauncher.launch(intent, null);
            } catch (Throwable t) {
                Log.w("JarvisLauncher", "configure launch failed", t);
                cancelPendingWidget();
            }
            return;
        }
        cancelPendingWidget();
    }

    /**
     * Replaces homeItems with the stored list and drops hidden apps, saving only when something
     * was removed. It then builds one view per item according to its type. The loop runs over a
     * copy because attachWidget can remove stale widgets from homeItems during it. Existing grid
     * children are not removed here; reloadGrid clears them first.
     */
    public final void loadItems() {
        homeItems = layoutStore.loadPage(pageId);
        ArrayList hiddenApps = ThemeUtils.getHiddenApps(requireContext());
        if (!hiddenApps.isEmpty() && HomeGridItem.pruneHiddenApps(homeItems, new HashSet<String>(hiddenApps))) {
            layoutStore.savePageAsync(pageId, homeItems);
        }
        Log.d("JarvisHomeFragment", "Loaded " + homeItems.size() + " items for page " + pageId);
        for (HomeGridItem item : new ArrayList<>(homeItems)) {
            if (item.getType() == ItemType.APP) {
                addAppTile(item);
            } else if (item.getType() == ItemType.SHORTCUT) {
                addShortcutTile(item);
            } else if (item.getType() == ItemType.FOLDER) {
                addFolderTile(item);
            } else if (item.getType() == ItemType.WIDGET) {
                attachWidget(item);
            }
        }
        updateEmptyState();
    }

    /** Stops every ancestor ViewPager2 from taking touch input while a drag is in progress. */
    public final void lockParentPagers() {
        // The non-empty check means repeated calls during one drag lock the pagers only once;
        // resumePagers empties the list.
        if (!pagerLocks.isEmpty()) return;
        if (homeGrid == null) return;
        if (homeGrid.getParent() != null) {
            homeGrid.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Climbs through every ancestor, so nested pagers at any depth are disabled, not just the
        // nearest one.
        View current = homeGrid;
        while (current != null) {
            if (current.getParent() instanceof ViewPager2) {
                ViewPager2 pager = (ViewPager2) current.getParent();
                pager.setUserInputEnabled(false);
                pagerLocks.add(pager);
            }
            if (current.getParent() instanceof View) {
                current = (View) current.getParent();
                continue;
            }
            current = null;
        }
    }

    /**
     * Converts screen coordinates to grid-local ones and returns the item that marks that cell, or
     * null outside the grid or on an empty cell.
     */
    public final HomeGridItem findItemAtDrag(DragEventInfo event) {
        float[] grid = screenToGridCoords(event.x, event.y);
        if (!homeGrid.isInside(grid[0], grid[1])) return null;
        int col = homeGrid.columnForX(grid[0]);
        int row = homeGrid.rowForY(grid[1]);
        return homeGrid.getCellItem(col, row);
    }

    /**
     * Adds the item at the given cell when its full area is free. The type's ordinal picks the
     * tile: 1 a folder, 2 a shortcut, 3 a widget, anything else an app. Success is judged by
     * whether the grid now has a view for the item. If it has none, the item is taken out of
     * homeItems and its old position restored. The page is not saved here; callers save it.
     */
    public final boolean placeItem(HomeGridItem item, int col, int row) {
        if (homeGrid == null || !isAdded()) return false;
        int colSpan = Math.max(1, item.getColSpan());
        int rowSpan = Math.max(1, item.getRowSpan());
        if (!homeGrid.isAreaFree(col, row, colSpan, rowSpan)) return false;

        int oldCol = item.getCol(), oldRow = item.getRow();
        item.setCol(col);
        item.setRow(row);

        // The contains check stops an item that is already listed from being added to homeItems a
        // second time.
        if (!homeItems.contains(item)) homeItems.add(item);

        int ordinal = item.getType().ordinal();
        if (ordinal == 1) {
            addFolderTile(item);
        } else if (ordinal == 2) {
            addShortcutTile(item);
        } else if (ordinal == 3) {
            attachWidget(item);
        } else {
            addAppTile(item);
        }

        View placedView = homeGrid.findViewForItem(item);
        if (placedView == null) {
            // Creation failed, roll back
            homeItems.remove(item);
            item.setCol(oldCol);
            item.setRow(oldRow);
            return false;
        }
        return true;
    }

    /**
     * Drops a widget whose ID is invalid or whose provider info is gone. The item leaves the grid
     * and the list, a valid ID is returned to the host, and the page is saved; a failure while
     * deleting the ID is only logged.
     */
    public final void releaseStaleWidget(int id, HomeGridItem widgetItem) {
        if (homeGrid == null || widgetItem == null) return;
        homeGrid.removeItem(widgetItem);
        homeItems.remove(widgetItem);
        if (id != AppWidgetManager.INVALID_APPWIDGET_ID && appWidgetHost != null) {
            try {
                appWidgetHost.deleteAppWidgetId(id);
            } catch (Throwable t) {
                Log.w("JarvisHomeFragment",
                    "deleteAppWidgetId failed for stale widget " + id, t);
            }
        }
        if (layoutStore != null && pageId != null) {
            layoutStore.savePageAsync(pageId, homeItems);
        }
        Log.d("JarvisHomeFragment",
            "Pruned stale widget id=" + id);
    }

    /**
     * Returns up to max shortcuts of the item's package, in the order ActivityComparator gives. An
     * empty list comes back when the item has no payload, when this app is not the default
     * launcher, or when shortcut host permission is missing, since LauncherApps serves shortcuts
     * only to the launcher that holds it. A stored user handle selects the profile; otherwise the
     * current user is queried.
     */
    public final ArrayList loadShortcuts(Context ctx, HomeGridItem item, int max) {
        ArrayList result = new ArrayList();
        if (item.getPayloadId() == null || !isDefaultLauncher()) return result;
        try {
            LauncherApps launcherApps = (LauncherApps) ctx.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            if (launcherApps == null || !launcherApps.hasShortcutHostPermission()) return result;
            UserHandle userHandle = (item.getUserHandle() != null)
                ? ThemeUtils.getUserHandleFor(ctx, item.getUserHandle())
                : android.os.Process.myUserHandle();
            LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery()
                .setPackage(item.getPayloadId())
                .setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                    | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST
                    | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
            List<ShortcutInfo> shortcuts = launcherApps.getShortcuts(query, userHandle);
            if (shortcuts == null) return result;
            Collections.sort(shortcuts, new ActivityComparator(7));
            for (ShortcutInfo si : shortcuts) {
                result.add(si);
                if (result.size() >= max) break;
            }
        } catch (Exception e) {
            // Any exception is logged, and the shortcuts gathered so far are returned.
            Log.w("JarvisHomeFragment", "Unable to read app shortcuts", e);
        }
        return result;
    }

    /**
     * Rebuilds the expanded folder page in place. The new page goes into the same parent at the
     * same index, so sibling order is kept, and buildFolderPage also points pageLayout and
     * folderItem at the new page.
     */
    public final void replaceFolderPage(HomeGridItem folder) {
        if (pageLayout == null || folder == null || !isAdded()) return;
        ViewGroup parent = (pageLayout.getParent() instanceof ViewGroup)
            ? (ViewGroup) pageLayout.getParent() : null;
        if (parent == null) return;
        int idx = parent.indexOfChild(pageLayout);
        parent.removeView(pageLayout);
        parent.addView(buildFolderPage(requireContext(), folder), idx);
    }

    /**
     * Rebinds each tile's content from its item using the application context. App tiles also get
     * their label theme and preferences reapplied first, while widget wrappers are left untouched.
     */
    public final void refreshTiles() {
        if (homeGrid == null) return;
        Context appCtx = requireContext().getApplicationContext();
        for (int i = 0; i < homeGrid.getChildCount(); i++) {
            View child = homeGrid.getChildAt(i);
            if (child instanceof HomeAppTileView) {
                HomeAppTileView tile = (HomeAppTileView) child;
                Context tileCtx = tile.getContext();
                TextView label = tile.label;
                ThemeUtils.applyTextTheme(tileCtx, label);
                LauncherHelpers.applyLabelPreferences(label);
                tile.tileHelper.refresh();
                tile.bindItem(appCtx);
            } else if (child instanceof HomeShortcutTileView) {
                ((HomeShortcutTileView) child).bindShortcut(appCtx);
            } else if (child instanceof HomeFolderTileView) {
                ((HomeFolderTileView) child).refreshContent(appCtx);
            }
        }
    }

    public final void refreshFolderTile(HomeGridItem folder) {
        if (homeGrid == null) return;
        View view = homeGrid.findViewForItem(folder);
        if (view instanceof HomeFolderTileView) {
            ((HomeFolderTileView) view).refreshContent(requireContext().getApplicationContext());
        }
    }

    /**
     * Skipped during a drag, since removing the views would leave the drag state pointing at
     * detached views. Children are removed from the end, and then loadItems rebuilds them from
     * storage.
     */
    public final void reloadGrid() {
        if (homeGrid == null || layoutStore == null || !isAdded()) return;
        if (dragActive) return;
        while (homeGrid.getChildCount() > 0) {
            homeGrid.removeViewAt(homeGrid.getChildCount() - 1);
        }
        loadItems();
    }

    /**
     * Dismisses any pending popup, then removes the item from the grid, the list and storage, and
     * updates the empty hint.
     */
    public final void removeItem(HomeGridItem item) {
        if (pendingAnimation != null) pendingAnimation.dismiss();
        homeGrid.removeItem(item);
        homeItems.remove(item);
        layoutStore.savePageAsync(pageId, homeItems);
        updateEmptyState();
    }

    /**
     * App tiles get a click action bound to the item, a raw touch listener routed back to this
     * fragment, and a long-press handler; the layout tag carries the item ID.
     */
    public final void addAppTile(HomeGridItem item) {
        HomeAppTileView tile = new HomeAppTileView(requireContext());
        Context appCtx = requireContext().getApplicationContext();
        tile.boundItem = item;
        tile.bindItem(appCtx);
        tile.setOnClickListener(new ClickActionListener3(appCtx, 16, item));
        GridLayoutParams lp = new GridLayoutParams(item.getCol(), item.getRow(), item.getColSpan(), item.getRowSpan());
        lp.tag = item.getId();
        homeGrid.addView(tile, lp);
        tile.setRawTouchListener(new HomeGridCallbacks(this, 0));
        tile.setOnLongClickListener(new JarvisHomeTileLongClickHandler(this, item, 1));
    }

    /**
     * Restyles widget wrappers (the PressableGridItemView children) with the same 6dp inset, 8dp
     * radius and theme-dependent fill that addWidgetView uses. In theme mode 0 the fill is black
     * at alpha 0x4D, about 30%; otherwise it is the overlay colour.
     */
    public final void applyTileStyle() {
        applyThemeToHud();
        // Empty state icon tracks accent
        if (emptyStateIcon != null) emptyStateIcon.setColorFilter(ThemeUtils.getAccentColor(requireContext()));
        if (homeGrid == null || !isAdded()) return;
        Context ctx = requireContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        int insetPx = (int) (6f * density);
        float outlineRadius = density * 8f;
        for (int i = 0; i < homeGrid.getChildCount(); i++) {
            View child = homeGrid.getChildAt(i);
            if (child instanceof PressableGridItemView) {
                GradientDrawable bgShape = StringUtils.createShape(0);
                bgShape.setColor(ThemeUtils.getThemeMode(ctx) == 0 ? 0x4D000000 : CompatUtils.getOverlayColor(ctx));
                bgShape.setCornerRadius(outlineRadius);
                child.setBackground(new InsetDrawable(bgShape, insetPx, insetPx, insetPx, insetPx));
            }
        }
    }

    /**
     * Reports the grid's bounds as the drop area; while detached, null is passed instead of the
     * grid.
     */
    @Override
    public final void getDropRect(Rect insets) {
        LowPowerUtil.getViewBounds(isAdded() ? homeGrid : null, insets);
    }

    /**
     * Folder tiles show the folder's display name and a preview of its contents. A click opens the
     * folder dialog, and a long press goes to the shared long-press handler.
     */
    public final void addFolderTile(HomeGridItem folder) {
        HomeFolderTileView tile = new HomeFolderTileView(requireContext());
        Context appCtx = requireContext().getApplicationContext();
        tile.boundItem = folder;
        String displayFolderName = folder.getDisplayFolderName();
        tile.label.setText(displayFolderName);
        tile.styleIcon();
        tile.refreshContent(appCtx);
        GridLayoutParams lp = new GridLayoutParams(folder.getCol(), folder.getRow(), folder.getColSpan(), folder.getRowSpan());
        lp.tag = folder.getId();
        homeGrid.addView(tile, lp);
        tile.setRawTouchListener(new HomeGridCallbacks(this, 11));
        tile.setOnClickListener(new FolderDialogClickListener(this, folder));
        tile.setOnLongClickListener(new JarvisHomeTileLongClickHandler(this, folder, 0));
    }

    /** Sets the widget's size from the grid cells it spans, minus the tile padding. */
    public final void scaleWidgetView(AppWidgetHostView hostView, int colSpan, int rowSpan) {
        // The 14dp removed on each side matches the widget wrapper's padding, which is the 6dp
        // inset plus 8dp. Example: density 2, cell width 150 and span 2 give 300 minus 56, so 244
        // px wide. Nothing happens before the grid has measured cells, and sizes never go below
        // zero.
        if (homeGrid == null) return;
        float density = requireContext().getResources().getDisplayMetrics().density;
        float cellW = homeGrid.getCellWidth(), cellH = homeGrid.getCellHeight();
        if (cellW <= 0 || cellH <= 0 || density <= 0) return;
        float padding = 14f * density * 2f;
        float w = Math.max(0, cellW * colSpan - padding);
        float h = Math.max(0, cellH * rowSpan - padding);
        WidgetUtils.updateWidgetSize(hostView, w, h, density);
    }

    /**
     * Handles three cases. An external tile that was not adopted is placed directly: a 1x1 onto a
     * 1x1 occupant pushes the occupant to its nearest free cell, and anything else uses
     * findDropCell. An own drag or an adopted tile goes through finishDrop, and for an adopted
     * tile every child's transient transforms are reset afterwards. Own and adopted drops report
     * success even when the tile returns to its origin.
     */
    @Override
    public final boolean onDrop(DragEventInfo event) {
        logDragTrace("onDrop", event);
        if (homeGrid == null || !isAdded()) return false;
        float[] grid = screenToGridCoords(event.x, event.y);
        if (event.source != this && !externalDragActive) {
            hideDropIndicator();
            externalHoverCol = -1;
            externalHoverRow = -1;
            HomeGridItem item = event.item;
            int colSpan = Math.max(1, item.getColSpan());
            int rowSpan = Math.max(1, item.getRowSpan());
            if (colSpan == 1 && rowSpan == 1) {
                HomeGridItem existing = findItemAtDrag(event);
                if (existing != null) {
                    // Only a 1x1 occupant can be pushed aside; a drop onto a larger item is
                    // refused.
                    if (existing.getColSpan() <= 1 && existing.getRowSpan() <= 1) {
                        // Move the occupant to the nearest free cell, then place the dropped item
                        int col = existing.getCol();
                        int row = existing.getRow();
                        int[] spot = homeGrid.findNearestFreeSpot(col, row, 1, 1);
                        if (spot == null) return false;
                        homeGrid.moveItem(existing, spot[0], spot[1]);
                        // If placing the new item fails, the occupant is moved back so the page is
                        // left unchanged.
                        if (!placeItem(item, col, row)) {
                            homeGrid.moveItem(existing, col, row);
                            homeGrid.requestLayout();
                            return false;
                        }
                        layoutStore.savePageAsync(pageId, homeItems);
                        updateEmptyState();
                        homeGrid.requestLayout();
                        return true;
                    }
                    return false;
                }
            }
            int[] cell = findDropCell(event, grid[0], grid[1]);
            if (cell == null) return false;
            if (placeItem(item, cell[0], cell[1])) {
                layoutStore.savePageAsync(pageId, homeItems);
                updateEmptyState();
                return true;
            }
            return false;
        }
        boolean adopted = externalDragActive;
        finishDrop(grid[0], grid[1]);
        if (adopted) {
            // The adopted tile's view was hidden and other tiles may still carry preview
            // translations, so every child returns to its layout position, full scale and full
            // opacity.
            if (homeGrid != null) {
                for (int i = 0; i < homeGrid.getChildCount(); i++) {
                    View child = homeGrid.getChildAt(i);
                    child.animate().cancel();
                    child.setTranslationX(0f);
                    child.setTranslationY(0f);
                    child.setScaleX(1f);
                    child.setScaleY(1f);
                    child.setAlpha(1f);
                    child.setElevation(0f);
                }
                homeGrid.requestLayout();
            }
            // finishDrop can leave drag state behind; it is cleared here only while a drag is
            // still flagged.
            if (dragActive) resetTouchInterception();
        }
        // Whatever view was hidden for this drag is shown again.
        if (hiddenView != null) {
            hiddenView.setVisibility(View.VISIBLE);
            hiddenView = null;
        }
        externalDragActive = false;
        layoutStore.savePageAsync(pageId, homeItems);
        updateEmptyState();
        return true;
    }

    /**
     * Shortcut tiles follow the same pattern as app tiles, with a click action bound to the tile
     * view itself.
     */
    public final void addShortcutTile(HomeGridItem item) {
        HomeShortcutTileView tile = new HomeShortcutTileView(requireContext());
        Context appCtx = requireContext().getApplicationContext();
        tile.boundItem = item;
        tile.bindShortcut(appCtx);
        tile.setOnClickListener(new ClickActionListener3(tile, 18, appCtx));
        GridLayoutParams lp = new GridLayoutParams(item.getCol(), item.getRow(), item.getColSpan(), item.getRowSpan());
        lp.tag = item.getId();
        homeGrid.addView(tile, lp);
        tile.setRawTouchListener(new HomeGridCallbacks(this, 5));
        tile.setOnLongClickListener(new JarvisHomeTileLongClickHandler(this, item, 2));
    }

    /**
     * Resets every drag field to idle: -1 for hover and target cells, 0 for the origin and
     * offsets, and an empty displacement list. A hovered folder snaps back to normal scale without
     * animation. Pagers and touch interception are not touched here; callers handle them.
     */
    public final void clearDragState() {
        dragActive = false;
        draggedItem = null;
        draggedView = null;
        dragCol = 0;
        dragRow = 0;
        dragOffsetX = 0;
        dragOffsetY = 0;
        hoverCol = -1;
        hoverRow = -1;
        previewCol = -1;
        previewRow = -1;
        previewView = null;
        displacedViews.clear();
        widgetTargetCol = -1;
        widgetTargetRow = -1;
        wasAdopted = false;
        externalDragActive = false;
        externalHoverCol = -1;
        externalHoverRow = -1;
        if (hoveredView != null) {
            hoveredView.animate().cancel();
            hoveredView.setScaleX(1f);
            hoveredView.setScaleY(1f);
            hoveredView = null;
        }
        hoveredItem = null;
    }

    /**
     * Own drags and adopted tiles get the full preview. For other external drags only the
     * indicator moves, and only when the chosen cell changes. When the event is not hovering, or
     * no cell fits, the indicator is hidden and the cached cell reset.
     */
    @Override
    public final void onDragOver(DragEventInfo event) {
        if (homeGrid == null || !isAdded()) return;
        float[] grid = screenToGridCoords(event.x, event.y);
        if (event.source == this || externalDragActive) { updateDragPreview(grid[0], grid[1]); return; }
        if (!event.hovering) { hideDropIndicator(); externalHoverCol = -1; externalHoverRow = -1; return; }
        int[] cell = findDropCell(event, grid[0], grid[1]);
        if (cell == null) { hideDropIndicator(); externalHoverCol = -1; externalHoverRow = -1; return; }
        if (cell[0] == externalHoverCol && cell[1] == externalHoverRow) return;
        externalHoverCol = cell[0]; externalHoverRow = cell[1];
        showDropIndicator(externalHoverCol, externalHoverRow);
    }

    /**
     * Adds a widget-size menu entry with a placeholder icon whose action runs WidgetSizeAction.
     * Pinned entries are appended directly to the menu's item list; the others go through addItem
     * at idx.
     */
    public final void resolveWidgetPlacement(TileMenuBuilder menu, Context ctx, HomeGridItem item,
                                             int idx, String title, boolean isPinned) {
        Drawable icon = ctx.getDrawable(R.drawable.ic_widget_size_placeholder);
        WidgetSizeAction on = new WidgetSizeAction(this, idx, item, 4);
        if (isPinned) {
            menu.items.add(new TileMenuEntry(2, title, icon, on));
        } else {
            menu.addItem(idx, title, icon, on);
        }
    }

    /**
     * Resizes a widget:
     *   1. Target size already fits at the current position -> keep location.
     *   2. Else pick the free spot nearest by grid distance.
     *   3. If no spot of the target size exists -> Toast and bail.
     */
    public final void resizeWidget(HomeGridItem widget, int newColSpan, int newRowSpan) {
        if (widget == null || homeGrid == null) return;
        if (widget.getType() != ItemType.WIDGET) return;

        // The same span needs no work.
        int oldColSpan = widget.getColSpan(), oldRowSpan = widget.getRowSpan();
        if (oldColSpan == newColSpan && oldRowSpan == newRowSpan) return;

        int[] targetPlacement;
        // Spans wider than 4 columns or taller than 7 rows can never fit.
        if (homeGrid != null && newColSpan <= 4 && newRowSpan <= 7) {
            int curCol = widget.getCol(), curRow = widget.getRow();
            if (canPlaceAt(widget, curCol, curRow, newColSpan, newRowSpan)) {
                targetPlacement = new int[]{curCol, curRow};
            } else {
                // Centres are kept in doubled units so they stay whole numbers: a widget at column
                // 1 spanning 2 has centre x of 1*2 + 2 = 4, which means column 2.0. The search
                // scans every top-left where the new span fits and keeps the strictly nearest by
                // Manhattan distance, so ties go to the first spot found in row-major order.
                int centerX = curCol * 2 + widget.getColSpan();
                int centerY = widget.getRowSpan() + curRow * 2;
                // Starts at the largest int so the first fitting spot always wins; a bestCol of -1
                // marks that no spot was found.
                int bestDist = Integer.MAX_VALUE;
                int bestCol = -1;
                int bestRow = -1;
                for (int r = 0; r <= 7 - newRowSpan; r++) {
                    for (int c = 0; c <= 4 - newColSpan; c++) {
                        if (canPlaceAt(widget, c, r, newColSpan, newRowSpan)) {
                            int dist = Math.abs(c * 2 + newColSpan - centerX) + Math.abs(r * 2 + newRowSpan - centerY);
                            if (dist < bestDist) {
                                bestDist = dist;
                                bestCol = c;
                                bestRow = r;
                            }
                        }
                    }
                }
                targetPlacement = bestCol != -1 ? new int[]{bestCol, bestRow} : null;
            }
        } else {
            targetPlacement = null;
        }
        if (targetPlacement == null) {
            Toast.makeText(requireContext(), "Not enough space for that size", Toast.LENGTH_SHORT).show();
            return;
        }

        int newCol = targetPlacement[0], newRow = targetPlacement[1];
        int oldCol = widget.getCol(), oldRow = widget.getRow();
        // The old area is cleared before the new one is marked because the two can overlap.
        homeGrid.clearCells(oldCol, oldRow, oldColSpan, oldRowSpan);
        widget.setCol(newCol);
        widget.setRow(newRow);
        widget.setColSpan(newColSpan);
        widget.setRowSpan(newRowSpan);
        homeGrid.markCells(widget, newCol, newRow, newColSpan, newRowSpan);

        View hostView = homeGrid.findViewForItem(widget);
        if (hostView != null && homeGrid != null) {
            ViewGroup.LayoutParams rawLp = hostView.getLayoutParams();
            if (rawLp instanceof GridLayoutParams) {
                GridLayoutParams lp = (GridLayoutParams) rawLp;
                lp.col = newCol;
                lp.row = newRow;
                lp.colSpan = newColSpan;
                lp.rowSpan = newRowSpan;
                hostView.setLayoutParams(lp);
            }

            // Reduce-motion guard: instant layout when animations disabled
            if (!DisplaySettings.get(requireContext()).animationsEnabled()) {
                AppWidgetHostView innerWidget = findWidgetHostView(hostView);
                if (innerWidget != null) {
                    scaleWidgetView(innerWidget, newColSpan, newRowSpan);
                }
                homeGrid.requestLayout();
            } else {
                float cellW = homeGrid.getCellWidth();
                float cellH = homeGrid.getCellHeight();
                // Start and end bounds in pixels are handed to WidgetResizeRunnable, which is
                // posted so it runs after the requested layout. A zero end size falls back to the
                // instant path.
                int startX = Math.round(oldCol * cellW);
                int startY = Math.round(oldRow * cellH);
                int startW = Math.round(oldColSpan * cellW);
                int startH = Math.round(oldRowSpan * cellH);
                int endX = Math.round(newCol * cellW);
                int endY = Math.round(newRow * cellH);
                int endW = Math.round(newColSpan * cellW);
                int endH = Math.round(newRowSpan * cellH);
                if (endW > 0 && endH > 0) {
                    hostView.requestLayout();
                    hostView.post(new WidgetResizeRunnable(this, hostView, startW, endW,
                        startH, endH, startX, endX, startY, endY, newColSpan, newRowSpan));
                } else {
                    AppWidgetHostView innerWidget = findWidgetHostView(hostView);
                    if (innerWidget != null) {
                        scaleWidgetView(innerWidget, newColSpan, newRowSpan);
                    }
                    homeGrid.requestLayout();
                }
            }
        }

        // The page is saved whichever path ran, including when no view was found for the widget.
        layoutStore.savePageAsync(pageId, homeItems);
    }

    /**
     * Mirrors onDrop's rules for an external tile that was not adopted. A multi-cell item needs a
     * free area of its size somewhere on the page. A 1x1 item is accepted on an empty cell, or on
     * a 1x1 occupant while some free cell exists for the occupant to move to. Own drags and
     * adopted tiles are always accepted.
     */
    @Override
    public final boolean acceptDrop(DragEventInfo event) {
        if (homeGrid == null || !isAdded()) return false;
        if (event.source != this && !externalDragActive) {
            HomeGridItem item = event.item;
            int colSpan = Math.max(1, item.getColSpan()), rowSpan = Math.max(1, item.getRowSpan());
            // Multi-cell: needs a free area of the full size
            if (colSpan > 1 || rowSpan > 1) {
                return homeGrid.findFreeSpot(colSpan, rowSpan) != null;
            }
            // 1x1: accept if target free, or swap with 1x1 when another free cell exists
            HomeGridItem existing = findItemAtDrag(event);
            if (existing == null) return true;
            return existing.getColSpan() <= 1 && existing.getRowSpan() <= 1
                && homeGrid.findFirstFreeCell() != null;
        }
        return true;
    }

    /**
     * Builds the widget tile: the host view inside a PressableGridItemView with rounded clipping,
     * a theme fill and a thin accent stroke, all inset by 6dp. At density 2 that means a 12 px
     * inset, a 16 px radius and 28 px of padding, so the widget content sits inside the stroke.
     * Nothing is added when the host, the manager or the host view is missing.
     */
    public final void addWidgetView(HomeGridItem item, AppWidgetProviderInfo info, boolean playEntrance) {
        if (item == null || info == null || homeGrid == null) return;
        Context context = requireContext();

        View view = null;
        if (appWidgetHost != null && appWidgetManager != null) {
            AppWidgetHostView hostView = WidgetUtils.createWidgetView(appWidgetHost, context, item.getWidgetId(), info);
            if (hostView != null) {
                float density = context.getResources().getDisplayMetrics().density;
                int insetPx = (int) (6f * density);
                float outlineRadius = density * 8f;
                int paddingPx = (int) outlineRadius;

                PressableGridItemView collapsable = new PressableGridItemView(this, context, item);
                collapsable.setClipToOutline(true);
                collapsable.setOutlineProvider(new RoundedOutlineProvider(outlineRadius, insetPx));
                GradientDrawable bgShape = new GradientDrawable();
                bgShape.setShape(GradientDrawable.RECTANGLE);
                bgShape.setColor(ThemeUtils.getThemeMode(context) == 0 ? 0x4D000000 : CompatUtils.getOverlayColor(context));
                bgShape.setCornerRadius(outlineRadius);
                collapsable.setBackground(new InsetDrawable(bgShape, insetPx, insetPx, insetPx, insetPx));
                // The accent's colour bits are kept and the alpha becomes 0x40, about 25%: an
                // accent of 0xFF3366CC gives 0x403366CC.
                int strokeColor = (ThemeUtils.getAccentColor(context) & 0x00FFFFFF) | 0x40000000;
                GradientDrawable fgShape = new GradientDrawable();
                fgShape.setShape(GradientDrawable.RECTANGLE);
                fgShape.setColor(0);
                // The width is at least one pixel, so a stroke of half a dp still draws on
                // low-density screens.
                fgShape.setStroke(Math.max(1, (int) (density * 0.5f)), strokeColor);
                fgShape.setCornerRadius(outlineRadius);
                collapsable.setForeground(new InsetDrawable(fgShape, insetPx, insetPx, insetPx, insetPx));
                int padding = insetPx + paddingPx;
                collapsable.setPadding(padding, padding, padding, padding);

                collapsable.addView(hostView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
                scaleWidgetView(hostView, item.getColSpan(), item.getRowSpan());
                view = collapsable;
            }
        }

        if (view == null) return;
        // The ID is stored both as the view tag and as the layout-param tag.
        view.setTag(item.getId());

        GridLayoutParams lp = new GridLayoutParams(
                item.getCol(), item.getRow(), item.getColSpan(), item.getRowSpan());
        lp.tag = item.getId();
        homeGrid.addView(view, lp);

        // Only newly committed widgets fade and scale in; widgets restored by attachWidget pass
        // false.
        if (playEntrance && DisplaySettings.get(requireContext()).animationsEnabled()) {
            view.setAlpha(0f);
            view.setScaleX(0.85f); view.setScaleY(0.85f);
            view.animate().alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    public final void clearDragPreview() {
        for (View view : displacedViews) {
            animateTranslation(view, 0, 0);
        }
        displacedViews.clear();
    }

    /**
     * Adopts an external tile as soon as it enters. The item is placed at the drop cell, its view
     * is hidden, and this page takes over as if the drag had started here, so onDragOver and
     * onDrop run the in-page logic for it. The origin position is saved first so onDragExit and
     * onDestroyView can undo the adoption. If no cell fits or placement fails, nothing is adopted.
     */
    @Override
    public final void onDragEnter(DragEventInfo event) {
        if (event.source == this) return;
        if (externalDragActive || homeGrid == null || !isAdded()) return;
        float[] grid = screenToGridCoords(event.x, event.y);
        int[] cell = findDropCell(event, grid[0], grid[1]);
        if (cell == null) return;
        HomeGridItem item = event.item;
        // Save original position for cancellation rollback
        originCol = item.getCol();
        originRow = item.getRow();
        if (placeItem(item, cell[0], cell[1])) {
            View view = homeGrid.findViewForItem(item);
            if (view != null) view.setVisibility(View.INVISIBLE);
            externalDragActive = true;
            dragActive = true; // adopted tile IS the dragged tile
            wasAdopted = true;
            draggedItem = item;
            draggedView = view;
            hiddenView = view;
            dragCol = cell[0]; dragRow = cell[1];
            // The offset is the centre of the cell, so later translations keep the view centred on
            // the pointer. Example: a cell that starts at 200 px with width 100 gives an offset of
            // 250, and a pointer at 330 gives a translation of 80.
            dragOffsetX = homeGrid.toPixelX(dragCol) + homeGrid.getCellWidth() * 0.5f;
            dragOffsetY = homeGrid.toPixelY(dragRow) + homeGrid.getCellHeight() * 0.5f;
            homeGrid.setInterceptTouches(true);
            hideDropIndicator();
        }
    }

    // Common animation pattern with reduce-motion guard
    public final void animateTo(View view, float tx, float ty) {
        // Animates over 180 ms with deceleration, or jumps straight to the translation when
        // animations are turned off.
        if (DisplaySettings.get(requireContext()).animationsEnabled()) {
            view.animate().translationX(tx).translationY(ty).setDuration(180).setInterpolator(new DecelerateInterpolator()).start();
        } else {
            view.setTranslationX(tx);
            view.setTranslationY(ty);
        }
    }

    /**
     * Binds a stored widget item. An invalid ID, or a provider the manager no longer reports,
     * means the widget cannot be shown, so the item is pruned through releaseStaleWidget, which
     * also saves. Without a host or manager the item is kept but not drawn.
     */
    public final void attachWidget(HomeGridItem item) {
        if (item == null || item.getType() != ItemType.WIDGET) return;
        if (appWidgetManager == null || appWidgetHost == null) return;

        int widgetId = item.getWidgetId();
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            releaseStaleWidget(AppWidgetManager.INVALID_APPWIDGET_ID, item);
            return;
        }

        AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
        if (info == null) {
            releaseStaleWidget(widgetId, item);
            return;
        }

        addWidgetView(item, info, false);
    }

    /**
     * Undoing an adoption removes the tile's view and cell marks, stops intercepting touches,
     * drops the item from the list and restores its origin position, so the page looks as it did
     * before the drag entered. Otherwise only the previews of an own drag and the indicator are
     * cleared.
     */
    @Override
    public final void onDragExit(DragEventInfo event) {
        if (externalDragActive) {
            clearPreview();
            clearHoverCache();
            resetFolderHover();
            hideDropIndicator();
            // Full cleanup — remove adopted tile, clear cells, reset state
            if (homeGrid != null) {
                HomeGridItem item = event.item;
                int col = item.getCol(), row = event.item.getRow();
                View view = homeGrid.findViewForItem(item);
                if (view != null) {
                    homeGrid.removeView(view);
                }
                homeGrid.clearCells(col, row, Math.max(1, item.getColSpan()),
                    Math.max(1, item.getRowSpan()));
                homeGrid.setInterceptTouches(false);
            }
            homeItems.remove(event.item);
            event.item.setCol(originCol);
            event.item.setRow(originRow);
            externalDragActive = false; dragActive = false; wasAdopted = false;
            draggedItem = null; draggedView = null; hiddenView = null;
            externalHoverCol = -1; externalHoverRow = -1;
            return;
        }
        if (event.source == this) {
            clearPreview();
            clearHoverCache();
            resetFolderHover();
        }
        hideDropIndicator();
        externalHoverCol = -1; externalHoverRow = -1;
    }

    public final void animateTranslation(View view, float targetX, float targetY) {
        // Same behaviour as animateTo: 180 ms with deceleration, or an immediate jump when
        // animations are turned off.
        if (DisplaySettings.get(requireContext()).animationsEnabled()) {
            view.animate().translationX(targetX).translationY(targetY).setDuration(180).setInterpolator(new DecelerateInterpolator()).start();
        } else {
            view.setTranslationX(targetX);
            view.setTranslationY(targetY);
        }
    }

    /** Snaps the dragged view to its final cell and cleans up state. */
    public final void settleDraggedItem(View extraBoundView, int finalCol, int finalRow) {
        // The translation is measured from the view's laid-out left and top to the final cell, so
        // the view lands there visually before layout catches up. A null dragged view only
        // releases interception. Completion is handed to BackgroundTask2 with the dragged and
        // extra views, and it runs at the end of the 120 ms animation, or at once when animations
        // are turned off.
        View dragged = draggedView;
        if (dragged == null) { resetTouchInterception(); return; }
        float snapDx = homeGrid.toPixelX(finalCol) - dragged.getLeft();
        float snapDy = homeGrid.toPixelY(finalRow) - dragged.getTop();
        // Clear stale animations on the swapped view before the dragged view completes
        if (extraBoundView != null && extraBoundView.getLayoutParams() instanceof GridLayoutParams) {
            extraBoundView.animate().cancel();
            GridLayoutParams extraLp = (GridLayoutParams) extraBoundView.getLayoutParams();
            // The swapped view jumps to where its updated layout params place it, and its preview
            // slide is cancelled.
            extraBoundView.setTranslationX(homeGrid.toPixelX(extraLp.col) - extraBoundView.getLeft());
            extraBoundView.setTranslationY(homeGrid.toPixelY(extraLp.row) - extraBoundView.getTop());
        }
        BackgroundTask2 onComplete = new BackgroundTask2(this, dragged, extraBoundView, 26);
        if (DisplaySettings.get(requireContext()).animationsEnabled()) {
            dragged.animate().translationX(snapDx).translationY(snapDy)
                .scaleX(1f).scaleY(1f).alpha(1f)
                .setDuration(120).setInterpolator(new DecelerateInterpolator())
                .withEndAction(onComplete).start();
        } else {
            onComplete.run();
        }
    }

    /**
     * Previews a displacement by translating each moved item's view by its cell delta: moving from
     * column 1 to column 3 with 90 px cells is a 180 px move to the right. Items without a view
     * are skipped, and the moved views are recorded so clearDragPreview can undo the translations.
     */
    public final void applyDisplacement(ArrayList<DisplacedItem> displacements) {
        float cellW = homeGrid.getCellWidth();
        float cellH = homeGrid.getCellHeight();
        for (DisplacedItem disp : displacements) {
            View view = homeGrid.findViewForItem(disp.item);
            if (view == null) continue;
            animateTranslation(view, (disp.toCol - disp.fromCol) * cellW, (disp.toRow - disp.fromRow) * cellH);
            displacedViews.add(view);
        }
    }

    /** Snaps the dragged folder item to the given folder cell, then runs the end action. */
    public final void settleFolderDrag(int col, int row, View extraView, InterceptLinearLayout page) {
        // Same pattern as settleDraggedItem, but for the folder page. The translation runs from
        // the origin cell to the target cell in the 4 by 3 folder grid, and AnimationEndRunnable
        // receives the dragged view, the extra view and the folder.
        View dragged = folderHoverView;
        if (dragged == null) {
            clearWidgetDragState();
            return;
        }
        HomeGridItem folder = folderItem;
        float dx = page.getWidth() / 4f * col - page.getWidth() / 4f * folderDragCol;
        float dy = page.getHeight() / 3f * row - page.getHeight() / 3f * folderDragRow;
        AnimationEndRunnable onComplete = new AnimationEndRunnable(this, dragged, extraView, folder, 7);
        if (DisplaySettings.get(requireContext()).animationsEnabled()) {
            dragged.animate().translationX(dx).translationY(dy).scaleX(1f).scaleY(1f).alpha(1f)
                .setDuration(120).setInterpolator(new DecelerateInterpolator())
                .withEndAction(onComplete).start();
        } else {
            onComplete.run();
        }
    }

    /**
     * Called on the drag's source. A successful drop elsewhere removes the tile from this page,
     * using the origin cell recorded in the event. If this view is already destroyed, the stored
     * page is edited instead, matching by item ID, and saved synchronously. A failed own drag
     * settles the tile back at its origin, or, when there is no grid, just resets the state and
     * the pagers.
     */
    @Override
    public final void onDropCompleted(DragSource target, DragEventInfo event, boolean success) {
        logDragTrace("onDropCompleted success=" + success
            + " targetIsThis=" + (target == this)
            + " target=" + (target == null ? "null" : target.getClass().getSimpleName()), event);

        if (success && target != this) {
            HomeGridItem moved = event.item;
            // Only the first 8 characters of the page ID are logged.
            Log.d("DRAGTRACE", "releaseMovedItem page="
                + (pageId != null ? pageId.substring(0, Math.min(8, pageId.length())) : "null")
                + " item=" + moved.getPayloadId() + " origin=" + event.originCol + "," + event.originRow
                + " gridAlive=" + (homeGrid != null) + " items=" + homeItems.size());

            if (homeGrid != null) {
                View movedView = homeGrid.findViewForItem(moved);
                if (movedView != null) {
                    homeGrid.removeView(movedView);
                }
                homeGrid.clearCells(event.originCol, event.originRow, Math.max(1, moved.getColSpan()), Math.max(1, moved.getRowSpan()));
                homeItems.remove(moved);
                layoutStore.savePageAsync(pageId, homeItems);
                updateEmptyState();
            } else if (pageId != null && layoutStore != null) {
                homeItems.remove(moved);
                ArrayList savedItems = layoutStore.loadPage(pageId);
                if (!savedItems.isEmpty()) {
                    boolean dirty = false;
                    for (int i = savedItems.size() - 1; i >= 0; i--) {
                        HomeGridItem item = (HomeGridItem) savedItems.get(i);
                        if (item != null && item.getId() != null && item.getId().equals(moved.getId())) {
                            savedItems.remove(i);
                            dirty = true;
                        }
                    }
                    if (dirty) {
                        layoutStore.savePage(pageId, savedItems);
                    }
                }
            }

            resetTouchInterception();
        } else if (!success && event.source == this) {
            if (homeGrid != null) {
                cancelDrag();
            } else {
                clearDragState();
                resumePagers();
            }
        }

        if (hiddenView != null) {
            hiddenView.setVisibility(View.VISIBLE);
            hiddenView = null;
        }
    }

    /**
     * Posted to the grid rather than run at once, so it runs after the current event has finished.
     */
    public final void enterEditMode() {
        if (homeGrid == null || !isAdded()) return;
        homeGrid.post(new HomeFragmentTask(this, 1));
    }

    /** The page can be edited or renamed while attached and present in the page config. */
    public final boolean canEditPage() {
        // Returns false for a page that was removed from the page config while this fragment still
        // exists.
        return isAdded() && PageConfigManager.getInstance(requireContext()).findPageById(pageId) != null;
    }

    /**
     * Opens the long-press menu anchored at screen point x, y; pages missing from the config get
     * no menu. "Set as default" is offered only when this app is not the default home app, and
     * "Add apps" carries the pressed cell.
     */
    public final void showHomeMenu(int col, int row, int x, int y) {
        if (PageConfigManager.getInstance(requireContext()).findPageById(pageId) == null) return;
        Context context = requireContext();
        boolean isDefault = isDefaultLauncher();
        DispatcherHolder.dispatch(0, homeGrid);
        TileMenuBuilder menu = new TileMenuBuilder(context);
        menu.anchorX = x;
        menu.anchorY = y;
        menu.anchorView = null;
        menu.anchorMode = 1;
        if (!isDefault) {
            menu.addItem(R.id.action_set_default, "Set as default",
                context.getDrawable(R.drawable.ic_menu_set_default), new HomeFragmentTask(this, 2));
        }
        menu.addItem(R.id.action_add_apps, "Add apps",
            context.getDrawable(R.drawable.baseline_apps_24), new TaskRunnable3(this, col, row, 2));
        menu.addItem(R.id.action_add_widget, "Add widget",
            context.getDrawable(R.drawable.ic_menu_add_widget), new HomeFragmentTask(this, 3));
        menu.addItem(R.id.action_add_folder, "Add folder",
            context.getDrawable(R.drawable.ic_menu_add_folder), new HomeFragmentTask(this, 4));
        menu.addDivider();
        menu.addItem(R.id.action_page_manager, "Page manager",
            context.getDrawable(R.drawable.ic_drag_handle_hud), new NavigationTask(this, context, 0));
        menu.addItem(R.id.action_settings, "Settings",
            context.getDrawable(R.drawable.baseline_settings_24), new NavigationTask(this, context, 1));
        menu.show();
    }

    /** Prunes hidden apps from the page and re-applies theme/icon changes for the given broadcast action. */
    public final void refreshFromSettings(String action) {
        // Hidden apps are removed both as top-level app tiles and as app or shortcut children of
        // folders, and a folder is refreshed only when something was removed from it. The theme
        // work then depends on the action: main_activity_changes counts as both an activity change
        // and an icon change, so it restyles, retitles and rebinds. The signature is refreshed
        // after any handled broadcast so the next resume does not repeat the work.
        if (!isAdded()) return;
        if (homeGrid != null && homeItems != null && isAdded()) {
            ArrayList hiddenApps = ThemeUtils.getHiddenApps(requireContext());
            if (!hiddenApps.isEmpty()) {
                HashSet hidden = new HashSet<String>(hiddenApps);
                boolean changed = false;
                for (HomeGridItem item : new ArrayList<>(homeItems)) {
                    if (item.getType() == ItemType.APP) {
                        // Only apps whose package is in the hidden set are removed; top-level
                        // shortcuts are kept.
                        if (item.getPayloadId() == null || !hidden.contains(item.getPayloadId())) continue;
                        homeGrid.removeItem(item);
                        homeItems.remove(item);
                    } else {
                        if (item.getType() != ItemType.FOLDER) continue;
                        Iterator<HomeGridItem> iterator = item.getFolderItems().iterator();
                        boolean removed = false;
                        while (iterator.hasNext()) {
                            HomeGridItem child = iterator.next();
                            if (child != null && (child.getType() == ItemType.APP || child.getType() == ItemType.SHORTCUT)
                                    && child.getPayloadId() != null && hidden.contains(child.getPayloadId())) {
                                iterator.remove();
                                removed = true;
                            }
                        }
                        if (!removed) continue;
                        refreshFolderTile(item);
                        updateFolderCount(item);
                    }
                    changed = true;
                }
                if (changed) {
                    layoutStore.savePageAsync(pageId, homeItems);
                    updateEmptyState();
                }
            }
        }
        if (action == null) {
            updateTitle();
            String signature = buildThemeSignature();
            // Resume reapplies styles only when some theme input changed. lastThemeSignature is
            // nulled in onDestroyView so a recreated view always restyles once.
            if (signature.equals(lastThemeSignature)) return;
            lastThemeSignature = signature;
            applyTileStyle();
            refreshTiles();
            return;
        }
        boolean activityChanged = "main_activity_changes".equals(action);
        boolean iconsChanged = "load_home_icons".equals(action)
            || "zennotec.launcher.jarvis.ICON_COLOR_CHANGED".equals(action)
            || "main_activity_changes".equals(action);
        if (activityChanged) {
            applyTileStyle();
            updateTitle();
        }
        if (iconsChanged) {
            refreshTiles();
        }
        if (activityChanged || iconsChanged) {
            lastThemeSignature = buildThemeSignature();
        }
    }

    /**
     * Moves the one-cell indicator to the cell's top-left corner. If the indicator was already
     * visible and animations are on, it glides there in 80 ms; a freshly shown indicator jumps
     * straight there so it does not sweep in from its old spot. Its size follows the current cell
     * size and is updated only when that size changes.
     */
    public final void showDropIndicator(int col, int row) {
        if (dropIndicator == null) {
            View root = getView();
            // The indicator is looked up again from the fragment root when it was nulled, for
            // example after onDestroyView.
            dropIndicator = root != null ? root.findViewById(R.id.drop_target_indicator) : null;
            if (dropIndicator == null) return;
        }

        int pixelX = homeGrid.toPixelX(col);
        int pixelY = homeGrid.toPixelY(row);

        int width = (int) homeGrid.getCellWidth();
        int height = (int) homeGrid.getCellHeight();
        ViewGroup.LayoutParams lp = dropIndicator.getLayoutParams();
        if (lp.width != width || lp.height != height) {
            lp.width = width;
            lp.height = height;
            dropIndicator.setLayoutParams(lp);
        }

        boolean alreadyVisible = dropIndicator.getVisibility() == View.VISIBLE;
        dropIndicator.setVisibility(View.VISIBLE);
        if (alreadyVisible && DisplaySettings.get(requireContext()).animationsEnabled()) {
            dropIndicator.animate().translationX(pixelX).translationY(pixelY)
                .setDuration(80).setInterpolator(new DecelerateInterpolator()).start();
        } else {
            dropIndicator.setTranslationX(pixelX);
            dropIndicator.setTranslationY(pixelY);
        }
    }

    /**
     * Builds the expanded folder page: 3 rows of 4 equal-weight cells. Row height is 88dp plus
     * however much MathUtil.scaledSize enlarges 48dp, and never less than 88dp. Only app and
     * shortcut children get tiles. Building also records the folder and the page in folderItem and
     * pageLayout, which the folder drag methods read.
     */
    public final InterceptLinearLayout buildFolderPage(Context ctx, HomeGridItem folder) {
        InterceptLinearLayout page = new InterceptLinearLayout(ctx);
        page.intercepting = false;
        page.setOrientation(LinearLayout.VERTICAL);
        this.folderItem = folder;

        int baseRowHeight = dpToPx(88);
        int safeBottomExtra = Math.max(0,
            MathUtil.scaledSize(ctx, dpToPx(48)) - dpToPx(48));
        // Example: density 2 gives a base of 176 px; if scaledSize turns 96 into 120, the row is
        // 200 px.
        int rowH = safeBottomExtra + baseRowHeight;

        for (int r = 0; r < 3; r++) {
            LinearLayout rowLayout = new LinearLayout(ctx);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            page.addView(rowLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, rowH));

            for (int c = 0; c < 4; c++) {
                FrameLayout cell = new FrameLayout(ctx);
                rowLayout.addView(cell, new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

                HomeGridItem child = findFolderItemAt(folder, c, r);
                if (child == null) continue;
                if (child.getType() != ItemType.APP && child.getType() != ItemType.SHORTCUT) continue;

                LinearLayout tileView;
                if (child.getType() == ItemType.APP) {
                    HomeAppTileView tile = new HomeAppTileView(ctx);
                    tileView = tile;
                    Context appCtx = ctx.getApplicationContext();
                    tile.boundItem = child;
                    tile.bindItem(appCtx);
                    tileView.setOnClickListener(new ClickActionListener3(appCtx, 16, child));
                    tileView.setOnClickListener(new ChipClickListener(this, ctx, child, 8));
                    tile.setRawTouchListener(new HomeGridCallbacks(this, 7));
                } else {
                    HomeShortcutTileView tile = new HomeShortcutTileView(ctx);
                    tileView = tile;
                    Context shortcutCtx = ctx.getApplicationContext();
                    tile.boundItem = child;
                    tile.bindShortcut(shortcutCtx);
                    tileView.setOnClickListener(new ClickActionListener3(tileView, 18, shortcutCtx));
                    tile.setRawTouchListener(new HomeGridCallbacks(this, 8));
                }
                tileView.setOnLongClickListener(new FolderItemLongClickListener(this, folder, child));
                cell.addView(tileView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }

        page.setOnTouchListener(new PageTouchListener(this, page, 0));

        this.pageLayout = page;
        return page;
    }

    /**
     * Asks for a folder name of at most 20 characters, prefilled with currentName, and wraps the
     * confirm callback in a CallbackAdapter; does nothing while detached.
     */
    public final void showFolderNameDialog(String title, String currentName,
            String confirmText, FolderNameCallback callback) {
        if (!isAdded()) return;
        InputDialogBuilder builder = new InputDialogBuilder(requireContext());
        builder.title = title;
        builder.hint = requireContext().getString(R.string.folder_name_hint);
        builder.initialText = currentName;
        builder.maxLength = 20;
        builder.cancelText = requireContext().getString(R.string.cancel_str);
        builder.dismissAction = null;
        CallbackAdapter confirmAdapter = new CallbackAdapter(29, callback);
        builder.confirmText = confirmText;
        builder.extras = confirmAdapter;
        builder.show();
    }

    /** True if the item fits at (col,row) with the given span, ignoring its own current footprint. */
    public final boolean canPlaceAt(HomeGridItem dragged, int col, int row, int colSpan, int rowSpan) {
        // Checks bounds against 4 columns and 7 rows first, then each cell of the area. Cells the
        // item already covers count as free, so a widget can grow or shift over itself. Example: a
        // 2x2 at column 0, row 0 growing to 4x2 needs only columns 2 and 3 of rows 0 and 1 to be
        // free.
        if (homeGrid == null) return false;
        if (col + colSpan > 4) return false;
        if (row + rowSpan > 7) return false;
        int dragCol = dragged.getCol(), dragRow = dragged.getRow();
        int dragColSpan = dragged.getColSpan(), dragRowSpan = dragged.getRowSpan();
        for (int dr = 0; dr < rowSpan; dr++) {
            for (int dc = 0; dc < colSpan; dc++) {
                int c = col + dc, r = row + dr;
                boolean inOldFootprint = c >= dragCol && c < dragCol + dragColSpan
                    && r >= dragRow && r < dragRow + dragRowSpan;
                if (!inOldFootprint) {
                    boolean occupied = (c >= 0 && c < 4 && r >= 0 && r < 7) ? homeGrid.occupied[r][c] : true;
                    if (occupied) return false;
                }
            }
        }
        return true;
    }

    /** Starts dragging a grid tile, through the DragController when available. */
    public final void beginDrag(HomeGridItem item, View view) {
        // Uses a centre offset, as onDragEnter does. Outside edit mode, with a DragController and
        // a measured view, the view is captured into a bitmap, hidden and handed to the controller
        // so the drag can cross pages. Otherwise the tile is lifted in place: brought to the
        // front, scaled to 1.08, set to 90% opacity and raised by 8dp.
        cancelAnimations();
        dragActive = true;
        draggedItem = item;
        draggedView = view;
        GridLayoutParams lp = (GridLayoutParams) view.getLayoutParams();
        dragCol = lp.col;
        dragRow = lp.row;
        dragOffsetX = view.getWidth() / 2f + view.getLeft();
        dragOffsetY = view.getHeight() / 2f + view.getTop();
        lockParentPagers();
        homeGrid.setInterceptTouches(true);
        Bitmap bitmap = null;
        DragController controller = isEditing ? null : getDragController();
        if (controller != null && view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        if (controller != null && bitmap != null) {
            wasAdopted = true;
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            view.setVisibility(View.INVISIBLE);
            hiddenView = view;
            float touchX = rawTouchX;
            float touchY = rawTouchY;
            // The last two arguments are the touch position inside the view: the raw touch point
            // minus the view's screen origin.
            controller.startDrag(this, item, bitmap, (int) touchX, (int) touchY,
                (int) (touchX - location[0]), (int) (touchY - location[1]));
            return;
        }
        wasAdopted = false;
        view.bringToFront();
        if (DisplaySettings.get(requireContext()).animationsEnabled()) {
            view.animate().scaleX(1.08f).scaleY(1.08f).alpha(0.9f).setDuration(120)
                .setInterpolator(new DecelerateInterpolator()).start();
        } else {
            view.setScaleX(1.08f);
            view.setScaleY(1.08f);
            view.setAlpha(0.9f);
        }
        view.setElevation(getResources().getDisplayMetrics().density * 8f);
    }

    /**
     * Ends an own drag by returning the tile to its origin cell after clearing every preview and
     * the indicator.
     */
    public final void cancelDrag() {
        if (!dragActive) return;
        clearPreview();
        clearHoverCache();
        hideDropIndicator();
        resetFolderHover();
        settleDraggedItem(null, dragCol, dragRow);
    }

    /**
     * A restart is skipped while a pulse is already running. The value goes from 0.4 to 1 and back
     * in legs of 1.4 s, repeating until cancelled.
     */
    public final void startPulse() {
        if (pulseAnimator != null && pulseAnimator.isRunning()) return;
        pulseAnimator = ValueAnimator.ofFloat(0.4f, 1f);
        pulseAnimator.setDuration(1400);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.addUpdateListener(new PulseUpdateListener(9, this));
        pulseAnimator.start();
    }

    /**
     * Deletes the allocated ID, if there is one, tells the user while attached, and resets each
     * pending field; the widget flow's failure and cancel paths use it.
     */
    public final void cancelPendingWidget() {
        if (pendingWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID && appWidgetHost != null) {
            try {
                appWidgetHost.deleteAppWidgetId(pendingWidgetId);
            } catch (Throwable t) {
                Log.w("JarvisLauncher", "deleteAppWidgetId failed for pending " + pendingWidgetId, t);
            }
        }
        if (isAdded()) {
            Toast.makeText(requireContext(), requireContext().getString(R.string.widget_cancelled), Toast.LENGTH_SHORT).show();
        }
        pendingWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        pendingWidgetInfo = null;
        pendingColSpan = 0;
        pendingRowSpan = 0;
        pendingCol = 0;
        pendingRow = 0;
    }

    /** Applies the current theme to the page HUD. */
    public final void applyThemeToHud() {
        // Layout and text styling are applied first in every case. An active custom theme then
        // takes over the rest through ThemeManager; otherwise the top line is made transparent,
        // and the default tinted icons, header background and pill shadow are applied. Returns
        // early until the pill exists and the fragment is attached.
        if (homePagePill == null || !isAdded()) return;
        Context ctx = requireContext();
        WidgetUtils.applyResponsiveLayout(homePageBar);
        WidgetUtils.applyFullWidthLayout(homePageHeaderBg);
        WidgetUtils.applyIconLayout(homePageEditBtn, true);
        WidgetUtils.applyIconLayout(homePagePlusBtn, false);
        WidgetUtils.applyLabelStyle(homePagePill);
        ThemeUtils.applyTextTheme(ctx, homePagePill);
        // Custom theme activation always wins
        ThemeManager mgr = ThemeManager.getInstance(ctx);
        if (mgr.isCustomThemeActive()) {
            WidgetUtils.applyTextStyle(homePagePill);
            mgr.applyTheme(this);
            return;
        }
        if (homePageTopLine != null) homePageTopLine.setBackgroundColor(0x00000000);
        WidgetUtils.setTintedImage(homePagePlusBtn, R.drawable.ic_hud_add);
        WidgetUtils.setTintedImage(homePageEditBtn, R.drawable.ic_hud_edit);
        WidgetUtils.applyBackground(homePageHeaderBg);
        WidgetUtils.applyShadowStyle(homePagePill);
    }

    public final void clearOverlays() {
        if (homeGrid != null) {
            for (Drawable drawable : overlayDrawables) {
                homeGrid.getOverlay().remove(drawable);
            }
        }
        overlayDrawables.clear();
    }

    /**
     * Subtracts the grid's screen origin: with the grid at screen x 40, screen x 140 becomes grid
     * x 100.
     */
    public final float[] screenToGridCoords(int screenX, int screenY) {
        int[] location = new int[2];
        homeGrid.getLocationOnScreen(location);
        return new float[]{screenX - location[0], screenY - location[1]};
    }

    public final void clearFolderHoverView() {
        if (folderHoverTarget != null) {
            animateTo(folderHoverTarget, 0, 0);
            folderHoverTarget = null;
        }
        folderHoverCol = -1;
        folderHoverRow = -1;
    }

    /**
     * Computes where the items overlapping the target area move to: widgets first
     * (first free area of their size), then 1x1 items (first free cell).
     * Returns null when something cannot be placed.
     */
    public final ArrayList<DisplacedItem> computeDisplacement(HomeGridItem dragged, int col, int row, int colSpan, int rowSpan) {
        // Works on a copy of the grid's occupancy: the dragged item's old area and each
        // overlapping item's area are freed, and then the target area is reserved. Overlap uses
        // half-open ranges, so a target at column 1, row 2 spanning 2x2 covers columns 1 to 2 and
        // rows 2 to 3. An item at column 2, row 3 therefore overlaps it, and one at column 3 does
        // not. Each placement reserves its cells, so later items cannot land on earlier ones.
        if (homeGrid == null) return null;
        boolean[][] cells = new boolean[7][4];
        for (int r = 0; r < 7; r++) {
            for (int c = 0; c < 4; c++) {
                cells[r][c] = (c >= 0 && c < 4 && r >= 0 && r < 7) ? homeGrid.occupied[r][c] : true;
            }
        }
        ArrayList<HomeGridItem> overlapping = new ArrayList<>();
        for (HomeGridItem other : homeItems) {
            if (other == dragged) continue;
            int otherCol = other.getCol();
            int otherRow = other.getRow();
            int otherColSpan = other.getColSpan();
            int otherRowSpan = other.getRowSpan();
            if (otherCol < col + colSpan && otherCol + otherColSpan > col
                    && otherRow < row + rowSpan && otherRow + otherRowSpan > row) {
                overlapping.add(other);
            }
        }
        fillOccupancy(cells, dragged.getCol(), dragged.getRow(), dragged.getColSpan(), dragged.getRowSpan(), false);
        for (HomeGridItem other : overlapping) {
            fillOccupancy(cells, other.getCol(), other.getRow(), other.getColSpan(), other.getRowSpan(), false);
        }
        fillOccupancy(cells, col, row, colSpan, rowSpan, true);

        ArrayList<DisplacedItem> result = new ArrayList<>();
        ArrayList<HomeGridItem> widgets = new ArrayList<>();
        ArrayList<HomeGridItem> others = new ArrayList<>();
        for (HomeGridItem other : overlapping) {
            if (other.getType() == ItemType.WIDGET) {
                widgets.add(other);
            } else {
                others.add(other);
            }
        }
        // Widgets take the first free area of their full size in row-major order; a widget that
        // fits nowhere makes the whole displacement fail.
        for (HomeGridItem widget : widgets) {
            int widgetColSpan = widget.getColSpan();
            int widgetRowSpan = widget.getRowSpan();
            int rows = cells.length;
            int cols = cells[0].length;
            int[] spot = null;
            if (widgetColSpan <= cols && widgetRowSpan <= rows) {
                search:
                for (int r = 0; r <= rows - widgetRowSpan; r++) {
                    for (int c = 0; c <= cols - widgetColSpan; c++) {
                        boolean free = true;
                        for (int dr = 0; dr < widgetRowSpan && free; dr++) {
                            for (int dc = 0; dc < widgetColSpan && free; dc++) {
                                if (cells[r + dr][c + dc]) {
                                    free = false;
                                }
                            }
                        }
                        if (free) {
                            spot = new int[]{c, r};
                            break search;
                        }
                    }
                }
            }
            if (spot == null) return null;
            fillOccupancy(cells, spot[0], spot[1], widgetColSpan, widgetRowSpan, true);
            result.add(new DisplacedItem(widget, widget.getCol(), widget.getRow(), spot[0], spot[1]));
        }
        // Non-widget items are placed as single cells at the first free cell, scanning row by row.
        for (HomeGridItem other : others) {
            int[] spot = null;
            search:
            for (int r = 0; r < cells.length; r++) {
                for (int c = 0; c < cells[0].length; c++) {
                    if (!cells[r][c]) {
                        spot = new int[]{c, r};
                        break search;
                    }
                }
            }
            if (spot == null) return null;
            fillOccupancy(cells, spot[0], spot[1], 1, 1, true);
            result.add(new DisplacedItem(other, other.getCol(), other.getRow(), spot[0], spot[1]));
        }
        return result;
    }

    /**
     * Cancels each recorded animator, resets its view's vertical translation and rotation, and
     * then forgets them all.
     */
    public final void cancelAnimations() {
        for (Map.Entry<View, Animator> entry : pendingTranslations.entrySet()) {
            Animator animator = entry.getValue();
            View view = entry.getKey();
            if (animator != null) animator.cancel();
            if (view != null) {
                view.setTranslationY(0);
                view.setRotation(0);
            }
        }
        pendingTranslations.clear();
    }

    /**
     * Gives input back to each pager that lockParentPagers disabled and empties the list so the
     * next drag can lock again.
     */
    public final void resumePagers() {
        for (ViewPager2 pager : pagerLocks) {
            pager.setUserInputEnabled(true);
        }
        pagerLocks.clear();
    }

    public final void clearPreview() {
        if (previewView != null) {
            animateTranslation(previewView, 0, 0);
            previewView = null;
        }
        previewCol = -1;
        previewRow = -1;
    }

    /**
     * Depends only on whether homeItems is empty; the pulse starts with the hint and stops when
     * the hint hides.
     */
    public final void updateEmptyState() {
        if (emptyStateHint == null) return;
        if (homeItems.isEmpty()) {
            emptyStateHint.setVisibility(View.VISIBLE);
            startPulse();
        } else {
            emptyStateHint.setVisibility(View.GONE);
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
                pulseAnimator = null;
            }
        }
    }

    /**
     * Interception and pagers are released only when no drag is active, so an ongoing drag keeps
     * its locks.
     */
    public final void clearPendingHover() {
        pendingDragReset = false;
        pendingHoverItem = null;
        pendingHoverView = null;
        pendingHoverX = 0f;
        pendingHoverY = 0f;
        pendingAnimation = null;
        if (!dragActive && homeGrid != null) {
            homeGrid.setInterceptTouches(false);
            resumePagers();
        }
    }

    /**
     * Writes "1 item" for a single child and "n items" otherwise, including "0 items".
     */
    public final void updateFolderCount(HomeGridItem folder) {
        if (folderCountLabel != null) {
            int count = folder.getFolderItems().size();
            folderCountLabel.setText(count + (count == 1 ? " item" : " items"));
        }
    }

    /**
     * Undoes the widget displacement preview and forgets the widget target so the next update
     * recomputes it.
     */
    public final void clearHoverCache() {
        clearDragPreview();
        widgetTargetCol = -1;
        widgetTargetRow = -1;
    }

    /** Sync the HUD title pill with the page's custom name. */
    public final void updateTitle() {
        // Falls back to "Home" when the page is not in the config.
        if (homePagePill == null || !isAdded()) return;
        PageConfig config = PageConfigManager.getInstance(requireContext()).findPageById(pageId);
        homePagePill.setText(config != null ? config.displayName : "Home");
    }

    /**
     * Move displaced items to their computed positions with animation,
     * place the dragged item at the drop position, then settle.
     */
    public final void moveDisplacedItems(ArrayList<DisplacedItem> displacements, int targetCol, int targetRow) {
        // Commits a displacement. All old areas are cleared before any new area is marked, so an
        // item moving into another item's old spot is not wiped. The model, the cell marks and the
        // layout params are all updated. The translated views are collected so the completion task
        // can reset them together with the dragged view, and the dragged item is marked last over
        // the target area.
        int colSpan = draggedItem.getColSpan(), rowSpan = draggedItem.getRowSpan();

        ArrayList<View> boundViews = new ArrayList<>(displacedViews);
        displacedViews.clear();
        widgetTargetCol = -1;
        widgetTargetRow = -1;

        // Clear original dragged space
        homeGrid.clearCells(dragCol, dragRow, colSpan, rowSpan);

        if (!displacements.isEmpty()) {
            // Clear displaced items' old cells first, then mark new positions
            for (DisplacedItem disp : displacements) {
                homeGrid.clearCells(disp.fromCol, disp.fromRow, disp.item.getColSpan(), disp.item.getRowSpan());
            }
            for (DisplacedItem disp : displacements) {
                HomeGridItem item = disp.item;
                item.setCol(disp.toCol);
                item.setRow(disp.toRow);
                homeGrid.markCells(item, disp.toCol, disp.toRow, item.getColSpan(), item.getRowSpan());
                View view = homeGrid.findViewForItem(item);
                if (view != null && view.getLayoutParams() instanceof GridLayoutParams) {
                    GridLayoutParams params = (GridLayoutParams) view.getLayoutParams();
                    params.col = disp.toCol;
                    params.row = disp.toRow;
                }
            }
        }

        for (DisplacedItem disp : displacements) {
            View view = homeGrid.findViewForItem(disp.item);
            if (view != null && !boundViews.contains(view)) {
                boundViews.add(view);
            }
        }

        // Mark dragged item at drop position
        draggedItem.setCol(targetCol);
        draggedItem.setRow(targetRow);
        homeGrid.markCells(draggedItem, targetCol, targetRow, colSpan, rowSpan);
        if (draggedView.getLayoutParams() instanceof GridLayoutParams) {
            GridLayoutParams draggedLp = (GridLayoutParams) draggedView.getLayoutParams();
            draggedLp.col = targetCol;
            draggedLp.row = targetRow;
        }

        // The dragged view and a copy of the moved views go to BackgroundTask2, which runs after
        // the snap animation, or at once when there is no view or animations are turned off.
        View draggedMain = draggedView;
        ArrayList<View> captured = new ArrayList<>(boundViews);
        BackgroundTask2 onComplete = new BackgroundTask2(this, draggedMain, captured, 27);

        if (draggedMain == null) {
            onComplete.run();
        } else if (DisplaySettings.get(requireContext()).animationsEnabled()) {
            float snapX = homeGrid.toPixelX(targetCol) - draggedMain.getLeft();
            float snapY = homeGrid.toPixelY(targetRow) - draggedMain.getTop();
            draggedMain.animate().translationX(snapX).translationY(snapY)
                .scaleX(1f).scaleY(1f).alpha(1f)
                .setDuration(120).setInterpolator(new DecelerateInterpolator())
                .withEndAction(onComplete).start();
        } else {
            onComplete.run();
        }
        // Saving does not wait for the snap animation, because the model is already final.
        layoutStore.savePageAsync(pageId, homeItems);
    }

    // ==================== Theme Signature (dedup re-apply) ====================

    public final String buildThemeSignature() {
        // A change to the wallpaper, icon pack, custom theme state, font, accent, theme mode or
        // grid density changes the string; it is empty while detached.
        if (!isAdded()) return "";
        Context ctx = requireContext();
        return ThemeUtils.getWallpaperKey(ctx) + "|" + ThemeUtils.getIconPackName(ctx) + "|"
            + ThemeManager.getInstance(ctx).isCustomThemeActive()
            + "|" + ThemeUtils.getFontKey(ctx) + "|" + ThemeUtils.getAccentColor(ctx)
            + "|" + ThemeUtils.getThemeMode(ctx) + "|" + ThemeUtils.getGridDensity(ctx);
    }

    /**
     * Truncates the result: 88dp at density 2.625 is 231 px.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /** Compute snapped grid cell from dragged view's visual position. */
    public final int[] computeSnappedCell(int colSpan, int rowSpan) {
        // Adds half a cell to the view's visual top-left, takes the cell under that point, and
        // clamps it so the span fits. A 2x2 widget whose computed column is 3 is therefore placed
        // at column 2, and nothing goes below 0.
        float cellW = homeGrid.getCellWidth();
        float cellH = homeGrid.getCellHeight();
        float leftVal = draggedView.getLeft() + draggedView.getTranslationX();
        float topVal = draggedView.getTop() + draggedView.getTranslationY();
        int col = homeGrid.columnForX(leftVal + cellW / 2f);
        int row = homeGrid.rowForY(topVal + cellH / 2f);
        return new int[]{Math.max(0, Math.min(col, 4 - colSpan)),
                         Math.max(0, Math.min(row, 7 - rowSpan))};
    }

    /**
     * Returns null unless the host is MainActivity; beginDrag then falls back to lifting the tile
     * in place.
     */
    public final DragController getDragController() {
        FragmentActivity activity = getActivity();
        return activity instanceof MainActivity ? ((MainActivity) activity).dragLayerController : null;
    }

    /**
     * Debug log line; a null event prints "?" for the item.
     */
    public final void logDragTrace(String message, DragEventInfo event) {
        StringBuilder builder = MathUtil.builderOf(message, " page=");
        Log.d("DRAGTRACE", builder
            .append(pageId != null ? pageId.substring(0, Math.min(8, pageId.length())) : "null")
            .append(" item=").append(event != null ? event.item.getPayloadId() : "?")
            .append(" sourceIsThis=").append(event != null && event.source == this)
            .append(" adopted=").append(externalDragActive)
            .append(" items=").append(homeItems.size())
            .toString());
    }

    /**
     * hoveredView is nulled before the scale-back starts, so a new hover during the animation
     * starts from a clean state.
     */
    public final void resetFolderHover() {
        View view = hoveredView;
        if (view == null) {
            hoveredItem = null;
            return;
        }
        hoveredView = null;
        hoveredItem = null;
        if (DisplaySettings.get(requireContext()).animationsEnabled()) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(140).setInterpolator(new DecelerateInterpolator())
                .start();
        } else {
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }

    /**
     * Leaves edit mode: ends any drag, drops animators and overlays, stops grid interception and
     * gives touch back to the pagers. Does nothing outside edit mode.
     */
    public final void resetPendingDrag() {
        if (!isEditing) return;
        isEditing = false;
        if (dragActive) {
            cancelDrag();
        }
        cancelAnimations();
        clearOverlays();
        if (homeGrid != null) homeGrid.setInterceptTouches(false);
        resumePagers();
    }

    // ====================== Cell-based collision / displacement ======================

    public static final class DisplacedItem {
        /**
         * One item's planned move, from the cell it occupies to the cell computeDisplacement
         * found; used both for the preview translation and for the commit.
         */
        final HomeGridItem item;
        final int fromCol, fromRow, toCol, toRow;

        public DisplacedItem(HomeGridItem item, int fromCol, int fromRow, int toCol, int toRow) {
            this.item = item; this.fromCol = fromCol; this.fromRow = fromRow;
            this.toCol = toCol; this.toRow = toRow;
        }
    }
}
