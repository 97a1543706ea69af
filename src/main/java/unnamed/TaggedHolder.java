package unnamed;

import android.content.IntentSender;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputContentInfo;
import android.widget.EditText;

import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.dialer.HeroDialerView;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.navigation.NavigationBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * One holder serves many roles. kind picks what target holds, and each method casts target to the
 * type its role needs, so calling a method meant for another kind fails with ClassCastException.
 */
public final class TaggedHolder implements StatusCallback, ComponentFactory2, ErrorCallback, KeyListener2, SuccessCallback2, ContactCallback, LabelProvider, MenuCallback, PageCallback, ViewAction, BackspaceHandler, FileEncoder, LifecycleCallback, StreamRewinder, Callback {

    public final int kind;

    public Object target;

    public TaggedHolder(int i, Object object) {
        this.kind = i;
        this.target = object;
    }

    /**
     * Only kind is set here; target stays null.
     */
    public TaggedHolder(int i, boolean flag) {
        this.kind = i;
    }

    public TaggedHolder(TaggedPair pair) {
        // Kind 18 keeps the pair's value, which must be an EntryList.
        this.kind = 18;
        this.target = (EntryList) pair.value;
    }

    public TaggedHolder(InputStream stream, BufferPool pool) {
        this.kind = 4;
        // Kind 4 reads through a markable wrapper so that rewind can return to the start.
        MarkableInputStream markable = new MarkableInputStream(stream, pool);
        this.target = markable;
        // Allow up to 5 MiB to be read again after a rewind
        markable.mark(5242880);
    }

