/*
 * Binds one widget row of the widget page. It draws the HUD frame background, scales and bobs the
 * row for edit mode, shows the edit buttons, sizes the row from the item's spans, and attaches a
 * cached or newly created app widget host view. Listener classes such as LongPressTarget reach the
 * private handlers through the static dispatch methods. Those handlers switch the fragment into
 * edit mode, start ItemTouchHelper drags, or cycle spans, then notify the adapter and save through
 * the fragment. The adapter's editMode flag and widgetViews cache are shared by all holders, so a
 * mode change reaches a row only when that row is rebound.
 */
package zennotec.launcher.jarvis.widgetpage;

import android.animation.ObjectAnimator;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.Theme;
import zennotec.launcher.jarvis.themes.ThemeManager;

import unnamed.CompatUtils;
import androidx.recyclerview.widget.ItemTouchHelper;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;
import unnamed.WidgetClickListener;
import unnamed.WidgetPageFragment;
import unnamed.WidgetUtils;

// View holder that sets up each widget of the widget page
class WidgetAdapter$WidgetViewHolder extends RecyclerView.ViewHolder {
    /**
     * The owning adapter: its context, editMode flag, widgetViews cache and both host references
     * are read through this field.
     */
    final WidgetAdapter this$0;
    /**
     * Holds the app widget host view; it is emptied and refilled on every bind.
     */
    FrameLayout container;
    RelativeLayout hudFrame, root;
    ImageView btnResizeWidth, btnResizeHeight, btnRemove, btnDrag;

    /**
     * Visible only in edit mode, and only then given the row's long-click and no-op click
     * listeners.
     */
    View clickBlocker;

    public WidgetAdapter$WidgetViewHolder(WidgetAdapter adapter, View view) {
        super(view);
        this.this$0 = adapter;
        this.container = view.findViewById(R.id.widget_content_container);
        this.root = (RelativeLayout)view;
        this.hudFrame = view.findViewById(R.id.hud_glass_frame);
        this.clickBlocker = view.findViewById(R.id.widget_click_blocker);

        this.btnDrag = view.findViewById(R.id.btn_hud_drag);
        this.btnResizeWidth = view.findViewById(R.id.btn_hud_resize_width);
        this.btnResizeHeight = view.findViewById(R.id.btn_hud_resize_height);
        this.btnRemove = view.findViewById(R.id.btn_hud_remove);

        WidgetUtils.applyIconTint(this.btnDrag);
        WidgetUtils.applyIconTint(this.btnResizeWidth);
        WidgetUtils.applyIconTint(this.btnResizeHeight);
        WidgetUtils.applyIconTint(this.btnRemove);

        // Only a TouchFilterFrameLayout can report long presses; LongPressRunnable later calls
        // dispatchNewClick with this holder, which turns on edit mode.
        if (this.container instanceof TouchFilterFrameLayout) {
            ((TouchFilterFrameLayout) this.container).setOnLongPressListener(new LongPressTarget(this, view));
        }
        
    }

    /**
     * These static bridges let listener classes reach the private handlers below; each one
     * forwards its arguments unchanged.
     */
    public static void dispatchNewClick(WidgetAdapter$WidgetViewHolder widgetAdapter$WidgetViewHolder, View view) {
        widgetAdapter$WidgetViewHolder.handleNewClick(view);
    }

    public static void dispatchSpanYClick(WidgetAdapter$WidgetViewHolder widgetAdapter$WidgetViewHolder, WidgetItem widgetItem, View view) {
        widgetAdapter$WidgetViewHolder.handleSpanYClick(widgetItem, view);
    }

    public static void dispatchSpanXClick(WidgetAdapter$WidgetViewHolder widgetAdapter$WidgetViewHolder, WidgetItem widgetItem, View view) {
        widgetAdapter$WidgetViewHolder.handleSpanXClick(widgetItem, view);
    }

    public static void dispatchNoOpClick(View view) {
        WidgetAdapter$WidgetViewHolder.handleNoOpClick(view);
    }

