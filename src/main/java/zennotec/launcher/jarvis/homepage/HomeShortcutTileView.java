/*
 * Draws a home-grid tile for a pinned app shortcut: the constructor inflates an icon-and-label
 * layout and sets up a TileHelper, and bindShortcut later fills both views from the public
 * boundItem. The label is the item's custom label or a fixed string. The icon comes from asking
 * LauncherApps for the shortcut whose id matches the item's shortcutId within its payloadId
 * package, falling back to that package's app icon. The bound item is exposed through
 * BoundItemHolder, and touch-down raw coordinates go to an optional OffsetSetter. Each measure
 * pass hands the height spec to the TileHelper first.
 */
package zennotec.launcher.jarvis.homepage;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import java.util.List;

import unnamed.AppCategoryUtils;
import unnamed.BoundItemHolder;
import unnamed.LauncherHelpers;
import unnamed.OffsetSetter;
import unnamed.ThemeUtils;
import unnamed.TileHelper;

/**
 * A compact grid tile representing a pinned shortcut on the home screen.
 * The icon is resolved through the LauncherApps API, falling back to the
 * app icon.
 */
public class HomeShortcutTileView extends LinearLayout implements BoundItemHolder {

    public HomeGridItem boundItem;
    public OffsetSetter rawTouchListener;
    public final TileHelper tileBinder;
    public final ImageView iconView;
    public final TextView labelView;

    public HomeShortcutTileView(Context context) {
        this(context, null);
    }

    public HomeShortcutTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Padding is 6 dp on every side and is applied before the layout is inflated.
        int pad = paddingPx();
        setPadding(pad, pad, pad, pad);
        TypedValue tv = new TypedValue();
        // The borderless ripple is set only when the theme defines the attribute; otherwise no
        // background is set here.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true)) {
            setBackgroundResource(tv.resourceId);
        }
        LayoutInflater.from(context).inflate(R.layout.view_home_app_tile, this, true);
        this.iconView = findViewById(R.id.tileIcon);
        this.labelView = findViewById(R.id.tileLabel);
        // tileBinder is built only after both child views are found, since it is handed them;
        // refresh runs once here and again on every bind.
        this.tileBinder = new TileHelper(this, iconView, labelView, true, false);
        tileBinder.refresh();
        ThemeUtils.applyTheme(context, labelView);
        LauncherHelpers.applyLabelPreferences(labelView);
    }

    public final int paddingPx() {
        // Rounds 6 dp to pixels: density 2.625 gives 15.75, which rounds to 16.
        return Math.round(6 * getResources().getDisplayMetrics().density);
    }

    /**
     * boundItem must be set before this call; if it is null, the theme and label preferences are
     * reapplied and the method returns without touching the text or icon.
     */
    public final void bindShortcut(Context context) {
        Context ctx = getContext();
        TextView labelView = this.labelView;
        ThemeUtils.applyTheme(ctx, labelView);
        LauncherHelpers.applyLabelPreferences(labelView);
        tileBinder.refresh();
        HomeGridItem item = this.boundItem;
        if (item == null)
            return;

        // Label: the user-provided custom label, else the pin-shortcut string.
        String label = item.getCustomLabel();
        // An empty custom label counts as none.
        if (label == null || label.isEmpty()) {
            label = context.getString(R.string.menu_pin_shortcut);
        }
        labelView.setText(label);

        // Icon: resolve the live shortcut via LauncherApps and use its icon.
        // Require both payloadId (package) and shortcutId to resolve.
        ShortcutInfo info = null;
        // Both ids are needed: payloadId limits the query to one package and shortcutId picks the
        // shortcut inside it.
        if (item != null && item.getPayloadId() != null && item.getShortcutId() != null) {
            try {
                LauncherApps la = (LauncherApps) context
                    .getSystemService(Context.LAUNCHER_APPS_SERVICE);
                // getShortcuts requires shortcut host access. Without it, or on any exception
                // during the query, info stays null and the app-icon fallback is used.
                if (la != null && la.hasShortcutHostPermission()) {
                    LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery()
                        .setPackage(item.getPayloadId())
                        .setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                            | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED
                            | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST);
                    // A stored user handle is resolved through ThemeUtils, so that profile's
                    // shortcuts are queried; without one, the current process user is used.
                    UserHandle user = item.getUserHandle() != null
                        ? ThemeUtils.resolveUser(context, item.getUserHandle())
                        : Process.myUserHandle();
                    List<ShortcutInfo> shortcuts = la.getShortcuts(query, user);
                    if (shortcuts != null) {
                        for (ShortcutInfo s : shortcuts) {
                            // The first shortcut with an equal id wins; dynamic, pinned and
                            // manifest shortcuts of the package are all searched.
                            if (item.getShortcutId().equals(s.getId())) {
                                info = s;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        Drawable icon = null;
        if (info != null) {
            try {
                LauncherApps la = (LauncherApps) context
                    .getSystemService(Context.LAUNCHER_APPS_SERVICE);
                if (la != null) {
                    // Passing densityDpi asks for the icon drawn at the screen's density.
                    int density = context.getResources().getDisplayMetrics().densityDpi;
                    icon = la.getShortcutIconDrawable(info, density);
                }
                if (icon != null) {
                    iconView.setImageDrawable(icon);
                    // Returning here skips the app-icon fallback below.
                    return;
                }
            } catch (Exception ignored) {
            }
        }
        // Reached when no matching shortcut was found, its icon was null, or loading threw.
        AppCategoryUtils.loadAppIcon(context,
            boundItem.getPayloadId(), iconView);
    }

    public void setRawTouchListener(OffsetSetter listener) {
        this.rawTouchListener = listener;
    }

    @Override
    public HomeGridItem getBoundItem() {
        return boundItem;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the raw screen position of ACTION_DOWN is recorded; the event is not taken over,
        // because the return value still comes from the superclass.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && rawTouchListener != null) {
            rawTouchListener.setOffset(ev.getRawX(), ev.getRawY());
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper receives the height spec before the LinearLayout measures the icon and label
        // in this same pass.
        tileBinder.onMeasured(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
