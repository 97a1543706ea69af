/*
 * Runnable with two key behaviours chosen by kind. Kind 0 builds the long-press popup of alternate
 * characters for the pressed key and places it above that key. Any other kind performs one key
 * repeat and reposts itself to repeatHandler so the repeat keeps firing. Both branches work by
 * writing into the keyboard view's fields.
 */
package unnamed;

import android.graphics.RectF;

import zennotec.launcher.jarvis.keyboard.JarvisKeyboardView;

import java.util.ArrayList;
import java.util.Locale;

public final class KeyboardPopupTask implements Runnable {

    public final int kind;
    public final JarvisKeyboardView keyboard;

    public KeyboardPopupTask(JarvisKeyboardView keyboard, int kind) {
        this.kind = kind;
        this.keyboard = keyboard;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Opens the popup with the pressed key's alternate characters.
                JarvisKeyboardView keyboard = this.keyboard;
                PlacedKey key = keyboard.pressedKey;
                // Nothing changes when no key is pressed or the key has no alternates.
                if (key != null) {
                    boolean shifted = keyboard.isShifted();
                    KeyCandidate definition = key.definition;
                    // The key's own label, in shifted form when shift is on, is the first option,
                    // and the alternates follow in order.
                    String label = shifted ? definition.shiftLabel : definition.label;
                    String alternates = definition.alternates;
                    if (!alternates.isEmpty()) {
                        KeyboardLayout language = keyboard.language;
                        // Uppercasing uses the layout's case locale so that language-specific
                        // casing applies; with no layout, Locale.ROOT is used.
                        Locale locale = language != null ? language.caseLocale : Locale.ROOT;
                        ArrayList<String> options = new ArrayList<>(alternates.length() + 1);
                        options.add(label);
                        for (int i = 0; i < alternates.length(); i++) {
                            String option = String.valueOf(alternates.charAt(i));
                            if (keyboard.isShifted()) {
                                option = option.toUpperCase(locale);
                            }
                            options.add(option);
                        }
                        keyboard.popupOptions = options;
                        // Selection starts on the key's own label.
                        keyboard.popupSelection = 0;
                        keyboard.popupKey = key;
                        RectF bounds = key.bounds;
                        float width = bounds.width();
                        float density = keyboard.density;
                        // Each option is at least 34 dp wide: at density 2 with a 50 px key,
                        // max(50, 68) gives 68 px per option, so four options make a 272 px popup.
                        float optionWidth = Math.max(width, 34.0F * density);
                        float popupWidth = keyboard.popupOptions.size() * optionWidth;
                        float popupHeight = keyboard.keyHeight * 1.12F;
                        float left = bounds.centerX() - optionWidth / 2.0F;
                        float viewWidth = keyboard.getWidth();
                        float margin = keyboard.edgeMargin;
                        // Keeps the popup inside the view's horizontal margins.
                        float clampedLeft = Math.max(margin, Math.min(left, Math.max(margin, viewWidth - margin - popupWidth)));
                        // The popup ends 6 dp above the key's top edge and is 1.12 key heights
                        // tall.
                        float bottom = bounds.top - 6.0F * density;
                        keyboard.popupRect.set(clampedLeft, bottom - popupHeight, popupWidth + clampedLeft, bottom);
                        // 0 is the platform's LONG_PRESS haptic constant.
                        keyboard.performHapticFeedback(0);
                        keyboard.invalidate();
                    }
                }
                return;
            }
            default: {
                // Repeats key code 7 every 55 ms while this task stays posted.
                JarvisKeyboardView keyboard = this.keyboard;
                KeyboardActionListener listener = keyboard.actionListener;
                // When a listener is set, it is told of the repeat before the key code is handled;
                // the cast requires it to be a KeyboardActionHandler.
                if (listener != null) {
                    ((KeyboardActionHandler) listener).onKeyRepeat();
                }
                keyboard.handleKeyCode(7);
                // Reposting this same task keeps the repeat going; removing it from repeatHandler
                // stops it.
                keyboard.repeatHandler.postDelayed(this, 55L);
                return;
            }
        }
    }
}
