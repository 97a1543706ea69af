/*
 * Hosts a side panel, the child with id quickPanel, that slides in from the right over the rest of
 * the layout. dispatchTouchEvent watches every gesture before the children see it. When a leftward
 * drag passes the touch slop and the opening checks allow it, or a rightward drag starts on an
 * open panel, the layout cancels the children's touch and moves the panel with the finger. On
 * release, settleFromDrag or closePanel animates the panel fully open or fully shut through the
 * shared settleAnimator. drawChild darkens the content under the panel in step with
 * getOpenFraction, and the touch, animation and open-state fields are shared across all of these
 * methods.
 */
package zennotec.launcher.jarvis.ui.quickpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.category.CategoryGridAdapter;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

import unnamed.CategoryFragment;
import unnamed.ColorUtils;
import unnamed.DragController;
import unnamed.BaseFragment;
import unnamed.DispatcherHolder;
import unnamed.HomePagerAdapter;
import unnamed.HomePanelGate;
import unnamed.NotificationFlags;
import unnamed.PagingTouchInterceptor;
import unnamed.PanelGate;
import unnamed.PanelVisibilityListener;
import unnamed.ScreenLockHelper;
import unnamed.StringUtils;
import unnamed.ThemeUtils;
import unnamed.WidgetPageFragment;

public class EdgeQuickPanelLayout extends FrameLayout {
    /**
     * The sliding child found in onFinishInflate; when it is null, touch handling falls straight
     * through to the default dispatch.
     */
    public View quickPanel;
    public PanelGate gate;
    public ValueAnimator settleAnimator;

    /**
     * Set to true in settleFromDrag before the open animation starts, and cleared by closePanel at
     * the start of closing, so it reflects where the panel is heading rather than where it is
     * drawn.
     */
    public boolean panelOpen;
    /**
     * True once this layout owns the current gesture: after a takeover, or after a down outside an
     * open panel. Moves and ups are then consumed here instead of reaching the children.
     */
    public boolean gestureActive;
    public boolean panelDragging;
    /**
     * Latches for the rest of the gesture once movement has passed the slop without being classed
     * as a horizontal drag, so a scroll that turns sideways later cannot open the panel.
     */
    public boolean slopExceeded;

    public float downX;
    public float downY;
    /**
     * Panel translationX at the moment of takeover; drag positions are offsets from this value.
     */
    public float startTranslation;

    public final int touchSlop;
    public final float swipeThreshold;
    public final Paint scrimPaint = new Paint();
    public VelocityTracker velocityTracker;

    public EdgeQuickPanelLayout(Context context) {
        this(context, null);
    }

