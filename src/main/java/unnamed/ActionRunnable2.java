/*
 * Runs one of several deferred actions, chosen by kind when run() is called, with target and
 * payload cast to the types that action expects. The drawer layout branch builds a themed popup
 * next to the options button, sizes it in percent of the screen and animates it open. Choosing a
 * row in that popup calls chooseLayout, which closes the popup and applies the mode. The executor
 * branch always reschedules its SerialExecutor after the task, even when the task throws, and any
 * kind without a case does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.jarvis.R;

/**
 * One Runnable type for several posted actions: kind selects the action, and target and payload
 * are cast differently for each kind. A kind paired with the wrong objects fails with
 * ClassCastException when run.
 * <p>
 * Kinds: 3 the app drawer's layout menu (target the options button, payload an
 * AllAppsMenuAction), 8 close a folder (payload the FolderFragment, target its activity),
 * 9 search the Play Store for the search field's text (payload the ActionClickListener, target the
 * pressed view), 10 hand a result to a ResultCallback, 14 one task of a SerialExecutor (target the
 * executor, payload the task; the executor's next task is scheduled when it ends).
 * The library bodies that stood here beside them (measurement, billing, image-loading, WorkManager
 * and RecyclerView internals) are left to the served libraries.
 */
public final class ActionRunnable2 implements Runnable {
    /** Width of the drawer's layout menu, in percent of the screen width. */
    public static final int MENU_WIDTH_PERCENT = 50;
    /** Height of one row of that menu, in percent of the screen height. */
    public static final int MENU_ITEM_HEIGHT_PERCENT = 7;

    // Selects which action run() performs
    public final int kind;
    /**
     * The object the action acts on; its expected type depends on kind, and the cast happens only
     * in run().
     */
    public Object target;
    public Object payload;

