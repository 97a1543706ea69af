/*
 * Builds and shows a popup tile menu. Callers add entries and set the header, anchor, root view
 * and auto-dismiss fields, then call show. show wraps this builder in a BillingController and
 * inflates every entry into a vertical sheet drawn inside a BubbleArrowDrawable. It measures the
 * sheet, places it above or below the anchor with the arrow aimed at it, dims the screen behind it
 * and opens it in a PopupWindow. The returned controller holds the popup, scrim, bubble and timer.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.List;

public final class TileMenuBuilder {

    /**
     * Point mode places the menu at anchorX and anchorY in screen pixels. View mode uses
     * anchorView's on-screen bounds, and with no view the screen centre is used.
     */
    public static final int MODE_ANCHOR_VIEW = 0;
    public static final int MODE_ANCHOR_POINT = 1;

    public final Context context;
    public View anchorView;
    public int anchorMode = MODE_ANCHOR_VIEW;
    /**
     * -1 means no point has been set. These values are read only in point mode.
     */
    public int anchorX = -1, anchorY = -1;
    /**
     * A value of zero or less means show starts no auto-dismiss timer.
     */
    public long autoDismissMillis = 0L;
    /**
     * Preferred over anchorView as the popup parent, and used first when looking for the view that
     * hosts the scrim.
     */
    public android.view.View rootView;

    /**
     * These are read only when showHeader is true. The header's info button is hidden when
     * headerAction is null.
     */
    public Drawable headerIcon; public String headerTitle; public Runnable headerAction; public boolean showHeader;

    /**
     * Raw list of TileMenuEntry objects, rendered by show in insertion order.
     */
    public final ArrayList items = new ArrayList<>();
    public TileMenuBuilder(Context ctx) { this.context = ctx; }

    /**
     * Only DIVIDER, CHIP_ROW and CHIP_GRID get their own layouts in show. Every other type,
     * including ITEM, CHIP and INFO, becomes a standard row styled by its type.
     */
    public final static int TYPE_ITEM = 1, TYPE_CHIP = 3, TYPE_INFO = 4, TYPE_DIVIDER = 5, TYPE_CHIP_ROW = 7, TYPE_CHIP_GRID = 8;

    /**
     * Returns the value of each non-null TileMenuOption in order and skips nulls. An element of
     * any other type fails the cast with a ClassCastException.
     */
    public static ArrayList extractEntryValues(ArrayList entries){
        ArrayList out = new ArrayList<>();
        for(TileMenuOption en : (ArrayList<TileMenuOption>) entries){ if (en != null) out.add(en.value); }
        return out;
    }
    public final void addChipItem(int actionId, String scopeName, Drawable icon, Runnable action) { items.add(new TileMenuEntry(TYPE_CHIP, scopeName, icon, action)); }
    public final void addDivider() { items.add(new TileMenuEntry(TYPE_DIVIDER, null, null, null)); }
    public final void addItem(int id, String title, Drawable icon, Runnable action) { items.add(new TileMenuEntry(TYPE_ITEM, title, icon, action)); }
    /**
     * Switching to view mode also clears any earlier point, so stale coordinates are not reused.
     */
    public final void setAnchorView(View v){ this.anchorView=v; this.anchorMode=MODE_ANCHOR_VIEW; this.anchorX=-1; this.anchorY=-1; }
    public final BillingController show(){
        BillingController g = new BillingController(this);

        android.content.res.Resources res = g.context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        float density = dm.density;

        final Typeface interFont = ThemeUtils.getTypeface(g.context);
        // The sheet is always 170dp wide, which is 340px at density 2. Vertical padding is 4dp.
        int MAX_WIDTH = (int) (170 * density);
        int vMargin = (int) (4 * density);
        LinearLayout sheet = new LinearLayout(g.context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setLayoutParams(new ViewGroup.LayoutParams(
                MAX_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Rounded, themed bubble with an arrow pointing at the anchor.
        g.bubble = new BubbleArrowDrawable();
        // invalidateSelf follows each change so the drawable redraws with the new values.
        g.bubble.shadowColor = ThemeUtils.getShadowColor(g.context);
        g.bubble.invalidateSelf();
        g.bubble.strokeColor = g.outlineColor;
        g.bubble.invalidateSelf();
        g.bubble.cornerRadius = 12f * density;
        g.bubble.invalidateSelf();
        // The stroke is at least 1px even at densities below 1.
        g.bubble.strokeWidthPx = Math.max(1f, density);
        g.bubble.invalidateSelf();
        g.bubble.arrowWidth = 14f * density;
        g.bubble.arrowHeight = 9f * density;
        g.bubble.invalidateSelf();
        sheet.setBackground(g.bubble);
        LayoutInflater inflater = LayoutInflater.from(g.context);

        if (showHeader) {
            View header = inflater.inflate(R.layout.menu_orbit_tile_header, sheet, false);
            ImageView headerIconView = header.findViewById(R.id.menuHeaderIcon);
            TextView headerLabel = header.findViewById(R.id.menuHeaderLabel);
            ImageButton headerInfoButton = header.findViewById(R.id.menuHeaderInfo);
            if (headerIcon != null) headerIconView.setImageDrawable(headerIcon);
            headerLabel.setText(headerTitle);
            headerLabel.setTypeface(interFont);
            headerLabel.setTextColor(g.textColor);
            headerInfoButton.setColorFilter(g.accentColor);
            if (headerAction != null) {
                headerInfoButton.setOnClickListener(new ClickHandler(19, g));
            } else {
                headerInfoButton.setVisibility(View.GONE);
            }
            sheet.addView(header);
        }
        for (TileMenuEntry menuItem : (ArrayList<TileMenuEntry>) items) {
            int type = menuItem.type;
            if (type == TYPE_DIVIDER) {
                View divider = inflater.inflate(R.layout.menu_orbit_tile_divider, sheet, false);
                sheet.addView(divider);
                continue;
            }
            // Null children count as an empty list and produce an empty strip or row.
            List chipChildren = menuItem.children;
            if (type == TYPE_CHIP_ROW) {
                float d2 = res.getDisplayMetrics().density;
                LinearLayout strip = new LinearLayout(g.context);
                strip.setOrientation(LinearLayout.HORIZONTAL);
                strip.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Side padding is 6dp, or 12px at density 2. Cells have width 0 and weight 1, so
                // they split the remaining width equally, with a spacer before every cell after
                // the first.
                int side = (int) (6 * d2);
                strip.setPadding(side, 0, side, 0);
                if (chipChildren == null) chipChildren = new ArrayList<>();
                for (int i = 0; i < chipChildren.size(); i++) {
                    if (i > 0) strip.addView(g.createSpacer(d2));
                    TileMenuEntry ch = (TileMenuEntry) chipChildren.get(i);
                    View cell = inflater.inflate(R.layout.menu_orbit_tile_strip_item, strip, false);
                    ImageView iv = cell.findViewById(R.id.menuStripIcon);
                    TextView lb = cell.findViewById(R.id.menuStripLabel);
                    if (ch.icon != null) iv.setImageDrawable(ch.icon);
                    // Strip icons keep their own colours, while grid chips and standard rows are
                    // tinted through styleEntry.
                    iv.clearColorFilter();
                    lb.setText(ch.label); lb.setTypeface(interFont); lb.setTextColor(g.textColor);
                    cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                    // Each click listener receives the code 0, 1 or 2, marking a strip cell, a
                    // grid chip or a standard row.
                    cell.setOnClickListener(new MenuEntryClickListener(g, ch, 0));
                    strip.addView(cell);
                }
                sheet.addView(strip);
                continue;
            }
            if (type == TYPE_CHIP_GRID) {
                float d2 = res.getDisplayMetrics().density;
                LinearLayout row = new LinearLayout(g.context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (chipChildren == null) chipChildren = new ArrayList<>();
                for (int i = 0; i < chipChildren.size(); i++) {
                    if (i > 0) row.addView(g.createSpacer(d2));
                    TileMenuEntry ch = (TileMenuEntry) chipChildren.get(i);
                    View chip = inflater.inflate(R.layout.menu_orbit_tile_chip_item, row, false);
                    ImageView iv = chip.findViewById(R.id.menuChipIcon);
                    TextView lb = chip.findViewById(R.id.menuChipLabel);
                    if (ch.icon != null) iv.setImageDrawable(ch.icon);
                    lb.setText(ch.label); lb.setTypeface(interFont);
                    g.styleEntry(ch.type, iv, lb, null);
                    g.applyTouchFeedback(chip);
                    chip.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                    chip.setOnClickListener(new MenuEntryClickListener(g, ch, 1));
                    row.addView(chip);
                }
                sheet.addView(row);
                continue;
            }
            View itemView = inflater.inflate(R.layout.menu_orbit_tile_item, sheet, false);
            ImageView itemIcon = itemView.findViewById(R.id.menuItemIcon);
            TextView itemLabel = itemView.findViewById(R.id.menuItemLabel);
            ImageView itemCheck = itemView.findViewById(R.id.menuItemCheck);
            itemLabel.setText(menuItem.label);
            itemLabel.setTypeface(interFont);
            if (menuItem.icon != null) itemIcon.setImageDrawable(menuItem.icon);
            g.styleEntry(type, itemIcon, itemLabel, itemCheck);
            // Info rows are neither clickable nor highlighted. Other rows get touch feedback only
            // when the theme setting enables it, whereas grid chips always get it.
            if (type == TYPE_INFO) {
                itemView.setClickable(false);
                itemView.setBackground(null);
            } else {
                if (ThemeUtils.isTouchFeedbackEnabled(g.context)) g.applyTouchFeedback(itemView);
                itemView.setOnClickListener(new MenuEntryClickListener(g, menuItem, 2));
            }
            sheet.addView(itemView);
        }

        g.contentView = sheet;
        sheet.setPadding(0, vMargin, 0, vMargin);
        final int minVerticalGap = (int) (8f * density);
        // The first measure, at the fixed width with unbounded height, gives the natural height
        // used to decide placement.
        int spec = View.MeasureSpec.makeMeasureSpec(MAX_WIDTH, View.MeasureSpec.EXACTLY);
        sheet.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int totalHeight = sheet.getMeasuredHeight();
        int arrowSpace = (int) g.bubble.arrowHeight;

        int anchorCenterX, anchorTop, anchorBottom, cardX, cardY, dw;
        boolean cardAbove;
        dw = dm.widthPixels;
        if (anchorMode == MODE_ANCHOR_POINT) {
            anchorCenterX = anchorX; anchorTop = anchorBottom = anchorY;
        } else if (anchorView != null) {
            int[] loc = new int[2]; anchorView.getLocationOnScreen(loc);
            anchorCenterX = loc[0] + anchorView.getWidth() / 2;
            anchorTop = loc[1]; anchorBottom = loc[1] + anchorView.getHeight();
        } else {
            anchorCenterX = dw / 2; anchorTop = anchorBottom = dm.heightPixels / 2;
        }
        // The menu goes above when the card, arrow and gap fit over the anchor. For example,
        // anchorTop 900, height 400, arrow 18 and gap 16 leave 466, which is at least 0, so the
        // card goes above.
        cardAbove = (anchorTop - totalHeight - arrowSpace - minVerticalGap) >= 0;

        // The arrow space is padded on the side facing the anchor, which changes the height, so
        // the sheet is measured again.
        if (cardAbove) sheet.setPadding(0, vMargin, 0, vMargin + arrowSpace);
        else sheet.setPadding(0, vMargin + arrowSpace, 0, vMargin);
        sheet.measure(spec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int cardHeight = sheet.getMeasuredHeight();

        // Centres the card on the anchor but keeps the gap from both screen edges. For example,
        // screen width 1080, card width 340, gap 16 and anchor centre 1000 give min(830, 724) =
        // 724.
        cardX = Math.max(minVerticalGap,
                Math.min(anchorCenterX - MAX_WIDTH / 2, dw - MAX_WIDTH - minVerticalGap));
        // When above, the card's bottom meets anchorTop. When below, the card's top meets
        // anchorBottom.
        cardY = cardAbove ? anchorTop - cardHeight : anchorBottom;

        // Aim the balloon arrow at the anchor's horizontal centre (clamped onto the bubble).
        float aim = Math.max(0.12f, Math.min(0.88f,
                (MAX_WIDTH > 0) ? (float) (anchorCenterX - cardX) / MAX_WIDTH : 0.5f));
        // This is the fraction across the card where the arrow sits. In the example above, (1000 -
        // 724) / 340 = 0.81, inside the 0.12 to 0.88 clamp.
        g.bubble.arrowPosition = Math.max(0f, Math.min(1f, aim));
        // The arrow points down when the card sits above the anchor.
        g.bubble.arrowDown = cardAbove;
        g.bubble.invalidateSelf();

        // Dim the screen behind the menu.
        ViewGroup scrimHost = null;
        // The scrim host is the content view of rootView's window, or that window's root view.
        // Without rootView, the context is unwrapped to its Activity's content view.
        if (rootView != null) {
            View root = rootView.getRootView();
            if (root != null) {
                View content = root.findViewById(android.R.id.content);
                if (content instanceof ViewGroup) scrimHost = (ViewGroup) content;
                else if (root instanceof ViewGroup) scrimHost = (ViewGroup) root;
            }
        }
        if (scrimHost == null) {
            Context base = g.context;
            // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not
            // a wrapper. If no Activity is found, no scrim is added.
            while (base instanceof ContextWrapper && !(base instanceof Activity)) {
                base = ((ContextWrapper) base).getBaseContext();
            }
            scrimHost = base instanceof Activity ? (ViewGroup) ((Activity) base).findViewById(android.R.id.content) : null;
        }
        if (scrimHost != null) {
            g.scrimView = new View(g.context);
            // The scrim is black with alpha 0x3D when getThemeMode returns 2, and 0x59 otherwise.
            g.scrimView.setBackgroundColor(ThemeUtils.getThemeMode(g.context) == 2 ? 0x3D000000 : 0x59000000);
            g.scrimView.setAlpha(0f);
            scrimHost.addView(g.scrimView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The scrim fades in over 160ms only when animations are enabled; otherwise it appears
            // at once.
            if (DisplaySettings.from(g.context).isAnimationEnabled()) {
                g.scrimView.animate().alpha(1f).setDuration(160).start();
            } else {
                g.scrimView.setAlpha(1f);
            }
        }

        // A focusable popup sized exactly to the measured card. The transparent window background
        // leaves only the bubble drawn.
        g.popupWindow = new PopupWindow(sheet, MAX_WIDTH, cardHeight, true);
        g.popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        g.popupWindow.setOutsideTouchable(true);
        // Every dismissal, including one from an outside touch, reaches DismissListener along with
        // the controller.
        g.popupWindow.setOnDismissListener(new DismissListener(g));

        // The parent falls back from rootView to anchorView to the Activity's decor view. If none
        // is found, the controller is dismissed and returned without a popup.
        View parent = rootView;
        if (parent == null) parent = anchorView;
        if (parent == null) {
            Context base = g.context;
            while (base instanceof ContextWrapper && !(base instanceof Activity)) {
                base = ((ContextWrapper) base).getBaseContext();
            }
            Activity activity = base instanceof Activity ? (Activity) base : null;
            parent = (activity != null && activity.getWindow() != null) ? activity.getWindow().getDecorView() : null;
        }
        if (parent == null) { g.dismiss(); } else {
            // Screen coordinates become offsets from the parent's root view. For example, cardX
            // 724 with the root at x 0 stays 724.
            int[] rootLoc = new int[2]; parent.getRootView().getLocationOnScreen(rootLoc);
            g.popupWindow.showAtLocation(parent, android.view.Gravity.NO_GRAVITY, cardX - rootLoc[0], cardY - rootLoc[1]);
            if (DisplaySettings.from(g.context).isAnimationEnabled()) {
                // Grow/settle from the arrow apex so it feels anchored to the source.
                sheet.setPivotX(aim * MAX_WIDTH);
                sheet.setPivotY(cardAbove ? cardHeight : 0f);
                sheet.setScaleY(0f); sheet.setAlpha(0f);
                sheet.animate().scaleY(1f).alpha(1f).setDuration(160)
                        .setInterpolator(new DecelerateInterpolator()).start();
            }
            // Posts the controller's dismiss on the main looper after the delay, and installs a
            // touch listener on the sheet.
            if (autoDismissMillis > 0) { g.handler = new Handler(Looper.getMainLooper()); g.autoDismissRunnable = g::dismiss; g.handler.postDelayed(g.autoDismissRunnable, autoDismissMillis); sheet.setOnTouchListener(new TouchDispatcher(5, g)); }
        }
        return g;
    }
}
