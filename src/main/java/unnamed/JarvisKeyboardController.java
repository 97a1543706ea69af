/*
 * Replaces the system soft keyboard for one EditText with an in-app keyboard view added at the
 * bottom of the window's content frame. attach builds a controller only when a preference enables
 * it and a layout is available. It wires key, focus, click, back-press and broadcast listeners and
 * hides the system IME. show and hide slide the view in and out, and the static currentController
 * lets only one controller be up at a time. release undoes the wiring once, guarded by dismissed;
 * the static edit helpers record lastCursor, which notifySelectionChanged compares to reset an
 * in-progress composition.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.activity.ViewTreeOnBackPressedDispatcherOwner;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.keyboard.JarvisKeyboardView;

public final class JarvisKeyboardController {

    /**
     * Static, so it is shared by every controller; show() hides whichever other controller it
     * points to, and hide and release clear it only while it still points to themselves.
     */
    public static JarvisKeyboardController currentController;

    /**
     * Set by show() and cleared by hide() or release(); both check it so that repeated calls do
     * nothing.
     */
    public boolean shown = false;

    public final EditText editText;
    public final ViewGroup container;
    public final JarvisKeyboardView keyboardView;

    public final KeyboardHost host;

    /**
     * Non-null only for layouts with mode 2, and release sets it to null for good;
     * notifySelectionChanged returns null while it is null.
     */
    public HangulComposer selectionTracker;
    /**
     * Caret position left by the last edit helper; -1 until the first edit, so any caret position
     * then counts as moved.
     */
    public int lastCursor = -1;

    /**
     * The field's own focus listener, saved by attach before it installs focusListener and put
     * back by release.
     */
    public android.view.View.OnFocusChangeListener savedFocusListener;

    public BackPressCallback backPressCallback;

    /**
     * One-way flag set by release; after it, show() and release both return at once.
     */
    public boolean dismissed = false;
    /**
     * Reveal step that show() defers until the view has a height; release clears it.
     */
    public Runnable pendingShow;
    public String keymapName;
    public boolean firstUseSent;
    public final TaggedHolder keyListener = new TaggedHolder(5, this);
    public final FocusHandler focusListener = new FocusHandler(3, this);
    public final BadgeReceiver configReceiver = new BadgeReceiver(5, this);
    /**
     * Set once and not reset here, so show() adds at most one pre-draw listener for the
     * controller's whole life.
     */
    public boolean preDrawListenerAdded = false;

    public JarvisKeyboardController(
            EditText editText,
            ViewGroup contentRoot,
            KeyboardHost host
    ) {
        this.editText = editText;
        this.container = contentRoot;
        this.host = host;
        // Only created here; attach is what adds it to the container.
        this.keyboardView = new JarvisKeyboardView(editText.getContext());
    }

    /**
     * Returns null and attaches nothing when the field or its context is null, the
     * "jarvis_keyboard_enabled" preference is false or missing, no layout is available, or the
     * root has no ViewGroup content frame; otherwise returns a controller whose keyboard is
     * attached but hidden.
     */
    public static JarvisKeyboardController attach(EditText editText, KeyboardHost host) {
        if (editText == null) return null;
        Context ctx = editText.getContext();
        if (ctx == null) return null;

        SharedPreferences boot = ctx.getSharedPreferences("jarvis_keyboard_prefs", Context.MODE_PRIVATE);
        if (!boot.getBoolean("jarvis_keyboard_enabled", false)) return null;

        KeyboardLayout kb = AppHelpers.getKeyboardLayout(ctx);
        if (kb == null) return null;

        View rootView = editText.getRootView();
        if (rootView == null) return null;
        View contentRoot = rootView.findViewById(android.R.id.content);
        if (!(contentRoot instanceof ViewGroup)) return null;

        JarvisKeyboardController ctrl =
                new JarvisKeyboardController(editText, (ViewGroup) contentRoot, host);
        ctrl.selectionTracker = kb.mode == 2 ? new HangulComposer() : null;
        ctrl.keymapName = kb.name;

        JarvisKeyboardView kbView = ctrl.keyboardView;
        kbView.setLayout(kb);
        kbView.setListener(ctrl.keyListener);

        // Label the enter key after the field's line mode or IME action
        EditText et = ctrl.editText;
        Context labelCtx = et.getContext();
        String enterLabel;
        // The multi-line flag wins over any IME action; for example, a single-line field with
        // IME_ACTION_DONE gets the done label, and any action not listed, including none, falls
        // back to the search label.
        if ((et.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0) {
            enterLabel = labelCtx.getString(R.string.keyboard_key_return);
        } else {
            int action = et.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            if (action == EditorInfo.IME_ACTION_GO) {
                enterLabel = labelCtx.getString(R.string.keyboard_key_go);
            } else if (action == EditorInfo.IME_ACTION_SEND) {
                enterLabel = labelCtx.getString(R.string.keyboard_key_send);
            } else if (action == EditorInfo.IME_ACTION_NEXT) {
                enterLabel = labelCtx.getString(R.string.keyboard_key_next);
            } else if (action == EditorInfo.IME_ACTION_DONE) {
                enterLabel = labelCtx.getString(R.string.keyboard_key_done);
            } else {
                enterLabel = labelCtx.getString(R.string.keyboard_key_search);
            }
        }
        kbView.setEnterLabel(enterLabel);

        // Start invisible and pushed down by a full screen height, so the first show() slides up
        // from off-screen.
        kbView.setVisibility(View.INVISIBLE);
        kbView.setTranslationY(
                kbView.getResources().getDisplayMetrics().heightPixels);

        // Bottom gravity pins the keyboard to the bottom edge of the content frame at its natural
        // height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        ctrl.container.addView(kbView, lp);
        ViewCompat3.setInsetsListener(kbView, new PaddingInsetsListener(15));

        // Find the first owner of a back-press dispatcher reachable from the keyboard view
        OnBackPressedDispatcherOwner owner = ViewTreeOnBackPressedDispatcherOwner.get(kbView);
        // With no owner, no callback exists and back presses are not intercepted;
        // backPressCallback stays null, which show, hide and release all check.
        if (owner != null) {
            // Built with the current shown state, false right after construction, so the callback
            // stays inactive until show() enables it.
            BackPressCallback callback = new BackPressCallback(ctrl, ctrl.shown);
            OnBackPressedDispatcher dispatcher = owner.getOnBackPressedDispatcher();
            dispatcher.addCallback(callback);
            ctrl.backPressCallback = callback;
        }

        // Unregistered only in release, so each attached controller must be released to drop this
        // receiver.
        BroadcastHub.getInstance(editText.getContext())
                .registerReceiver(ctrl.configReceiver,
                        new IntentFilter("zennotec.launcher.jarvis.KEYBOARD_CONFIG_CHANGED"));

        // Stops the system IME from opening when the field gains focus, then hides it in case it
        // is already open.
        editText.setShowSoftInputOnFocus(false);
        Context imeCtx = editText.getContext();
        if (imeCtx != null) {
            Object service = imeCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (service instanceof InputMethodManager) {
                ((InputMethodManager) service).hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }

        ctrl.savedFocusListener = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener(ctrl.focusListener);

        editText.setOnClickListener(new ClickHandler(12, ctrl));

        editText.post(new ViewStateRunnable(ctrl, 1));

        return ctrl;
    }

    /**
     * With no padded view this is plain attach with no host; otherwise the host is built from the
     * view's bottom padding as it is at attach time.
     */
    public static JarvisKeyboardController attachWithPadding(EditText editText,
                                                             View paddedView) {
        if (paddedView == null) return attach(editText, null);
        int originalPaddingBottom = paddedView.getPaddingBottom();
        return attach(editText, new PaddingHeightSupplier(originalPaddingBottom, paddedView));
    }

    public final void show() {
        // Released controllers never show again, and calls while already shown are ignored.
        if (dismissed || shown) return;

        if (!firstUseSent) {
            Context ctx = editText.getContext();
            // ParcelWriter.sent is static and set before logging, so a later show() on any
            // controller skips this event while the flag stays set.
            if (ctx != null && !ParcelWriter.sent) {
                ParcelWriter.sent = true;
                Bundle p = new Bundle();
                p.putString("skin", AppHelpers.getKeyboardSkin(ctx).name());
                KeyboardLayout kbCfg = AppHelpers.getKeyboardLayout(ctx);
                p.putString("keymap", kbCfg != null ? kbCfg.name : "none");
                SharedPreferences kbPrefs = AppHelpers.getKeyboardPrefs(ctx);
                String sm = kbPrefs.getString("jarvis_keyboard_layout", "auto");
                // Pinned is true when the stored layout preference is anything but "auto"; a
                // missing or null value counts as "auto" and gives false.
                p.putString("pinned_keymap", ParcelWriter.normalizePinned(
                        !"auto".equals(sm == null ? "auto" : sm)));
                p.putString("language", ParcelWriter.currentLanguage(ctx));
                ParcelWriter.logEvent(ctx, "keyboard_first_use", p);
            }
        }

        // Hide the previous controller before claiming the static field, since its hide() clears
        // currentController only while it still points to it.
        JarvisKeyboardController prev = currentController;
        if (prev != null && prev != this) {
            prev.hide();
        }
        currentController = this;

        shown = true;
        if (backPressCallback != null) backPressCallback.setEnabled(true);

        keyboardView.setVisibility(View.VISIBLE);
        // Cancelling a running hide animation also drops its end action, which
        // ViewPropertyAnimator runs only when an animation finishes normally.
        keyboardView.animate().cancel();
        // Reset to off-screen so that each reveal starts from below the screen.
        keyboardView.setTranslationY(keyboardView.getResources().getDisplayMetrics().heightPixels);

        Runnable reveal = new ViewStateRunnable(this, 2);
        int viewH = keyboardView.getHeight();
        if (viewH > 0) {
            reveal.run();
        } else {
            // Not laid out yet: reveal once the view is about to be drawn
            pendingShow = reveal;
            keyboardView.setTranslationY(
                    keyboardView.getResources().getDisplayMetrics().heightPixels);
            if (!preDrawListenerAdded) {
                preDrawListenerAdded = true;
                keyboardView.getViewTreeObserver()
                        .addOnPreDrawListener(new PreDrawHandler(2, this));
            }
        }
    }

    /**
     * Does nothing unless shown; the view stays attached and is only slid down, unlike release.
     */
    public final void hide() {
        if (!shown) return;
        shown = false;
        if (backPressCallback != null) backPressCallback.setEnabled(false);
        if (currentController == this) currentController = null;
        if (selectionTracker != null) selectionTracker.reset();

        KeyboardHost h = host;
        if (h != null) {
            // The host's bottom inset is zeroed at once, before the slide-out finishes.
            h.setBottomInset(0);
        }

        // Slide down by the view's own height when it is measured, else by the screen height; for
        // example, a 600 px keyboard moves 600 px down over 180 ms, speeding up as it goes.
        int h2 = keyboardView.getHeight();
        float dismissY = h2 > 0
                ? (float) h2
                : keyboardView.getResources().getDisplayMetrics().heightPixels;

        keyboardView.animate()
                .translationY(dismissY)
                .setDuration(180)
                .setInterpolator(new AccelerateInterpolator(1.4f))
                .withEndAction(new ViewStateRunnable(this, 0))
                .start();
    }

    /**
     * Null-tolerant entry point that releases the controller and removes its view.
     */
    public static void dismiss(JarvisKeyboardController ctrl) {
        if (ctrl != null) ctrl.release(true);
    }

    /**
     * Runs once because of dismissed; with removeFromContainer false, the view stays in its parent
     * at whatever position and visibility it had.
     */
    public final void release(boolean removeFromContainer) {
        if (dismissed) return;
        dismissed = true;
        shown = false;
        pendingShow = null;

        if (currentController == this) currentController = null;
        if (selectionTracker != null) selectionTracker.reset();
        selectionTracker = null;

        editText.setShowSoftInputOnFocus(true);
        editText.setOnFocusChangeListener(savedFocusListener);
        savedFocusListener = null;

        // Clears any click listener on the field, not only the one attach set.
        editText.setOnClickListener(null);

        if (backPressCallback != null) {
            backPressCallback.remove();
            backPressCallback = null;
        }

        BroadcastHub.getInstance(editText.getContext())
                .unregisterReceiver(configReceiver);

        keyboardView.setListener(null);

        if (removeFromContainer) {
            // Removes the view from whatever parent holds it now, which need not be container.
            ViewGroup parent = (ViewGroup) keyboardView.getParent();
            if (parent != null) {
                parent.removeView(keyboardView);
            }
        }

        KeyboardHost h = host;
        if (h != null) {
            h.setBottomInset(0);
        }
    }

    /**
     * Selection ends are ordered because the anchor can come after the caret, and negative values
     * clamp to 0; for example, a selection from 5 to 2 replaced by "ab" replaces 2..5 and leaves
     * the caret at 4.
     */
    public static void replaceSelection(JarvisKeyboardController ctrl, String text) {
        Editable ed = ctrl.editText.getText();
        if (ed == null) return;
        android.widget.EditText et = ctrl.editText;
        int s = Math.min(et.getSelectionStart(), et.getSelectionEnd());
        int e = Math.max(et.getSelectionStart(), et.getSelectionEnd());
        s = Math.max(s, 0);
        e = Math.max(e, 0);
        ed.replace(s, e, text);
        // The caret is clamped to the text length in case the Editable changed the inserted text.
        int caret = Math.min(s + text.length(), ed.length());
        et.setSelection(caret);
        ctrl.lastCursor = caret;
    }

    /**
     * Deletes up to deleteCount characters before the far end of the selection and inserts text
     * there; the start clamps at 0, so with the caret at 3, deleteCount 5 and "x", it replaces
     * 0..3 and the caret ends at 1.
     */
    public static void backspaceAndInsert(JarvisKeyboardController ctrl, int deleteCount, String text) {
        Editable ed = ctrl.editText.getText();
        if (ed == null) return;
        android.widget.EditText et = ctrl.editText;
        int endCursor = Math.max(et.getSelectionStart(), et.getSelectionEnd());
        endCursor = Math.max(endCursor, 0);
        int startCursor = Math.max(endCursor - deleteCount, 0);
        ed.replace(startCursor, endCursor, text);
        int caret = Math.min(startCursor + text.length(), ed.length());
        et.setSelection(caret);
        ctrl.lastCursor = caret;
    }

    /**
     * Returns the composer after dropping its in-progress state if the caret is no longer where
     * the last edit left it or a range is selected.
     */
    public static HangulComposer notifySelectionChanged(JarvisKeyboardController ctrl) {
        HangulComposer hc = ctrl.selectionTracker;
        if (hc == null) return null;

        android.widget.EditText et = ctrl.editText;
        boolean cursorChanged = et.getSelectionStart() != ctrl.lastCursor;
        boolean hasRange = et.getSelectionStart() != et.getSelectionEnd();
        if (hc.composing && (cursorChanged || hasRange)) {
            hc.reset();
        }
        return hc;
    }

    @Override
    public final String toString() {
        // For example, "JarvisKeyboardController{name, up}" while shown and "..., down}"
        // otherwise.
        return "JarvisKeyboardController{" + keymapName + (shown ? ", up}" : ", down}");
    }
}

/*
 * JarvisKeyboardController.java
 * Manages the lifecycle of the Jarvis keyboard attached to an EditText.
 *
 * Attaches a keyboard view to the target EditText, suppresses the default
 * soft keyboard, edits the field's text and animates the keyboard in and out.
 */