    /**
     * Arguments come in the order target, kind, payload; the fields stay mutable after
     * construction.
     */
    public ActionRunnable2(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Arguments come in the order payload, target, kind; the boolean is not stored, so this fills
     * the same three fields as the other constructor.
     */
    public ActionRunnable2(Object payload, Object target, int kind, boolean reversed) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /** A choice in the drawer's layout menu: closes the menu and applies list or grid with columns. */
    private static void chooseLayout(AllAppsFragment fragment, boolean grid, int columns) {
        // The popup is dismissed before the fragment switches mode, so the change is made with the
        // menu already closing.
        AppMenuUtils.dismissPopup();
        AllAppsFragment.setGridMode(fragment, grid, columns);
    }

    @Override
    public final void run() {
        // A kind with no case falls to default and returns without touching target or payload.
        switch (this.kind) {
            case 3: {
                ((View) this.target).animate().scaleX(0.8F).scaleY(0.8F);
                // Before this the button has been shrunk to 0.8 as press feedback; if the fragment
                // has no host activity, that shrink is the only effect.
                AllAppsMenuAction action = (AllAppsMenuAction) this.payload;
                if (action.fragment.getHostActivity() != null) {
                    int[] location = new int[2];
                    View anchor = (View) this.target;
                    anchor.getLocationOnScreen(location);
                    int left = location[0];
                    // x and y mark the anchor's bottom-right corner on screen, e.g. a 100x80
                    // button at (900, 120) gives (1000, 200), where the popup's top-left starts.
                    float x = anchor.getWidth() + left;
                    int top = location[1];
                    float y = anchor.getHeight() + top;
                    AllAppsFragment fragment = action.fragment;
                    FragmentActivity activity = fragment.getHostActivity();
                    boolean gridMode = ThemeUtils.isGridMode(fragment.context);
                    int columns = ThemeUtils.getGridColumns(fragment.context);
                    PopupWindow previousPopup = AppMenuUtils.popup;
                    int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                    ThemeUtils.loadTheme(activity);
                    Typeface typeface = ThemeUtils.getTypeface(activity);
                    LinearLayout menu = new LinearLayout(activity);
                    menu.setOrientation(LinearLayout.VERTICAL);
                    GradientDrawable background = new GradientDrawable();
                    background.setColor(ThemeUtils.getBackgroundColor(activity));
                    // The corner radius is 3% of the screen width and the stroke is width/400,
                    // e.g. 32 px and 2 px on a 1080 px wide screen, using integer division.
                    int radius = screenWidth * 3 / 100;
                    background.setCornerRadius(radius);
                    int stroke = screenWidth / 400;
                    background.setStroke(stroke, ThemeUtils.getStrokeColor(activity));
                    menu.setBackground(background);
                    Resources resources = activity.getResources();
                    Drawable listIcon = resources.getDrawable(R.drawable.list_icon, null);
                    Drawable gridIcon = activity.getResources().getDrawable(R.drawable.grid_icon, null);
                    View listItem = FolderFragment.createOptionRow(activity, listIcon, R.string.list_view, false);
                    View gridItem = FolderFragment.createOptionRow(activity, gridIcon, R.string.grid_view, false);
                    // Only the row for the current mode gets the highlight background, with a 2%
                    // radius (21 px at 1080).
                    if (gridMode) {
                        GradientDrawable selected = new GradientDrawable();
                        selected.setColor(ThemeUtils.getHighlightColor(activity));
                        selected.setCornerRadius(screenWidth * 2 / 100);
                        gridItem.setBackground(selected);
                    } else {
                        GradientDrawable selected = new GradientDrawable();
                        selected.setColor(ThemeUtils.getHighlightColor(activity));
                        selected.setCornerRadius(screenWidth * 2 / 100);
                        listItem.setBackground(selected);
                    }
                    menu.addView(listItem);
                    menu.addView(gridItem);
                    LinearLayout columnRow = new LinearLayout(activity);
                    columnRow.setOrientation(LinearLayout.HORIZONTAL);
                    // The menu is half the screen wide and each row is 7% of its height, e.g. 540
                    // by 168 px on 1080x2400.
                    int menuWidth = MENU_WIDTH_PERCENT * screenWidth / 100;
                    int itemHeight = MENU_ITEM_HEIGHT_PERCENT * screenHeight / 100;
                    columnRow.setLayoutParams(new LinearLayout.LayoutParams(menuWidth, itemHeight));
                    int padding = screenWidth / 100;
                    columnRow.setPadding(radius, padding, radius, padding);
                    columnRow.setGravity(Gravity.CENTER_VERTICAL);
                    // In list mode the column row is dimmed to 0.4, but its options still respond
                    // to clicks.
                    columnRow.setAlpha(gridMode ? 1.0F : 0.4F);
                    int[] columnOptions = {3, 4, 5};
                    // The bound of 3 matches the three entries of columnOptions.
                    for (int i = 0; i < 3; i++) {
                        int option = columnOptions[i];
                        TextView optionView = new TextView(activity);
                        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
                        params.setMargins(padding, 0, padding, 0);
                        optionView.setLayoutParams(params);
                        optionView.setGravity(Gravity.CENTER);
                        optionView.setText(String.valueOf(option));
                        optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                        optionView.setTypeface(typeface);
                        optionView.setTextColor(ThemeUtils.getTextColor(activity));
                        // Only the option equal to the saved column count is outlined, and only
                        // while grid mode is active.
                        if (gridMode && option == columns) {
                            GradientDrawable selected = new GradientDrawable();
                            selected.setColor(ThemeUtils.getHighlightColor(activity));
                            selected.setCornerRadius(screenWidth * 2 / 100);
                            selected.setStroke(stroke, ThemeUtils.withAlpha(ThemeUtils.getTextColor(activity), 64));
                            optionView.setBackground(selected);
                        }
                        // Picking a column count always switches to grid as well; option is
                        // captured per iteration, so each view applies its own number.
                        optionView.setOnClickListener(v -> chooseLayout(fragment, true, option));
                        columnRow.addView(optionView);
                    }
                    menu.addView(columnRow);
                    // The list and grid rows keep the current column count and change only the
                    // mode.
                    listItem.setOnClickListener(v -> chooseLayout(fragment, false, columns));
                    gridItem.setOnClickListener(v -> chooseLayout(fragment, true, columns));
                    // The height assumes every child is one row: three children at 168 px give 504
                    // px.
                    int menuHeight = menu.getChildCount() * itemHeight;
                    menu.setLayoutParams(new ViewGroup.LayoutParams(menuWidth, menuHeight));
                    // The pivot starts at the top-left so the open animation grows out of the
                    // anchor's corner.
                    menu.setPivotX(0.0F);
                    menu.setPivotY(0.0F);
                    // Keep the popup on screen, growing from the opposite corner when it would overflow
                    float width = menuWidth;
                    float maxX = screenWidth;
                    // If the menu would run past the right edge it opens leftward from x, e.g. x
                    // 1000 + 540 > 1080 moves x to 460, and the pivot moves to the right edge to
                    // match.
                    if (x + width > maxX) {
                        x -= width;
                        menu.setPivotX(width);
                    }
                    float height = menuHeight;
                    float maxY = screenHeight;
                    // The same flip applies vertically, so near the bottom the menu sits above the
                    // anchor and grows upward.
                    if (y + height > maxY) {
                        y -= height;
                        menu.setPivotY(height);
                    }
                    (AppMenuUtils.popup = new PopupWindow(menu, menuWidth, menuHeight, true))
                            .showAtLocation(anchor, 8388659, (int) x, (int) y);
                    // The menu starts at scale 0 and both axes animate to 1 over 300 ms after the
                    // popup is shown.
                    menu.setScaleX(0.0F);
                    menu.setScaleY(0.0F);
                    menu.animate().scaleX(1.0F).setDuration(300L);
                    menu.animate().scaleY(1.0F).setDuration(300L);
                }
                return;
            }
            case 8: {
                // The payload is the folder's fragment; target only has to be non-null for the
                // close to happen.
                FolderFragment fragment = (FolderFragment) this.payload;
                // The folder closes (its fragment leaves the back stack) only while the fragment is
                // attached and an activity is present.
                if (fragment.isAdded() && (Activity) this.target != null) {
                    // Popping the back stack removes the folder fragment, which closes it.
                    fragment.getParentFragmentManager().popBackStack();
                }
                return;
            }
            case 9: {
                // The pressed view's scale is reset to 1, then the trimmed search text is sent to
                // the Play Store app, or to the web store if no app handles market links.
                ActionClickListener listener = (ActionClickListener) this.payload;
                View view = (View) this.target;
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
                String query = SearchFragment.searchEdit.getText().toString().trim();
                try {
                    // Uri.encode escapes the query, e.g. "chess clock" becomes "chess%20clock" in
                    // both URLs.
                    listener.owner.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://search?q=" + Uri.encode(query))));
                } catch (ActivityNotFoundException e) {
                    listener.owner.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/search?q=" + Uri.encode(query))));
                }
                // The recent entry stores the untrimmed field text with the "//TAG_PLAY" suffix,
                // not the trimmed query used for the search.
                ThemeUtils.addRecentSearch(listener.owner.context, SearchFragment.searchEdit.getText().toString() + "//TAG_PLAY");
                return;
            }
            // The holder in payload is passed unchanged to the callback in target.
            case 10:
                ((ResultCallback) this.target).onResult((DispatcherHolder) this.payload);
                return;
            case 14:
                // The task runs first, and scheduleNext is in finally so that an exception from
                // the task still starts the next queued one; the call holds the executor's lock.
                try {
                    ((Runnable) this.payload).run();
                } finally {
                    synchronized (((SerialExecutor) this.target).lock) {
                        ((SerialExecutor) this.target).scheduleNext();
                    }
                }
                return;
            // Unknown kinds are ignored, so constructing with an unused kind gives a runnable that
            // does nothing.
            default:
                return;
        }
    }
}
