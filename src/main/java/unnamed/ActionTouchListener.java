/*
 * Handles touches on home-screen action views with one shared listener class, where the mode fixed
 * at construction picks the action. Mode 0 toggles the camera torch, and mode 1 builds or reuses a
 * HeroDialerView on the host's main layout and plays its entrance. Mode 2 launches NewsActivity,
 * and any other value launches MediaWidgetActivity. Every mode scales the view up on press and
 * back on release or cancel, and acts only when the finger lifts inside the view while no
 * AppMenuUtils popup is showing; a showing popup is dismissed instead. Torch and dialer state live
 * on the HomeFragment host and its static fields, so they persist across taps and across listener
 * instances.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.media.MediaWidgetActivity;
import zennotec.launcher.jarvis.news.NewsActivity;
import zennotec.launcher.jarvis.themes.ThemeManager;

import java.lang.ref.WeakReference;

public final class ActionTouchListener implements View.OnTouchListener {
    /**
     * Selects the branch in onTouch; every value other than 0, 1 and 2 falls to the media branch.
     */
    public final int mode;
    /**
     * Supplies the context and holds the torch and dialer state that this listener reads and
     * updates across taps.
     */
    public final HomeFragment host;

    public ActionTouchListener(HomeFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        HomeFragment host = this.host;
        int mode = this.mode;
        switch (mode) {
            case 0:
                // Only DOWN, UP and CANCEL are consumed in each mode; any other action, such as a
                // move, falls through to return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        StringUtils.scaleView(v, 1.2f, 1.2f, 120);
                        ThemeUtils.playTapFeedback(host.context, v);
                        return true;
                    case MotionEvent.ACTION_UP:
                        StringUtils.scaleView(v, 1f, 1f, 120);
                        // A lift outside the view's bounds counts as an abandoned press: the scale
                        // is already restored and nothing else happens.
                        if (event.getX() < 0 || event.getX() > v.getWidth() || event.getY() < 0 || event.getY() > v.getHeight()) return true;
                        if (AppMenuUtils.popup != null && AppMenuUtils.popup.isShowing()) { AppMenuUtils.popup.dismiss(); return true; }
                        final Context context = host.context;
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            // One 40 ms pulse at the default amplitude (-1) confirms the tap
                            // before any availability check, so it fires even when the torch turns
                            // out to be unusable.
                            vibrator.vibrate(VibrationEffect.createOneShot(40L, -1));
                        }
                        if (AppMenuUtils.popup != null && AppMenuUtils.popup.isShowing()) {
                            AppMenuUtils.popup.dismiss();
                            return true;
                        }
                        PackageManager pm = host.context.getPackageManager();
                        // A missing PackageManager is treated the same as a device without a flash
                        // unit.
                        if (pm == null || !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                            Context context0 = host.context;
                            Toast.makeText(context0, context0.getString(R.string.this_feature_is_incompatible_to_this_device), Toast.LENGTH_LONG).show();
                            return true;
                        }

                        // The CameraManager is fetched once and cached on the host, so later taps
                        // skip the service lookup.
                        if (host.cameraManager == null) {
                            host.cameraManager = (CameraManager) host.context.getSystemService(Context.CAMERA_SERVICE);
                        }
                        if (host.cameraManager == null) {
                            Context context0 = host.context;
                            Toast.makeText(context0, context0.getString(R.string.camera_service_unavailable), Toast.LENGTH_SHORT).show();
                            return true;
                        }

                        // Only the first camera ID in the list is used, and it is cached on the
                        // host; an empty list or a failed lookup leaves it null, so the next tap
                        // retries.
                        if (host.cameraId == null) {
                            try {
                                String[] cameraIds = host.cameraManager.getCameraIdList();
                                if (cameraIds == null || cameraIds.length <= 0) {
                                    Toast.makeText(host.context, R.string.no_usable_camera_found, Toast.LENGTH_SHORT).show();
                                    return true;
                                }
                                host.cameraId = cameraIds[0];
                            } catch (CameraAccessException | RuntimeException e) {
                                Log.e("FlashToggle", "Failed to get camera ID", e);
                                Toast.makeText(host.context, R.string.camera_error, Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        }

                        // The glow is re-tinted before either branch, so an accent change since
                        // the last tap is picked up whether the torch goes on or off.
                        if (HomeFragment.glowView != null) {
                            HomeFragment.glowView.setAccentColor(ThemeUtils.resolveAccentColor(host.context));
                        }
                        // pendingRefresh records that this listener turned the torch on: true
                        // sends this tap down the off path, false down the on path, and each path
                        // flips it.
                        if (host.pendingRefresh) {
                            host.pendingRefresh = false;
                            // turn off flashlight
                            ThemeManager tm = ThemeManager.getInstance(context);
                            // When restoring the icon, a custom theme supplies its own asset key,
                            // and a null or empty key leaves the current image as is; otherwise
                            // the stock icon is tinted with the accent using MULTIPLY.
                            if (tm.isCustomThemeActive()) {
                                String key = tm.getCurrentTheme().assets.homeFlashlightIcon;
                                if (key != null && !key.isEmpty()) {
                                    ThemeManager.loadImage(context, key, host.flashlightIcon);
                                }
                            } else {
                                host.flashlightIcon.setImageResource(R.drawable.utility_flashlight_icon);
                                Drawable d = host.flashlightIcon.getDrawable();
                                if (d != null) {
                                    int accent = ThemeUtils.resolveAccentColor(context);
                                    d.setColorFilter(accent, PorterDuff.Mode.MULTIPLY);
                                }
                            }
                            if (HomeFragment.glowView != null) HomeFragment.glowView.setVisibility(View.GONE);
                            try {
                                host.cameraManager.setTorchMode(host.cameraId, false);
                                HomeFragment.showTitleMessage(context, R.string.flash_off);
                            } catch (CameraAccessException | IllegalArgumentException | SecurityException e) {
                                Log.e("FlashToggle", "Failed to turn off flashlight", e);
                                Toast.makeText(host.context, host.context.getString(R.string.unable_to_turn_on_flashlight), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The flag and glow are set before setTorchMode so the on state shows
                            // at once; the catch below rolls both back if the camera call fails,
                            // so the next tap tries to turn the torch on again.
                            host.pendingRefresh = true;
                            if (HomeFragment.glowView != null) HomeFragment.glowView.setVisibility(View.VISIBLE);
                            try {
                                host.cameraManager.setTorchMode(host.cameraId, true);
                                HomeFragment.showTitleMessage(context, R.string.flash_on);
                            } catch (CameraAccessException | IllegalArgumentException | SecurityException e) {
                                Log.e("FlashToggle", "Failed to turn on flashlight", e);
                                Toast.makeText(host.context, R.string.unable_to_turn_on_flashlight, Toast.LENGTH_SHORT).show();
                                host.pendingRefresh = false;
                                if (HomeFragment.glowView != null) HomeFragment.glowView.setVisibility(View.GONE);
                            }
                        }
                        return true;
                    // A cancelled gesture only restores the scale and never triggers the action.
                    case MotionEvent.ACTION_CANCEL:
                        StringUtils.scaleView(v, 1f, 1f, 120);
                        return true;
                }
                return false;
            case 1:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        StringUtils.scaleView(v, 1.2f, 1.2f, 120);
                        ThemeUtils.playTapFeedback(host.context, v);
                        return true;
                    case MotionEvent.ACTION_UP:
                        StringUtils.scaleView(v, 1f, 1f, 120);
                        if (event.getX() < 0 || event.getX() > v.getWidth() || event.getY() < 0 || event.getY() > v.getHeight()) return true;
                        if (AppMenuUtils.popup != null && AppMenuUtils.popup.isShowing()) { AppMenuUtils.popup.dismiss(); return true; }
                        Context ctx = host.context;
                        // Without a context or the static main layout there is nowhere to attach
                        // the dialer, so the tap is consumed and ignored.
                        if (ctx == null || HomeFragment.mahaMainLayout == null) return true;
                        // A dialer that was never made, or is no longer a child of the current
                        // main layout, is replaced by a new one filling the layout (-1 is
                        // MATCH_PARENT for both sides).
                        if (host.heroDialer == null || host.heroDialer.getParent() != HomeFragment.mahaMainLayout) {
                            host.heroDialer = new HeroDialerView(ctx);
                            HomeFragment.mahaMainLayout.addView(host.heroDialer, new RelativeLayout.LayoutParams(-1, -1));
                        }
                        final HeroDialerView d = host.heroDialer;
                        // States 1 and 2 return early, so repeated taps in those states do not
                        // restart the entrance; setting state 1 below blocks re-entry until other
                        // code changes it.
                        if (d.state == 1 || d.state == 2) return true;
                        // In state 3 the children may still carry running animations, which are
                        // cancelled so the entrance animations below start from the values set
                        // here.
                        final boolean fromIdle = d.state == 3;
                        d.state = 1;
                        HeroDialerView.currentInstance = new WeakReference<>(d);
                        // Pending hide and exit callbacks are cleared so an earlier one cannot
                        // fire during the open; hideRunnable is posted again at the end.
                        d.removeCallbacks(d.hideRunnable);
                        d.removeCallbacks(d.exitRunnable);
                        if (fromIdle) for (int i = 0; i < d.getChildCount(); i++) d.getChildAt(i).animate().cancel();
                        final Context c = d.context;
                        ThemeUtils.resetTransitionState(c);
                        HeroDialerView.setPagerInputEnabled(true);
                        int sw = d.getResources().getDisplayMetrics().widthPixels;
                        int sh = d.screenHeight;
                        // The default dial centre is the horizontal middle and 70% down the
                        // dialer's screen height, e.g. sh = 2000 gives centerY = 1400.
                        d.centerX = sw / 2;
                        d.centerY = (int) (sh * 0.7f);
                        if (HomeFragment.jarvisIcon != null && HomeFragment.jarvisIcon.isLaidOut()) {
                            int[] iconLoc = new int[2];
                            int[] dialerLoc = new int[2];
                            HomeFragment.jarvisIcon.getLocationInWindow(iconLoc);
                            d.getLocationInWindow(dialerLoc);
                            // Subtracting the window positions of both views places the icon's
                            // vertical centre in the dialer's own coordinates.
                            int iconCenterY = iconLoc[1] - dialerLoc[1] + HomeFragment.jarvisIcon.getHeight() / 2;

                            // The icon position is used only when it lies in the lower two-thirds
                            // of the dialer, e.g. with sh = 2000 a centre from 667 to 1999 is
                            // accepted and anything else keeps 1400.
                            if (iconCenterY > sh / 3 && iconCenterY < sh) {
                                d.centerY = iconCenterY;
                            }
                        }
                        float base = d.baseSize;
                        // Sizes scale with baseSize, e.g. base 1000 gives keypadRadius 366,
                        // keySize 135 and centerButtonSize 260.
                        d.keypadRadius = Math.round(base * 0.3656f);
                        d.keySize = Math.round(base * 0.135f);
                        d.centerButtonSize = Math.round(base * 0.26f);

                        WindowInsetsCompat ins = ViewCompat.getRootWindowInsets(d);
                        // The top offset falls back in order: the inset top, then the status bar
                        // height when the effective status bar style is 1, then 3.2% of sh, e.g.
                        // 64 for sh = 2000.
                        d.topOffset = ins != null ? ins.getInsets(7).top : 0;
                        if (d.topOffset <= 0 && MiscUtils.getEffectiveStatusBarStyle(c) == 1) {
                            d.topOffset = WindowInsetsHelper.getStatusBarHeight(c);
                        }
                        if (d.topOffset <= 0) d.topOffset = Math.round(sh * 3.2f / 100f);
                        d.bottomInset = ins != null ? ins.getInsets(7).bottom : 0;

                        d.typeface = ThemeUtils.loadTypeface(c);
                        int dm = ThemeUtils.getThemeVariant(c);
                        int tintBase = ThemeUtils.derivePrimaryTint(dm);
                        // One tint is used at three alphas: 255 for primary text, 165 for
                        // secondary text and 115 for hints.
                        d.primaryTextColor = ThemeUtils.withAlpha(tintBase, 255);
                        d.secondaryTextColor = ThemeUtils.withAlpha(tintBase, 165);
                        d.hintTextColor = ThemeUtils.withAlpha(tintBase, 115);
                        d.accentColor = CompatUtils.getOutlineColor(c);
                        // The overlay is a little more opaque for theme variant 2 (alpha 205) than
                        // for the others (190).
                        int tintAlpha = dm == 2 ? 205 : 190;
                        d.overlayColor = ThemeUtils.withAlpha(ThemeUtils.deriveSecondaryTint(dm), tintAlpha);
                        // Rebuild the views when theme inputs or the dial position changed
                        int stateHash = dm;
                        // The hash folds in the variant, theme seed, accent and centerY with the
                        // multiply-by-31 scheme. centerY >> 3 groups the position into 8-pixel
                        // buckets, e.g. 1400 and 1407 both give 175 and cause no rebuild, while
                        // 1408 gives 176 and does.
                        stateHash = stateHash * 31 + ThemeUtils.getHashSeed(c);
                        stateHash *= 31;
                        stateHash += ThemeUtils.resolveAccentColor(c);
                        stateHash *= 31;
                        stateHash += d.centerY >> 3;
                        // A rebuild happens only for a dialer that is already built: the keyboard
                        // session is dismissed and cleared, and every child view is removed before
                        // initViews runs again.
                        if (d.themed && stateHash != d.stateHash) {
                            JarvisKeyboardController.dismiss(d.callSession); d.callSession = null;
                            d.removeAllViews(); d.contactsPanel = null; d.themed = false;
                            d.initViews(); d.themed = true;
                        }
                        // The hash is stored even on the first build, so the next open compares
                        // against these inputs.
                        d.stateHash = stateHash;
                        // A first open, or a dialer just created above, builds its views here.
                        if (!d.themed) { d.initViews(); d.themed = true; }
                        ThemeManager.getInstance(c).applyTheme(d);
                        // Each open starts with an empty number and no pending call.
                        d.dialedDigits.setLength(0);
                        d.pendingCallNumber = null;
                        d.setVisibility(View.VISIBLE);
                        // Any previous keyboard session is dismissed before a new one is attached;
                        // when attach returns null, a click listener on the search field takes its
                        // place.
                        JarvisKeyboardController.dismiss(d.callSession);
                        d.callSession = JarvisKeyboardController.attach(d.searchField, null);
                        if (d.callSession == null) {
                            d.searchField.setOnClickListener(new PanelClickListener(d, 1));
                        }
                        HomeFragment.animateHomeLayout(false, false, null);
                        HeroDialerView.animateCallButton(false);
                        d.overlayView.setAlpha(0f);
                        d.overlayView.animate().alpha(d.backgroundAlpha).setDuration(220L).start();
                        // getVisibility() == 0 is View.VISIBLE, so a hidden background image is
                        // not faded in.
                        if (d.backgroundImage.getVisibility() == 0) {
                            d.backgroundImage.setAlpha(0f);
                            d.backgroundImage.animate().alpha(1f).setDuration(220L).start();
                        }
                        // Each part is reset to a hidden start state and animated to rest,
                        // staggered by start delay: title 60 ms, search field 120 ms, call button
                        // 140 ms, number row 160 ms, bottom buttons 200 ms and contacts 220 ms.
                        d.titleView.setAlpha(0f); d.titleView.setTranslationY(-sh * 4 / 100f);
                        d.titleView.animate().alpha(1f).translationY(0f).setStartDelay(60L).setDuration(280L).setInterpolator(new DecelerateInterpolator(1.6f)).start();
                        d.searchField.setAlpha(0f); d.searchField.setTranslationY(-sh * 3 / 100f);
                        d.searchField.animate().alpha(1f).translationY(0f).setStartDelay(120L).setDuration(280L).setInterpolator(new DecelerateInterpolator(1.6f)).start();
                        d.centerButton.setAlpha(0f); d.centerButton.setScaleX(0.82f); d.centerButton.setScaleY(0.82f);
                        d.centerButton.animate().alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(60L).setDuration(320L).setInterpolator(new DecelerateInterpolator(1.8f)).withLayer().start();
                        for (int i = 0; i < d.keypadButtons.length; i++) {
                            final KeypadButtonView btn = d.keypadButtons[i];
                            // Button i sits at angle i*30-90 degrees and starts displaced by 35%
                            // of keypadRadius against that direction, e.g. i = 0 gives -90 degrees
                            // and a start translation of (0, +0.35*keypadRadius). Delays step by
                            // 24 ms from 90 ms, so i = 3 starts at 162 ms.
                            double b = Math.toRadians(i * 30 - 90);
                            btn.setAlpha(0f); btn.setScaleX(0.5f); btn.setScaleY(0.5f);
                            btn.setTranslationX((float) (-Math.cos(b) * d.keypadRadius * 0.35f));
                            btn.setTranslationY((float) (-Math.sin(b) * d.keypadRadius * 0.35f));
                            btn.animate().alpha(1f).scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setStartDelay(i * 24L + 90L).setDuration(260L).setInterpolator(new OvershootInterpolator(1.25f)).withLayer().start();
                        }
                        d.callButtonFrame.setAlpha(0f); d.callButtonFrame.setScaleX(0f); d.callButtonFrame.setScaleY(0f); d.callButtonFrame.setRotation(-60f);
                        d.callButtonFrame.animate().alpha(1f).scaleX(1f).scaleY(1f).rotation(0f).setStartDelay(140L).setDuration(300L).setInterpolator(new OvershootInterpolator(1.2f)).withLayer().start();
                        d.numberRow.setAlpha(0f); d.numberRow.setScaleX(0.3f);
                        d.numberRow.animate().alpha(1f).scaleX(1f).setStartDelay(160L).setDuration(280L).setInterpolator(new DecelerateInterpolator(1.8f)).start();
                        d.contactsContainer.setAlpha(0f); d.contactsContainer.setTranslationY(sh * 3 / 100f);
                        d.contactsContainer.animate().alpha(1f).translationY(0f).setStartDelay(220L).setDuration(300L).setInterpolator(new DecelerateInterpolator(1.6f)).start();
                        // The three bottom buttons share one delay and rise together from 5% of sh
                        // below their rest position.
                        View[] btns = {d.simButtonFrame, d.contactsButtonFrame, d.recentButtonFrame};
                        for (int i = 0; i < 3; i++) {
                            final View sf = btns[i];
                            sf.setAlpha(0f); sf.setTranslationY(sh * 5 / 100f);
                            sf.animate().alpha(1f).translationY(0f).setStartDelay(200L).setDuration(280L).setInterpolator(new DecelerateInterpolator(1.6f)).start();
                        }
                        // Permission state and the number display are refreshed after theming, so
                        // they reflect the digits cleared above.
                        d.refreshPermissionState();
                        d.updateNumberDisplay();
                        // hideRunnable runs 640 ms after the open starts; earlier postings were
                        // removed above, so only this one is pending.
                        d.postDelayed(d.hideRunnable, 640L);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        StringUtils.scaleView(v, 1f, 1f, 120);
                        return true;
                }
                return false;
            case 2:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        StringUtils.scaleView(v, 1.2f, 1.2f, 120);
                        ThemeUtils.playTapFeedback(host.context, v);
                        return true;
                    case MotionEvent.ACTION_UP:
                        StringUtils.scaleView(v, 1f, 1f, 120);
                        // Unlike modes 0 and 1, the bounds check wraps the action instead of
                        // returning early; a lift outside the view still does nothing but restore
                        // the scale.
                        if (event.getX() >= 0 && event.getX() <= v.getWidth() && event.getY() >= 0 && event.getY() <= v.getHeight()) {
                            if (AppMenuUtils.popup != null && AppMenuUtils.popup.isShowing()) {
                                AppMenuUtils.popup.dismiss();
                            } else {
                                // The static pendingReturnAnim flag is set before the launch; the
                                // tapped view fades to transparent over 300 ms while
                                // animateCatcher runs on the swipe catcher.
                                HomeFragment.pendingReturnAnim = true;
                                v.animate().alpha(0f).setDuration(300).start();
                                HomeFragment.animateCatcher(HomeFragment.swipeCatcher, v, true, null, 8f);

                                Intent i = new Intent(host.context, NewsActivity.class);
                                host.startActivity(i);
                                ThemeUtils.resetTransitionState(host.context);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        StringUtils.scaleView(v, 1f, 1f, 120);
                        return true;
                }
                return false;
            default:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        StringUtils.scaleView(v, 1.2f, 1.2f, 120);
                        ThemeUtils.playTapFeedback(host.context, v);
                        return true;
                    case MotionEvent.ACTION_UP:
                        StringUtils.scaleView(v, 1f, 1f, 120);
                        if (event.getX() >= 0 && event.getX() <= v.getWidth() && event.getY() >= 0 && event.getY() <= v.getHeight()) {
                            if (AppMenuUtils.popup != null && AppMenuUtils.popup.isShowing()) {
                                AppMenuUtils.popup.dismiss();
                            } else {
                                // Opens the media screen directly; unlike mode 2, the view is not
                                // faded and no return flag is set.
                                Intent i = new Intent(host.context, MediaWidgetActivity.class);
                                host.startActivity(i);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        StringUtils.scaleView(v, 1f, 1f, 120);
                        return true;
                }
                return false;
        }
    }
}