    public static boolean dispatchLongPress(WidgetAdapter$WidgetViewHolder widgetAdapter$WidgetViewHolder, View view) {
        return widgetAdapter$WidgetViewHolder.handleLongPress(view);
    }

    public static boolean dispatchDragLongPress(WidgetAdapter$WidgetViewHolder widgetAdapter$WidgetViewHolder, View view) {
        return widgetAdapter$WidgetViewHolder.handleDragLongPress(view);
    }

    // LONG PRESS ON FRAME DRAG FROM IT
    private boolean handleLongPress(View view) {
        // Starts an ItemTouchHelper drag of this holder when the fragment has a drag helper.
        // Haptic feedback (constant 0, LONG_PRESS) runs whenever a page host exists. It returns
        // true either way, so the long press counts as consumed.
        if (this.this$0.pageHost != null) {
            ItemTouchHelper dragHelper = ((WidgetPageFragment)this.this$0.pageHost.target).dragHelper;
            if (dragHelper != null) {
                dragHelper.startDrag(this);
            }
            view.performHapticFeedback(0);
        }
        return true;
    }

    private static void handleNoOpClick(View view) {
    }

    private void handleSpanXClick(WidgetItem widgetItem, View view) {
        // -1 is RecyclerView.NO_POSITION: the holder has no current item, so there is nothing to
        // resize.
        int adapterPosition = this.getAdapterPosition();
        if (adapterPosition == -1) {
            return;
        }

        int spanX = widgetItem.getSpanX();
        // Width cycles 1, 2, 3, 4, then back to 1; for example, spanX 4 gives 5, which exceeds 4,
        // so it resets to 1.
        if (spanX + 1 <= 4) {
            widgetItem.setSpanX(spanX + 1);
        } else {
            widgetItem.setSpanX(1);
        }

        // Refresh the item
        this.this$0.notifyItemChanged(adapterPosition);

        // Save state
        if (this.this$0.pageHost != null) {
            ((WidgetPageFragment)this.this$0.pageHost.target).saveWidgets();
        }
    }

    private void handleSpanYClick(WidgetItem widgetItem, View view) {
        int adapterPosition = this.getAdapterPosition();
        if (adapterPosition == -1) {
            return;
        }

        // Height cycles the same way over 1 to 5, so spanY 5 wraps to 1. The new span reaches the
        // view only through the rebind that notifyItemChanged triggers.
        int spanY = widgetItem.getSpanY();
        if (spanY + 1 <= 5) {
            widgetItem.setSpanY(spanY + 1);
        } else {
            widgetItem.setSpanY(1);
        }

        // Refresh the item
        this.this$0.notifyItemChanged(adapterPosition);

        // Save state
        if (this.this$0.pageHost != null) {
            ((WidgetPageFragment)this.this$0.pageHost.target).saveWidgets();
        }
    }

    private boolean handleDragLongPress(View view) {
        // Enters edit mode through the widget host's fragment but, unlike handleLongPress, never
        // starts a drag; it returns true even without a host.
        if (this.this$0.widgetHost != null) {
            int adapterPosition = this.getAdapterPosition();
            WidgetClickListener widgetHost = this.this$0.widgetHost;
            WidgetPageFragment page = (WidgetPageFragment)widgetHost.target;
            if (!page.isEditing()) {
                page.setEditMode(true);
            }
        }
        return true;
    }

    private void handleNewClick(View view) {
        int adapterPosition = this.getAdapterPosition();
        // Acts only with a widget host and a valid position; pressing again while already editing
        // leaves the mode unchanged.
        if (this.this$0.widgetHost != null && adapterPosition != -1) {
            // Long press anywhere to Edit
            WidgetClickListener widgetHost = this.this$0.widgetHost;
            WidgetPageFragment page = (WidgetPageFragment)widgetHost.target;
            if (!page.isEditing()) {
                page.setEditMode(true);
            }
        }
    }

