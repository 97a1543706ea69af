package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

/**
 * Keeps a view clear of what covers it. As a KeyboardHost (ScreenLockHelper.bindKeyboardInsets)
 * it pads the view's bottom by the in-app keyboard's height over its base padding and opens the
 * sheet (owner, a BottomSheetBehavior or null) fully, so the field stays above the keyboard. As an
 * insets listener it pads the view's top by the status bar; for the assistant screen (owner an
 * AssistantActivity) the console also keeps above the navigation bar and the system keyboard.
 */
public final class DeferredSync implements KeyboardHost, OnApplyWindowInsetsListener {
    public final Object owner;
    public final int basePadding;
    public final View view;

    public DeferredSync(Object owner, int basePadding, View view) {
        this.owner = owner;
        this.basePadding = basePadding;
        this.view = view;
    }

    @Override
    public void onKeyboardVisibilityChanged(int keyboardHeight) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                    basePadding + Math.max(0, keyboardHeight));
        }
        if (keyboardHeight > 0 && owner instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) owner).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), basePadding + bars.top, view.getPaddingRight(), view.getPaddingBottom());
        }
        if (owner instanceof AssistantActivity) {
            AssistantActivity activity = (AssistantActivity) owner;
            activity.systemBarInset = bars.bottom;
            activity.imeInset = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            activity.applyInsetPadding();
        }
        return insets;
    }
}