    public EdgeQuickPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeQuickPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Fling speed in pixels per second, from 400 dp/s; at density 2.75 it is 1100 px/s.
        this.swipeThreshold = 400f * getResources().getDisplayMetrics().density;
        this.scrimPaint.setColor(Color.BLACK);
    }

    /**
     * The panel starts invisible so it only shows after a gesture, and it is styled once after
     * inflation.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.quickPanel = findViewById(R.id.quickPanel);
        if (this.quickPanel != null) {
            this.quickPanel.setVisibility(View.INVISIBLE);
        }
        stylePanel();
    }

    public void setGate(PanelGate gate) {
        this.gate = gate;
    }

    public void setOnPanelVisibilityChangedListener(PanelVisibilityListener panelVisibilityListener) {
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (this.quickPanel == null) {
            return super.dispatchTouchEvent(event);
        }
        float deltaX;
        float deltaY;
        switch (event.getActionMasked()) {
            // ACTION_DOWN: any running settle animation is stopped so the finger takes control of
            // the panel where it stands, and all per-gesture flags and the velocity tracker are
            // reset.
            case 0:
                if (this.settleAnimator != null) {
                    this.settleAnimator.cancel();
                    this.settleAnimator = null;
                }
                this.downX = event.getX();
                this.downY = event.getY();
                this.gestureActive = false;
                this.panelDragging = false;
                this.slopExceeded = false;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                this.velocityTracker = VelocityTracker.obtain();
                this.velocityTracker.addMovement(event);
                // A down outside an open panel is consumed and not passed to the children. The
                // matching up then closes the panel, so tapping the dimmed area dismisses it. The
                // bounds test adds translationX horizontally, but uses the panel's unshifted top
                // and bottom.
                if (this.panelOpen) {
                    float x = event.getX();
                    float y = event.getY();
                    if (this.quickPanel == null || this.quickPanel.getVisibility() != 0 || x < this.quickPanel.getLeft() + this.quickPanel.getTranslationX() || x > this.quickPanel.getRight() + this.quickPanel.getTranslationX() || y < this.quickPanel.getTop() || y > this.quickPanel.getBottom()) {
                        this.gestureActive = true;
                        return true;
                    }
                }
                return super.dispatchTouchEvent(event);
            // ACTION_MOVE: every move is fed to the tracker so the release velocity covers the
            // whole drag.
            case 2:
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(event);
                }
                if (!this.gestureActive) {
                    deltaX = event.getX() - this.downX;
                    deltaY = event.getY() - this.downY;
                    if (!this.slopExceeded && (Math.abs(deltaX) > ((float) this.touchSlop) || Math.abs(deltaY) > ((float) this.touchSlop))) {
                        if (!PagingTouchInterceptor.isHorizontalDrag(deltaX, deltaY)) {
                            this.slopExceeded = true;
                        }
                    }
                    // Takeover is only considered while the slop latch is unset and horizontal
                    // movement is past the slop. Negative deltaX (finger moving left) can open the
                    // panel, and positive deltaX can close an open one.
                    if (!this.slopExceeded && Math.abs(deltaX) > ((float) this.touchSlop)) {
                        boolean openReveal = false;
                        if (!this.panelOpen && deltaX < 0.0f && this.gate != null) {
                            // Opening is only allowed from the last home page while nothing else is in progress.
                            HomePanelGate homeGate = (HomePanelGate) this.gate;
                            // The gate is cast to HomePanelGate. Opening needs an adapter and
                            // either no pages, or an idle pager on its last page with everything
                            // below true: all-apps collapsed, no notification overlay, an empty
                            // back stack, no drag-layer drag and the current page not in an
                            // editing or drag state.
                            ViewPager2 pager = MainActivity.viewPager;
                            MainActivity activity = homeGate.activity;
                            if (pager != null) {
                                HomePagerAdapter adapter = activity.pagerAdapter;
                                if (adapter != null) {
                                    int itemCount = adapter.getItemCount();
                                    if (itemCount == 0) {
                                        openReveal = true;
                                    } else if (MainActivity.viewPager.getCurrentItem() == itemCount - 1
                                            && MainActivity.viewPager.getScrollState() == 0
                                            && ScreenLockHelper.isAllAppsCollapsed()
                                            && !NotificationFlags.overlayVisible
                                            && activity.getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                                        DragController dragController = activity.dragLayerController;
                                        if (dragController == null || !dragController.dragging) {
                                            BaseFragment page = activity.pagerAdapter.getFragment(MainActivity.viewPager.getCurrentItem());
                                            if (!(page instanceof WidgetPageFragment) || !((WidgetPageFragment) page).isEditing()) {
                                                boolean homeBusy = false;
                                                if (page instanceof JarvisHomeFragment) {
                                                    JarvisHomeFragment home = (JarvisHomeFragment) page;
                                                    homeBusy = home.dragActive || home.pendingDragReset || home.isEditing;
                                                }
                                                if (!homeBusy) {
                                                    if (!(page instanceof CategoryFragment)) {
                                                        openReveal = true;
                                                    } else {
                                                        CategoryFragment category = (CategoryFragment) page;
                                                        CategoryGridAdapter grid = category.adapter;
                                                        openReveal = (grid == null || grid.pendingPress == null)
                                                                && category.dragPosition < 0
                                                                && !category.isEditMode();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // For the gesture to be taken over, openReveal must be true, or the panel
                        // must be open with the finger moving right.
                        boolean closeDrag = this.panelOpen && deltaX > 0.0f;
                        if (openReveal || closeDrag) {
                            this.gestureActive = true;
                            this.panelDragging = true;
                            // A copy of the event marked ACTION_CANCEL tells the children to drop
                            // any press or scroll they started. After that they get nothing more
                            // from this gesture.
                            MotionEvent cancel = MotionEvent.obtain(event);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            // The down point is reset to the takeover position so the panel does
                            // not jump by the slop distance. Example: a hidden panel at
                            // translation 300 stays at 300 here, and a further 100 px leftward
                            // move places it at 200.
                            this.downX = event.getX();
                            this.downY = event.getY();
                            // A panel not yet visible is first parked fully off to the right, at
                            // its own width, and then made visible. closePanel leaves its
                            // translation at 0 when it hides it.
                            if (this.quickPanel.getVisibility() != 0) {
                                this.quickPanel.setTranslationX(getPanelWidth());
                                this.quickPanel.setVisibility(0);
                            }
                            this.startTranslation = this.quickPanel.getTranslationX();
                            // Keeps ancestors such as the pager from intercepting the rest of this
                            // gesture.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                    }
                } else {
                    // If the gesture was taken only to catch a tap outside the panel, moves are
                    // swallowed without moving anything. A real drag is clamped to between 0
                    // (fully open) and the panel width (fully hidden).
                    if (this.panelDragging) {
                        setPanelTranslation(Math.max(0.0f, Math.min(getPanelWidth(), (event.getX() - this.downX) + this.startTranslation)));
                    }
                    return true;
                }
                return super.dispatchTouchEvent(event);
            // ACTION_UP and ACTION_CANCEL. Velocity is taken in pixels per second (units 1000)
            // before the tracker is released.
            case 1:
            case 3:
                if (this.gestureActive) {
                    boolean draggedFrame = this.panelDragging;
                    float velocityX2 = 0.0f;
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(event);
                        this.velocityTracker.computeCurrentVelocity(1000);
                        velocityX2 = this.velocityTracker.getXVelocity();
                    }
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    this.gestureActive = false;
                    this.panelDragging = false;
                    // A drag settles by velocity or position. Without a drag, only a real
                    // ACTION_UP on an open panel closes it, so a cancelled tap leaves the panel as
                    // it is.
                    if (draggedFrame) {
                        settleFromDrag(velocityX2);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP && this.panelOpen) {
                        closePanel();
                    }
                    return true;
                }
                // Gestures this layout never took still release the tracker and reach the children
                // unchanged.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                return super.dispatchTouchEvent(event);
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The scrim is painted just before the panel, so it covers the siblings drawn earlier but
        // not the panel. Its alpha is 102 × openFraction out of 255: 102 when fully open, 51 when
        // half open, and nothing when closed.
        if (child == this.quickPanel) {
            float openFraction = getOpenFraction();
            if (openFraction > 0.0f) {
                this.scrimPaint.setAlpha((int) (102.0f * openFraction));
                canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.scrimPaint);
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * A fling faster than swipeThreshold decides by direction alone, with leftward meaning open.
     * Otherwise the panel opens only if more than 40% of it is showing. Example: at a 1100 px/s
     * threshold, −1500 px/s opens it; at 300 px/s, a fraction of 0.5 opens it and 0.3 closes it.
     */
    private void settleFromDrag(float velocityX) {
        boolean open = Math.abs(velocityX) > this.swipeThreshold ? velocityX < 0.0f : getOpenFraction() > 0.4f;
        if (!open) {
            closePanel();
        } else if (this.quickPanel != null) {
            if (this.quickPanel.getVisibility() != 0) {
                this.quickPanel.setTranslationX(getPanelWidth());
                this.quickPanel.setVisibility(0);
            }
            boolean wasOpen = this.panelOpen;
            this.panelOpen = true;
            // DispatcherHolder.dispatch is called only on a change from closed to open, not when
            // an open panel is dragged and released open again.
            if (!wasOpen) {
                DispatcherHolder.dispatch(3, this);
            }
            animatePanelTo(0.0f, null);
        }
    }

    public final void closePanel() {
        // An invisible panel only needs the flag cleared. A visible one slides out to its full
        // width before it is hidden.
        if (this.quickPanel != null && this.quickPanel.getVisibility() == 0) {
            this.panelOpen = false;
            final float width = getPanelWidth();
            animatePanelTo(width, new Runnable() {
                public void run() {
                    if (EdgeQuickPanelLayout.this.quickPanel != null) {
                        // Cancelling a ValueAnimator still fires onAnimationEnd, so this checks
                        // that the panel really reached the hidden position. Without it, a new
                        // drag that cancels the close animation would see the panel vanish under
                        // the finger.
                        if (EdgeQuickPanelLayout.this.quickPanel.getTranslationX() >= width - 1.0f) {
                            EdgeQuickPanelLayout.this.quickPanel.setVisibility(View.INVISIBLE);
                            // Translation is reset to 0 while the panel is invisible; every reopen
                            // path first sets it back to the width before making it visible.
                            EdgeQuickPanelLayout.this.quickPanel.setTranslationX(0.0f);
                            EdgeQuickPanelLayout.this.invalidate();
                        }
                    }
                }
            });
            return;
        }
        this.panelOpen = false;
    }

    private void setPanelTranslation(float translation) {
        this.quickPanel.setTranslationX(translation);
        // Invalidates the whole layout, not just the panel, because drawChild derives the scrim
        // from the new translation.
        invalidate();
    }

    /**
     * Any earlier animation is cancelled first, so only one animator moves the panel at a time.
     * onEnd runs once the animation ends, including when it is cancelled.
     */
    public final void animatePanelTo(float target, final Runnable onEnd) {
        if (this.settleAnimator != null) {
            this.settleAnimator.cancel();
            this.settleAnimator = null;
        }
        float current = this.quickPanel.getTranslationX();
        // Within half a pixel, the panel snaps to the target and onEnd runs at once on the calling
        // thread, with no animator created.
        if (Math.abs(current - target) < 0.5f) {
            setPanelTranslation(target);
            if (onEnd != null) {
                onEnd.run();
                return;
            }
            return;
        }
        this.settleAnimator = ValueAnimator.ofFloat(new float[]{current, target});
        this.settleAnimator.setDuration(220L);
        this.settleAnimator.setInterpolator(new DecelerateInterpolator(1.6f));
        this.settleAnimator.addUpdateListener(animation -> updatePanelFromAnimator(this, animation));
        this.settleAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        this.settleAnimator.start();
    }

    public static void updatePanelFromAnimator(EdgeQuickPanelLayout layout, ValueAnimator animation) {
        layout.setPanelTranslation(((Float) animation.getAnimatedValue()).floatValue());
    }

    /**
     * Before the panel has been laid out, its width is 0, so it is measured against this layout's
     * size to get a usable width. The result is at least 1, so getOpenFraction never divides by
     * zero.
     */
    public final float getPanelWidth() {
        int measuredWidth = this.quickPanel.getWidth();
        if (measuredWidth > 0) {
            return (float) measuredWidth;
        }
        this.quickPanel.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        return (float) Math.max(1, this.quickPanel.getMeasuredWidth());
    }

    /**
     * Fraction of the panel that is on screen, from its translation. Example: with width 300 and
     * translation 120, the fraction is 1 − 0.4 = 0.6.
     */
    public final float getOpenFraction() {
        if (this.quickPanel == null || this.quickPanel.getVisibility() != 0) {
            return 0.0f;
        }
        float width = getPanelWidth();
        if (width <= 0.0f) {
            return 0.0f;
        }
        return 1.0f - (this.quickPanel.getTranslationX() / width);
    }

    public final void stylePanel() {
        int secondaryText;
        if (this.quickPanel != null) {
            ScreenLockHelper.applyAppTypeface(this.quickPanel);

            float radius;
                // A theme mode other than 0 gets a surface-colored background with a thin stroke.
                // The radii array runs top-left, top-right, bottom-right, bottom-left, so only the
                // two left corners, which face the screen, are rounded. All text views are set to
                // the primary text color.
                if (ThemeUtils.getThemeMode(getContext()) != 0) {
                    float density = getResources().getDisplayMetrics().density;
                    radius = getResources().getDimension(R.dimen.ds_radius_lg);
                    GradientDrawable panel = StringUtils.createShape(0);
                    panel.setColor(ThemeUtils.getSurfaceColor(getContext()));
                    panel.setStroke(Math.max(1, (int) density), ThemeUtils.withAlpha(ThemeUtils.getPrimaryTextColor(getContext()), 38));
                    panel.setCornerRadii(new float[]{radius, radius, 0.0f, 0.0f, 0.0f, 0.0f, radius, radius});
                    this.quickPanel.setBackground(panel);

                    secondaryText = ThemeUtils.getPrimaryTextColor(getContext());
                    tintTextViews(secondaryText, this.quickPanel);

            }
            // Icons and the handle always use the secondary text color, whatever the theme mode.
            secondaryText = ThemeUtils.getSecondaryTextColor(getContext());
            for (int iconId : new int[]{R.id.qpAddPageIcon, R.id.qpPageManagerIcon, R.id.qpHiddenVaultIcon, R.id.qpSettingsIcon}) {
                View icon = this.quickPanel.findViewById(iconId);
                if (icon instanceof ImageView) {
                    ((ImageView) icon).setColorFilter(secondaryText);
                }
            }
            View handle = this.quickPanel.findViewById(R.id.qpHandle);
            if (handle != null) {
                GradientDrawable gradientDrawable = StringUtils.createShape(0);
                gradientDrawable.setCornerRadius(2.0f * getResources().getDisplayMetrics().density);
                gradientDrawable.setColor(ColorUtils.withAlpha(secondaryText, 102));
                handle.setBackground(gradientDrawable);
            }
        }
    }

    /**
     * Walks the view tree depth first and sets the color on every TextView found, including the
     * root if it is one.
     */
    public static void tintTextViews(int color, View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tintTextViews(color, group.getChildAt(i));
            }
        }
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    /**
     * Stopping the animator here still runs a pending close callback through onAnimationEnd. The
     * velocity tracker is recycled so it is not kept after detach.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.settleAnimator != null) {
            this.settleAnimator.cancel();
            this.settleAnimator = null;
        }
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }
}