    /**
     * Order matters here: the row height computed mid-bind and the corner radius computed at the
     * start are both reused at the end to size the widget view.
     */
    public void bind(final WidgetItem widgetItem, int position) {
        int appWidgetId = widgetItem.getAppWidgetId();
        final int accentColor = ThemeUtils.getAccentColor(this.this$0.context);

        // 1. VISUALS (Glass Border & Background)
        GradientDrawable gradientDrawable = new GradientDrawable();
        int n = ThemeUtils.getWidgetBackgroundMode(this.this$0.context);
        // Mode 0 uses black at 40% alpha (255 * 40 / 100 = 102 in integer math); any other mode
        // uses the overlay color.
        if(n == 0){
            int c = Color.argb(255 * 40 / 100, 0, 0, 0);
            gradientDrawable.setColor(c);
        }else {
            int d = CompatUtils.getOverlayColor(this.this$0.context);
            gradientDrawable.setColor(d);
        }
        // Density converts dp to px: density 2.5 gives a 60 px corner radius and a stroke of (int)
        // 2.5 = 2 px.
        final float scale = this.this$0.context.getResources().getDisplayMetrics().density;
        final float radiusPx = 24.0f * scale;
        gradientDrawable.setCornerRadius(radiusPx);
        // The stroke is the accent color at alpha 150 out of 255.
        gradientDrawable.setStroke(
                (int)(1.0f * scale),
                Color.argb(
                        150,
                        Color.red(accentColor),
                        Color.green(accentColor),
                        Color.blue(accentColor)
                )
        );
        
        if (this.hudFrame != null) {
            ThemeManager themeManager = ThemeManager.getInstance(this.this$0.context);
            Theme theme;
            // A custom theme with a glass background image loads that image through Glide
            // asynchronously and sets elevation 0. Every other case uses the gradient with
            // elevation 12 and accent-colored shadows.
            if (themeManager.isCustomThemeActive() && (theme = themeManager.getCurrentTheme()) != null) {
                if (theme.assets != null && theme.assets.widgetGlassBg != null) {
                    com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> glideOptions = com.bumptech.glide.Glide.with(this.this$0.context)
                            .load(theme.assets.widgetGlassBg)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
                    glideOptions.into(new HudBackgroundTarget(this));
                    this.hudFrame.setElevation(0);
                } else {
                    this.hudFrame.setBackground(gradientDrawable);
                    this.hudFrame.setElevation(12);
                    // Outline shadow colors exist only from API 28; older versions keep the
                    // default shadows.
                    if (Build.VERSION.SDK_INT >= 28) {
                        this.hudFrame.setOutlineAmbientShadowColor(accentColor);
                        this.hudFrame.setOutlineSpotShadowColor(accentColor);
                    }
                }
            } else {
                this.hudFrame.setBackground(gradientDrawable);
                this.hudFrame.setElevation(12);
                if (Build.VERSION.SDK_INT >= 28) {
                    this.hudFrame.setOutlineAmbientShadowColor(accentColor);
                    this.hudFrame.setOutlineSpotShadowColor(accentColor);
                }
            }
        }

        // The row itself has no background; only the HUD frame carries the visual.
        this.root.setBackground(null);

        float targetScale = this.this$0.editMode ? 0.95f : 0.98f;

        // Animates only when the current scale differs by more than 0.01, for example 0.98 to 0.95
        // on entering edit mode. A rebind in the same mode just sets the scale, so no animation
        // restarts.
        if (Math.abs(this.root.getScaleX() - targetScale) > 0.01f) {
            root.animate()
                    .scaleX(targetScale)
                    .scaleY(targetScale)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        } else {
            this.root.setScaleX(targetScale);
            this.root.setScaleY(targetScale);
        }

        // 3. BUTTON VISIBILITY / ANIMATION
        WidgetAdapter.setButtonVisible(this.this$0, this.btnDrag, this.this$0.editMode);
        WidgetAdapter.setButtonVisible(this.this$0, this.btnResizeWidth, this.this$0.editMode);
        WidgetAdapter.setButtonVisible(this.this$0, this.btnResizeHeight, this.this$0.editMode);
        WidgetAdapter.setButtonVisible(this.this$0, this.btnRemove, this.this$0.editMode);

        if (this.container != null) {
            // Alpha is reset to fully opaque on every bind.
            this.container.setAlpha(1.0f);
        }

        if (this.this$0.editMode) {
            // The animator is stored in a view tag, so repeated binds in edit mode keep the
            // running bob instead of stacking another infinite animator.
            if (root.getTag(R.id.tag_animator) == null) {
                ObjectAnimator animator = WidgetAdapter.createEditAnimator(this.root);
                root.setTag(R.id.tag_animator, animator);
            }
        } else {
            // Leaving edit mode cancels the stored bob and eases the row back to translationY 0
            // over 300 ms; with no animator, the offset is reset at once.
            ObjectAnimator existing = (ObjectAnimator) root.getTag(R.id.tag_animator);
            if (existing != null) {
                existing.cancel();
                root.setTag(R.id.tag_animator, null);
                this.root.animate()
                        .translationY(0f)
                        .setDuration(300)
                        .start();
            } else {
                this.root.setTranslationY(0f);
            }
        }

        if (this.clickBlocker != null) {
            int visibility = this.this$0.editMode ? View.VISIBLE : View.GONE;
            this.clickBlocker.setVisibility(visibility);
            if (this.this$0.editMode) {
                // These listeners are set only in edit mode; outside it the blocker is GONE.
                clickBlocker.setOnLongClickListener(new HolderLongClickListener(this, 0));
                clickBlocker.setOnClickListener(new NoOpClickListener());
            }
        }

        double screenHeight = ViewUtils.getScreenHeight(this.this$0.context);
        // The row grows by 5% of screen height per extra row over a 10% base: spanY 3 on a 2000 px
        // screen gives 0.10 + 2 * 0.05 = 0.20, so 400 px.
        double rowFactor = 0.10 + (widgetItem.getSpanY() - 1) * 0.05;

        int widgetHeightWithMargin = (int) (screenHeight * rowFactor);

        ViewGroup.LayoutParams lp = this.root.getLayoutParams();
        // Null layout params skip the resize.
        if (lp != null){
            lp.height = widgetHeightWithMargin;
            this.root.setLayoutParams(lp);
        }
        // 5. RESIZE BUTTONS LOGIC (Width/Height Cycling)

        // WIDTH RESIZE (Horizontal)

        if (this.btnResizeWidth != null) {

            // The arrow hints at the next click: at the maximum spanX of 4 it points left, because
            // the next click wraps to 1.
            if (widgetItem.getSpanX() >= 4){

                this.btnResizeWidth.setImageResource(R.drawable.ic_arrow_left);

            }else {
                this.btnResizeWidth.setImageResource(R.drawable.ic_arrow_right);
            }

            // A new listener is set on each bind, so it always captures the item currently bound.
            this.btnResizeWidth.setOnClickListener(new SpanResizeClickListener(this, widgetItem, 0));

        }

        // HEIGHT RESIZE (Vertical)
        if (this.btnResizeHeight != null) {

            // Same rule as width, at the maximum spanY of 5.
            if (widgetItem.getSpanY() >= 5){
                this.btnResizeHeight.setImageResource(R.drawable.ic_arrow_up);
            }else{
                this.btnResizeHeight.setImageResource(R.drawable.ic_arrow_down);
            }

            this.btnResizeHeight.setOnClickListener(new SpanResizeClickListener(this, widgetItem, 1));
        }

        // 6. REMOVE BUTTON LOGIC
        if (this.btnRemove != null) {
            this.btnRemove.setOnClickListener(v -> {
                // The position is read at click time, not at bind time, because earlier removals
                // shift indices.
                int pos = this.getAdapterPosition();
                if (pos == -1) return;

                // Access Page via Host
                if (this.this$0.pageHost != null) {
                    WidgetPageFragment page = (WidgetPageFragment)this.this$0.pageHost.target;

                    // Safe Bounds Check
                    if (pos < 0 || pos >= page.items.size()) return;

                    try {
                        WidgetItem removedItem = (WidgetItem)page.items.get(pos);

                        // Cleanup System Resources & Cache
                        if (removedItem.getType() == 1) {
                            if (page.adapter != null) {
                                page.adapter.widgetViews.remove(removedItem.getAppWidgetId());                            }
                            if (MyApplication.listener != null) {
                                MyApplication.listener.deleteAppWidgetId(removedItem.getAppWidgetId());
                            }
                        }

                        // Update Data
                        page.items.remove(pos);
                        // notifyItemRemoved follows the list removal so RecyclerView positions
                        // match the list.
                        page.adapter.notifyItemRemoved(pos);

                        // Save & Update UI
                        page.saveWidgets();
                        page.updateEmptyState();

                    } catch (Exception e) {
                        // Any failure during removal is logged and reported with a toast.
                        e.printStackTrace();
                        Toast.makeText(page.context, R.string.error_removing_widget, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // 7. DRAG (HANDLE) LOGIC
        if (this.btnDrag != null) {

            // The drag starts on ACTION_DOWN of the handle without waiting for a long press;
            // returning false lets the touch continue to other handlers.
            this.btnDrag.setOnTouchListener((v, event) -> {

                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if (this.this$0.pageHost != null) {
                        ItemTouchHelper dragHelper = ((WidgetPageFragment)this.this$0.pageHost.target).dragHelper;
                        if (dragHelper != null) {
                            dragHelper.startDrag(this);
                        }
                    }
                }
                return false;
            });
        }

        // Emptied first so a recycled holder never shows the previous item's widget.
        this.container.removeAllViews();
        if (MyApplication.appWidgetManager != null && MyApplication.listener != null) {

            // Host views are cached by app widget id in the adapter, so a rebind reuses the same
            // view instead of creating a new one.
            AppWidgetHostView hostView = (AppWidgetHostView)this.this$0.widgetViews.get(appWidgetId);

            if (hostView == null) {

                AppWidgetProviderInfo info = WidgetUtils.getWidgetProviderInfo(MyApplication.appWidgetManager, appWidgetId);

                hostView = WidgetUtils.createWidgetView(MyApplication.listener, this.this$0.context, appWidgetId, info);

                // A null result is not cached, so creation is tried again on the next bind.
                if (hostView != null) {
                    this.this$0.widgetViews.put(appWidgetId, hostView);                }

            }

            if (hostView != null) {

                // A view can have only one parent, so a cached view still attached to another row
                // is detached before addView.
                if (hostView.getParent() != null) {
                    ((ViewGroup)hostView.getParent()).removeView(hostView);
                }

                // -1 is MATCH_PARENT for both width and height.
                this.container.addView(hostView, new FrameLayout.LayoutParams(-1, -1));

                // Calculate dimensions for the widget view itself
                // Subtract a 16dp margin from the width so it doesn't touch the screen edges
                int marginDp = (int)(16.0f * scale);

                // For example, density 2.5 gives a 40 px margin, so a 1080 px content width leaves
                // 1040. spanX 2 then gives 0.5 * 1040 = 520, and 520 - 60 = 460 wide by 400 - 60 =
                // 340 high is passed on.
                float screenWidth = (float)ViewUtils.getContentWidth(this.this$0.context) - marginDp;

                float widthInDp = (widgetItem.getSpanX() / 4.0F) * screenWidth;
                int heightInDp = widgetHeightWithMargin;
                float finalHeightPx = heightInDp - radiusPx;

                WidgetUtils.updateWidgetSize(hostView, widthInDp - radiusPx, finalHeightPx, scale);

                try {

                    // Nested scrolling, clicks and focus are turned off on the host view, and any
                    // exception from these setters is ignored.
                    hostView.setNestedScrollingEnabled(false);

                    hostView.setClickable(false);
                    hostView.setFocusable(false);

                } catch (Exception ignored) {
                }

            }
        }

        if (hudFrame != null) {

            // The frame itself takes no clicks or focus.
            hudFrame.setClickable(false);
            hudFrame.setFocusable(false);

        }

        // Set on every bind, replacing any earlier long-click listener on the row.
        this.itemView.setOnLongClickListener(new HolderLongClickListener(this, 1));

    }
}