    public TaggedHolder(View view) {
        this.kind = 21;
        // API 30 and up keep the view inside the insets controller wrapper; older versions fall
        // back to a pair tagged 18.
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerImpl impl = new InsetsControllerImpl(18, view);
            impl.view = view;
            this.target = impl;
        } else {
            this.target = new TaggedPair(18, view);
        }
    }

    public TaggedHolder(WindowInsetsController controller) {
        this.kind = 21;
        // Built from a controller, kind 21 uses the wrapper on every API level, with no view.
        InsetsControllerImpl impl = new InsetsControllerImpl(18, null);
        impl.controller = controller;
        this.target = impl;
    }

    public TaggedHolder(int i) {
        this.kind = i;
        // Kind 2 starts an empty list and kind 11 a 500 ms interval timer. Any other kind nests a
        // kind 11 holder, so the recursion ends after one level.
        switch (i) {
            case 2:
                this.target = new ArrayList<>();
                return;
            case 11:
                this.target = new IntervalTimer(500L);
                return;
            default:
                this.target = new TaggedHolder(11);
                return;
        }
    }

    public TaggedHolder(Object info) {
        // Kind 3 holds content info, and the cast fails at once if anything else is passed.
        this.kind = 3;
        this.target = (InputContentInfo) info;
    }

    private final void clearPending(MenuModel menu) {
    }

    @Override
    public final int getVisibleEnd() {
        androidx.recyclerview.widget.f layout = (androidx.recyclerview.widget.f) this.target;
        // Lowest usable y inside the layout. For example, height 800 with bottom padding 16 gives
        // 784.
        return layout.getHeight() - layout.getPaddingBottom();
    }

    private final void restorePending(MenuModel menu) {
    }

    @Override
    public final void flush() {
        ((MarkableInputStream) this.target).releaseBuffer();
    }

    @Override
    public final Object rewind() {
        MarkableInputStream stream = (MarkableInputStream) this.target;
        // Goes back to the mark set in the constructor. By the InputStream contract this can fail
        // once more than the 5 MiB read limit has been read past the mark.
        stream.reset();
        return stream;
    }

    @Override
    public final boolean performScroll(View view) {
        switch (kind) {
            case 23: {
                SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.target;
                // The view is moved and faded only when this check passes; otherwise false is
                // returned.
                boolean z = behavior.w(view);
                if (z) {
                    WeakHashMap weakHashMap = ViewTagStore.tagMap;
                    // Layout direction 1 is right to left.
                    boolean rtl = view.getLayoutDirection() == 1;
                    int i = behavior.e;
                    // Value 0 under right to left, or 1 under left to right, shifts the view left;
                    // any other combination shifts it right.
                    boolean towardsStart = (i == 0 && rtl) || (i == 1 && !rtl);
                    int width = view.getWidth();
                    if (towardsStart) {
                        width = -width;
                    }
                    // The shift is one full width. For example, a 300 px view moves by -300 or by
                    // +300.
                    view.offsetLeftAndRight(width);
                    view.setAlpha(0.0f);
                    TaggedDelegate accessibilityDelegateCompat = behavior.b;
                    // The delegate is told only when one is set.
                    if (accessibilityDelegateCompat != null) {
                        accessibilityDelegateCompat.hideView(view);
                    }
                } else {
                    z = false;
                }
                return z;
            }
            default: {
                int next = ((ViewPager2) view).getCurrentItem() + 1;
                ViewPager2 viewPager = (ViewPager2) ((PageAccessibilityProvider) this.target).viewPager;
                // The page changes only when this flag is set, but true is returned either way.
                if (viewPager.C) {
                    viewPager.e(next, true);
                }
                return true;
            }
        }
    }

    @Override
    public final boolean encode(Object obj, File file, EncodeOptions options) {
        InputStream stream = (InputStream) obj;
        Class c = byte[].class;
        BufferPool pool = (BufferPool) this.target;
        // A 64 KiB buffer is borrowed from the pool and given back in the finally block, even when
        // writing fails.
        byte[] buffer = (byte[]) pool.acquire(c, 65536);
        boolean success = false;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            while (true) {
                int read = stream.read(buffer);
                // read returns -1 at end of stream; any other count is written out in full.
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            out.close();
            success = true;
        } catch (IOException e) {
            // A failed write returns false, and it is logged only when DEBUG is enabled for this
            // tag.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // Closing failures are ignored
                }
            }
            pool.release(buffer);
        }
        return success;
    }

    @Override
    public final void onError(String str) {
        WeakReference weakReference = HeroDialerView.currentInstance;
        ((HeroDialerView) this.target).handleError(str);
    }

    @Override
    public final View getChildAt(int i) {
        return ((androidx.recyclerview.widget.f) this.target).getChildAt(i);
    }

    @Override
    public final int getTopEdge(View view) {
        // Top edge including the top margin. For example, decorated top 100 with margin 8 gives
        // 92.
        return ((androidx.recyclerview.widget.f) this.target).getDecoratedTop(view) - ((FullWidthLayoutParams) view.getLayoutParams()).topMargin;
    }

    @Override
    public final boolean onMenuItemSelected(MenuModel menuModel, MenuItem menuItem) {
        // false is returned once the item has been handled
        boolean z = false;
        switch (kind) {
            case 12: {
                int i = NavigationBarView.f;
                NavigationBarView navigationBarView = (NavigationBarView) this.target;
                // With no listener set, nothing is handled and false is returned.
                ScheduledWork scheduledWork = navigationBarView.e;
                if (scheduledWork != null) {
                    ForwardingCallback navForwardingCallback = (ForwardingCallback) scheduledWork;
                    int i2 = WallpaperContainerActivity.currentTab;
                    WallpaperContainerActivity wallpaperContainerActivity = (WallpaperContainerActivity) navForwardingCallback.activity;
                    int itemId = menuItem.getItemId();
                    // Each nav item selects its page, 0 to 3; an unknown item id returns true.
                    if (itemId == R.id.nav_static) {
                        wallpaperContainerActivity.viewPager.setCurrentItem(0);
                    } else if (itemId == R.id.nav_live) {
                        wallpaperContainerActivity.viewPager.setCurrentItem(1);
                    } else if (itemId == R.id.nav_parallax) {
                        wallpaperContainerActivity.viewPager.setCurrentItem(2);
                    } else if (itemId == R.id.nav_favorites) {
                        wallpaperContainerActivity.viewPager.setCurrentItem(3);
                    } else {
                        z = true;
                    }
                }
                return z;
            }
            default:
                return false;
        }
    }

    @Override
    public final DataLoader create(BillingManager manager) {
        return new UrlModelLoader((TaggedHolder) this.target);
    }

    @Override
    public final void onContactSelected(ContactEntry contactEntry) {
        WeakReference weakReference = HeroDialerView.currentInstance;
        ((HeroDialerView) this.target).handleContact(contactEntry);
    }

    // Removes the last jamo of the syllable being composed, or deletes text otherwise
    public final void deleteBackward() {
        JarvisKeyboardController controller = (JarvisKeyboardController) this.target;
        // A null composer means no syllable is being built, so the plain deletion below runs.
        HangulComposer composer = JarvisKeyboardController.notifySelectionChanged(controller);
        ConstraintLayoutStates ambiguousKeys = null;
        if (composer != null) {
            // Parts come off in reverse of typing order: trailing consonant, then vowel, then
            // initial consonant.
            if (!composer.composing) {
                ambiguousKeys = null;
            } else if (composer.trailing != 0) {
                // A compound trailing consonant keeps its first part. A single one drops to index
                // 0, the leading space that means none.
                char[] split = (char[]) HangulComposer.consonantSplits.get(" \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e".charAt(composer.trailing));
                composer.trailing = split != null ? " \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e".indexOf(split[0]) : 0;
                String s = composer.getText();
                // Once nothing is left, the composer is reset and an empty string replaces the
                // syllable.
                if (s.isEmpty()) {
                    composer.reset();
                    ambiguousKeys = new ConstraintLayoutStates(1, "");
                } else {
                    ambiguousKeys = new ConstraintLayoutStates(1, s);
                }
            } else if (composer.medial >= 0) {
                // A compound vowel keeps its first part; a single one drops to -1, meaning no
                // vowel.
                char[] split2 = (char[]) HangulComposer.vowelSplits.get("\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163".charAt(composer.medial));
                composer.medial = split2 != null ? "\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163".indexOf(split2[0]) : -1;
                String s2 = composer.getText();
                if (s2.isEmpty()) {
                    composer.reset();
                    ambiguousKeys = new ConstraintLayoutStates(1, "");
                } else {
                    ambiguousKeys = new ConstraintLayoutStates(1, s2);
                }
            } else if (composer.initial >= 0) {
                composer.initial = -1;
                String s3 = composer.getText();
                if (s3.isEmpty()) {
                    composer.reset();
                    ambiguousKeys = new ConstraintLayoutStates(1, "");
                } else {
                    ambiguousKeys = new ConstraintLayoutStates(1, s3);
                }
            }
        }
        // A composition change replaces the on-screen syllable and skips plain deletion.
        if (ambiguousKeys != null) {
            JarvisKeyboardController.backspaceAndInsert(controller, ambiguousKeys.quality, (String) ambiguousKeys.source);
            return;
        }
        EditText editText = controller.editText;
        Editable text = editText.getText();
        if (text != null) {
            // Selection bounds are put in order and clamped at 0, since getSelectionStart and
            // getSelectionEnd return -1 when there is no selection.
            int max = Math.max(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
            int max2 = Math.max(Math.max(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
            // A non-empty selection is deleted whole. Otherwise one character before the cursor is
            // removed, and nothing happens at offset 0.
            if (max != max2) {
                text.delete(max, max2);
                editText.setSelection(max);
                controller.lastCursor = max;
            } else if (max > 0) {
                // getOffsetBefore steps over a surrogate pair as one unit, so half a character is
                // never left behind.
                int offsetBefore = TextUtils.getOffsetBefore(text, max);
                text.delete(offsetBefore, max);
                editText.setSelection(offsetBefore);
                controller.lastCursor = offsetBefore;
            }
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        UpdateInfo info = (UpdateInfo) obj;
        // The update flow starts only when availability is 2 and an intent exists for options of
        // type 0; a failure to send it is only printed.
        if (info.availability == 2 && info.intentFor(UpdateOptions.create(0)) != null) {
            try {
                MainActivity mainActivity = (MainActivity) this.target;
                UpdateFlowLauncher.startUpdateFlow(info, 0, mainActivity, 1010);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onMenuModeChange(MenuModel menuModel) {
        int kind = this.kind;
    }

    public final void showPlansUnavailable() {
        NewBillingPage newBillingPage = (NewBillingPage) this.target;
        // A finishing or destroyed page is skipped, so no views are touched after teardown.
        if (newBillingPage.isFinishing() || newBillingPage.isDestroyed()) {
            return;
        }
        newBillingPage.progressBar.setVisibility(View.GONE);
        newBillingPage.plansRow.setVisibility(View.GONE);
        newBillingPage.plansLabel.setVisibility(View.GONE);
        newBillingPage.ctaButton.setEnabled(false);
        newBillingPage.ctaButton.setText(R.string.billing_failed);
        newBillingPage.planTagline.setText(R.string.paywall_plans_unavailable);
    }

    @Override
    public final int getBottomEdge(View view) {
        // Bottom edge including the bottom margin. For example, decorated bottom 200 with margin 8
        // gives 208.
        return ((androidx.recyclerview.widget.f) this.target).getDecoratedBottom(view) + ((FullWidthLayoutParams) view.getLayoutParams()).bottomMargin;
    }

    @Override
    public final int getPaddingTopEdge() {
        return ((androidx.recyclerview.widget.f) this.target).getPaddingTop();
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 20:
                // Only kind 20 adds the fragment to the text.
                return super.toString() + "{fragment=" + ((FragmentEntry) this.target) + "}";
            default:
                return super.toString();
        }
    }

    public final String getFirstLabel() {
        return ((LabeledItem) ((EntryList) this.target).get(0)).getLabel();
    }

    // Feeds one typed jamo into the syllable being composed, or inserts the text as is
    public final void onKey(String str) {
        JarvisKeyboardController controller = (JarvisKeyboardController) this.target;
        HangulComposer composer = JarvisKeyboardController.notifySelectionChanged(controller);
        // With no composer, the input goes in unchanged.
        if (composer == null) {
            JarvisKeyboardController.replaceSelection(controller, str);
            return;
        }
        ConstraintLayoutStates ambiguousKeys = null;
        // Only single-character input can join a syllable. Other input, or a character in neither
        // table, resets the composer and is inserted as typed.
        if (str != null && str.length() == 1) {
            char charAt = str.charAt(0);
            if ("\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163".indexOf(charAt) >= 0) {
                // A vowel after a full syllable takes the trailing consonant as the next
                // syllable's initial. A compound trailing keeps its first part and passes on the
                // second.
                if (composer.initial >= 0 && composer.medial >= 0 && composer.trailing != 0) {
                    char trailingChar = " \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e".charAt(composer.trailing);
                    char[] split = (char[]) HangulComposer.consonantSplits.get(trailingChar);
                    int intValue = split != null ? " \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e".indexOf(split[0]) : 0;
                    char c = split != null ? split[1] : trailingChar;
                    composer.trailing = intValue;
                    String text = composer.getText();
                    // The moved consonant is looked up in the initial table, since it now starts
                    // the new syllable.
                    composer.initial = "\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143\u3145\u3146\u3147\u3148\u3149\u314a\u314b\u314c\u314d\u314e".indexOf(c);
                    composer.medial = "\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163".indexOf(charAt);
                    composer.trailing = 0;
                    composer.composing = true;
                    // Flag 1: the old syllable is replaced by the shortened syllable followed by
                    // the new one.
                    ambiguousKeys = new ConstraintLayoutStates(1, StringUtils.newBuilder(text).append(composer.getText()).toString());
                } else if (composer.initial < 0 || composer.medial >= 0) {
                    // This branch runs with no initial or with a vowel already present, and first
                    // tries to merge the two vowels.
                    Character character = null;
                    if (composer.medial >= 0) {
                        character = (Character) HangulComposer.vowelCombos.get(new String(new char[]{"\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163".charAt(composer.medial), charAt}));
                    }
                    if (character != null) {
                        composer.medial = "\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163".indexOf(character.charValue());
                        String text2 = composer.getText();
                        // The flag is 1 only if a syllable was already being composed and so is
                        // replaced.
                        int wasComposing = composer.composing ? 1 : 0;
                        composer.composing = true;
                        ambiguousKeys = new ConstraintLayoutStates(wasComposing, text2);
                    } else {
                        // With no merge, the vowel starts a standalone syllable that replaces
                        // nothing, hence flag 0.
                        composer.initial = -1;
                        composer.medial = "\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163".indexOf(charAt);
                        composer.trailing = 0;
                        composer.composing = true;
                        ambiguousKeys = new ConstraintLayoutStates(0, String.valueOf(charAt));
                    }
                } else {
                    // An initial with no vowel yet takes this vowel.
                    composer.medial = "\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163".indexOf(charAt);
                    String text3 = composer.getText();
                    int wasComposing2 = composer.composing ? 1 : 0;
                    composer.composing = true;
                    ambiguousKeys = new ConstraintLayoutStates(wasComposing2, text3);
                }
            } else if ("\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143\u3145\u3146\u3147\u3148\u3149\u314a\u314b\u314c\u314d\u314e".indexOf(charAt) >= 0 || " \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e".indexOf(charAt) > 0) {
                // A consonant gets here if it is in either table, skipping trailing index 0, the
                // space meaning none. It extends the syllable only when an initial and a vowel are
                // both present; otherwise it starts a new one.
                if (composer.initial >= 0 && composer.medial >= 0) {
                    if (composer.trailing != 0) {
                        // The consonant is first tried as a compound with the existing trailing
                        // one; failing that, it starts a new syllable.
                        Character combined = (Character) HangulComposer.consonantCombos.get(new String(new char[]{" \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e".charAt(composer.trailing), charAt}));
                        if (combined != null) {
                            composer.trailing = " \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e".indexOf(combined.charValue());
                            String text4 = composer.getText();
                            int wasComposing3 = composer.composing ? 1 : 0;
                            composer.composing = true;
                            ambiguousKeys = new ConstraintLayoutStates(wasComposing3, text4);
                        } else {
                            ambiguousKeys = composer.startWith(charAt);
                        }
                    } else {
                        int indexOf = " \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e".indexOf(charAt);
                        // A letter that cannot be a trailing consonant starts a new syllable
                        // instead.
                        if (indexOf > 0) {
                            composer.trailing = indexOf;
                            String text5 = composer.getText();
                            int wasComposing4 = composer.composing ? 1 : 0;
                            composer.composing = true;
                            ambiguousKeys = new ConstraintLayoutStates(wasComposing4, text5);
                        } else {
                            ambiguousKeys = composer.startWith(charAt);
                        }
                    }
                } else {
                    ambiguousKeys = composer.startWith(charAt);
                }
            }
        }
        if (ambiguousKeys != null) {
            JarvisKeyboardController.backspaceAndInsert(controller, ambiguousKeys.quality, (String) ambiguousKeys.source);
        } else {
            composer.reset();
            JarvisKeyboardController.replaceSelection(controller, str);
        }
    }

    public final void requestPermission() {
        ((InputContentInfo) this.target).requestPermission();
    }

    @Override
    public final void onResult(int i, Object obj) {
        String str;
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                str = "";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors, and obj must then be a Throwable. All other
        // codes, unlisted ones with an empty message, go to the debug log. The receiver gets the
        // code in every case.
        boolean z = i == 6 || i == 7 || i == 8;
        if (z) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    @Override
    public final void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        // A cancelled call reports nothing.
        if (call.isCanceled()) {
            return;
        }
        ClientSettings clientSettings = (ClientSettings) this.target;
        // OkHttp calls back on a worker thread, so the result is posted to the main looper; tag 18
        // carries the exception.
        new Handler(Looper.getMainLooper()).post(new TaskRunnable2(clientSettings, 18, iOException));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ClientSettings settings = (ClientSettings) this.target;
        if (call.isCanceled()) {
            return;
        }
        try {
            // A failing status or missing body posts tag 19 with the response, a parsed list posts
            // 20, and any exception while reading or parsing posts 21.
            if (!response.isSuccessful() || response.body() == null) {
                new Handler(Looper.getMainLooper()).post(new TaskRunnable2(settings, 19, response));
            } else {
                ArrayList list = CallHolder.parseList(response.body().string());
                new Handler(Looper.getMainLooper()).post(new TaskRunnable2(settings, 20, list));
            }
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new TaskRunnable2(settings, 21, e));
        } finally {
            // The response is closed on every path through the try block, including after an
            // exception.
            response.close();
        }
    }
}
