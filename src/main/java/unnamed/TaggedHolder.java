/*
 * A single callback object serving many unrelated listener interfaces. The constructor fixes an
 * int kind and an untyped target, and each callback casts the target to the one type it needs, so
 * a holder only works for the callbacks that match its target; any other pairing throws
 * ClassCastException. The keyboard callbacks run Hangul syllable composition through the
 * controller's HangulComposer, which stores jamo as indices into fixed tables, and hand
 * backspaceAndInsert a flag plus replacement text. The OkHttp callbacks wrap or parse results on
 * the calling thread and post them to the main looper through TaskRunnable2, each outcome with its
 * own code.
 */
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

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputContentInfo;
import android.widget.EditText;

import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.media.MediaWidgetActivity;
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

public final class TaggedHolder implements StatusCallback, KeyboardActionListener, OnSuccessListener<Object>, SuccessCallback2, Callback,
        ScrubListener {

    /**
     * No method of this class reads it after construction; the constructors only store it.
     */
    public final int kind;

    /**
     * Not final and set only by the constructors; it stays null after the (int, boolean)
     * constructor.
     */
    public Object target;

    /**
     * The target's type must match the callbacks this holder will be registered for.
     */
    public TaggedHolder(int i, Object object) {
        this.kind = i;
        this.target = object;
    }

    /**
     * The flag is ignored and target is left null.
     */
    public TaggedHolder(int i, boolean flag) {
        this.kind = i;
    }

    public TaggedHolder(int i) {
        this.kind = i;
        // Kind 2 starts an empty list. Any other kind nests a kind 2 holder, so the recursion
        // ends after one level.
        switch (i) {
            case 2:
                this.target = new ArrayList<>();
                return;
            default:
                this.target = new TaggedHolder(2);
                return;
        }
    }

    /**
     * The kind is always 3, and the cast throws ClassCastException at construction if info is not
     * an InputContentInfo, so requestPermission can rely on the type.
     */
    public TaggedHolder(Object info) {
        this.kind = 3;
        this.target = (InputContentInfo) info;
    }

    /**
     * The target must be a HeroDialerView; the string goes unchanged to placeCall.
     */
    @Override
    public final void onError(String str) {
        WeakReference weakReference = HeroDialerView.currentInstance;
        ((HeroDialerView) this.target).placeCall(str);
    }

    /**
     * The target must be a HeroDialerView; the selected entry goes to openContact.
     */
    @Override
    public final void onContactSelected(ResultData contactEntry) {
        WeakReference weakReference = HeroDialerView.currentInstance;
        ((HeroDialerView) this.target).openContact(contactEntry);
    }

    // Removes the last jamo of the syllable being composed, or deletes text otherwise
    public final void deleteBackward() {
        JarvisKeyboardController controller = (JarvisKeyboardController) this.target;
        // A null composer skips every jamo step and falls through to plain text deletion below.
        HangulComposer composer = JarvisKeyboardController.notifySelectionChanged(controller);
        ConstraintLayoutStates ambiguousKeys = null;
        if (composer != null) {
            // With nothing being composed, the key deletes real text instead.
            if (!composer.composing) {
                ambiguousKeys = null;
            } else if (composer.trailing != 0) {
                // A compound final listed in consonantSplits keeps its first part; any other final
                // drops to 0. For example, a final whose split is {a, b} becomes the
                // trailing-table index of a.
                char[] split = (char[]) HangulComposer.consonantSplits.get(" \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e".charAt(composer.trailing));
                composer.trailing = split != null ? " \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e".indexOf(split[0]) : 0;
                String s = composer.getText();
                // When no jamo remain, the composer resets and an empty replacement is sent with
                // the same flag 1 used for a non-empty syllable.
                if (s.isEmpty()) {
                    composer.reset();
                    ambiguousKeys = new ConstraintLayoutStates(1, "");
                } else {
                    ambiguousKeys = new ConstraintLayoutStates(1, s);
                }
            } else if (composer.medial >= 0) {
                // The vowel follows the same rule: a compound in vowelSplits keeps its first part,
                // and any other vowel goes to -1.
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
                // The syllable is checked through getText on the same empty and non-empty paths as
                // the cases above.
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
        // A result here means the composer handled the key, so plain deletion is skipped. A
        // composing syllable with no jamo set leaves this null and still deletes text.
        if (ambiguousKeys != null) {
            JarvisKeyboardController.backspaceAndInsert(controller, ambiguousKeys.quality, (String) ambiguousKeys.source);
            return;
        }
        EditText editText = controller.editText;
        Editable text = editText.getText();
        if (text != null) {
            // Selection ends can be -1 and can come in either order, so they are sorted and
            // clamped to 0. For example, start 5 and end 2 give the range 2 to 5.
            int max = Math.max(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
            int max2 = Math.max(Math.max(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
            // A range is deleted whole, and the caret and lastCursor both move to its start.
            if (max != max2) {
                text.delete(max, max2);
                editText.setSelection(max);
                controller.lastCursor = max;
            } else if (max > 0) {
                int offsetBefore = TextUtils.getOffsetBefore(text, max);
                text.delete(offsetBefore, max);
                editText.setSelection(offsetBefore);
                controller.lastCursor = offsetBefore;
            }
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        AppUpdateInfo info = (AppUpdateInfo) obj;
        // The update flow starts only when availability is 2 (update available) and a flexible
        // update (type 0) is allowed; a failure to send it is only printed.
        if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                MainActivity mainActivity = (MainActivity) this.target;
                // The target must be the MainActivity that owns appUpdateManager, and request code
                // 1010 comes back through that activity's result handling.
                mainActivity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, mainActivity, 1010);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    public final void showPlansUnavailable() {
        NewBillingPage newBillingPage = (NewBillingPage) this.target;
        // Views of a finishing or destroyed activity are left untouched.
        if (newBillingPage.isFinishing() || newBillingPage.isDestroyed()) {
            return;
        }
        // The processing view and plan list hide and the button is disabled, so no purchase can
        // start while the failure text is shown.
        newBillingPage.processing.setVisibility(View.GONE);
        newBillingPage.plansRow.setVisibility(View.GONE);
        newBillingPage.plansLabel.setVisibility(View.GONE);
        newBillingPage.ctaButton.setEnabled(false);
        newBillingPage.ctaButton.setText(R.string.billing_failed);
        newBillingPage.planTagline.setText(R.string.paywall_plans_unavailable);
    }

    // Feeds one typed jamo into the syllable being composed, or inserts the text as is
    public final void onKey(String str) {
        JarvisKeyboardController controller = (JarvisKeyboardController) this.target;
        HangulComposer composer = JarvisKeyboardController.notifySelectionChanged(controller);
        // Without a composer, the text is inserted as is and no jamo state changes.
        if (composer == null) {
            JarvisKeyboardController.replaceSelection(controller, str);
            return;
        }
        ConstraintLayoutStates ambiguousKeys = null;
        // Only a single character can be a jamo. Null, empty and longer strings leave
        // ambiguousKeys null and end in a reset plus plain insertion at the bottom.
        if (str != null && str.length() == 1) {
            char charAt = str.charAt(0);
            // The key is one of the 21 vowel jamo.
            if ("\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163".indexOf(charAt) >= 0) {
                // A full syllable with a final takes a vowel by moving its final into a new
                // syllable. A compound final in consonantSplits splits, with the first part
                // staying and the second part becoming the new initial.
                if (composer.initial >= 0 && composer.medial >= 0 && composer.trailing != 0) {
                    char trailingChar = " \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e".charAt(composer.trailing);
                    char[] split = (char[]) HangulComposer.consonantSplits.get(trailingChar);
                    int intValue = split != null ? " \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e".indexOf(split[0]) : 0;
                    char c = split != null ? split[1] : trailingChar;
                    composer.trailing = intValue;
                    // The previous syllable is read after its final is shortened and before the
                    // fields are overwritten, so both syllables can be sent together with flag 1.
                    String text = composer.getText();
                    // The new initial is the character's position in the 19-entry initial table,
                    // and a character absent from that table yields -1.
                    composer.initial = "\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143\u3145\u3146\u3147\u3148\u3149\u314a\u314b\u314c\u314d\u314e".indexOf(c);
                    composer.medial = "\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163".indexOf(charAt);
                    composer.trailing = 0;
                    composer.composing = true;
                    ambiguousKeys = new ConstraintLayoutStates(1, StringUtils.newBuilder(text).append(composer.getText()).toString());
                } else if (composer.initial < 0 || composer.medial >= 0) {
                    Character character = null;
                    if (composer.medial >= 0) {
                        character = (Character) HangulComposer.vowelCombos.get(new String(new char[]{"\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163".charAt(composer.medial), charAt}));
                    }
                    if (character != null) {
                        composer.medial = "\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163".indexOf(character.charValue());
                        String text2 = composer.getText();
                        // composing is read before being set to true, so the flag is 1 only when a
                        // syllable was already on screen.
                        int wasComposing = composer.composing ? 1 : 0;
                        composer.composing = true;
                        ambiguousKeys = new ConstraintLayoutStates(wasComposing, text2);
                    } else {
                        composer.initial = -1;
                        composer.medial = "\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163".indexOf(charAt);
                        composer.trailing = 0;
                        composer.composing = true;
                        ambiguousKeys = new ConstraintLayoutStates(0, String.valueOf(charAt));
                    }
                } else {
                    // An initial is waiting without a vowel, so this vowel completes it into a
                    // syllable.
                    composer.medial = "\u314f\u3150\u3151\u3152\u3153\u3154\u3155\u3156\u3157\u3158\u3159\u315a\u315b\u315c\u315d\u315e\u315f\u3160\u3161\u3162\u3163".indexOf(charAt);
                    String text3 = composer.getText();
                    int wasComposing2 = composer.composing ? 1 : 0;
                    composer.composing = true;
                    ambiguousKeys = new ConstraintLayoutStates(wasComposing2, text3);
                }
            } else if ("\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143\u3145\u3146\u3147\u3148\u3149\u314a\u314b\u314c\u314d\u314e".indexOf(charAt) >= 0 || " \u3131\u3132\u3133\u3134\u3135\u3136\u3137\u3139\u313a\u313b\u313c\u313d\u313e\u313f\u3140\u3141\u3142\u3144\u3145\u3146\u3147\u3148\u314a\u314b\u314c\u314d\u314e".indexOf(charAt) > 0) {
                // Only a syllable with both an initial and a vowel can take a final; any other
                // state passes the consonant to startWith.
                if (composer.initial >= 0 && composer.medial >= 0) {
                    if (composer.trailing != 0) {
                        // An existing final is tried as a compound with this consonant through
                        // consonantCombos, and without a match the consonant goes to startWith.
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
        // A key the composer did not claim ends composition, and the reset comes first so the
        // inserted text is not merged into a syllable.
        if (ambiguousKeys != null) {
            JarvisKeyboardController.backspaceAndInsert(controller, ambiguousKeys.quality, (String) ambiguousKeys.source);
        } else {
            composer.reset();
            JarvisKeyboardController.replaceSelection(controller, str);
        }
    }

    /**
     * This works only on a holder built from an InputContentInfo.
     */
    public final void requestPermission() {
        ((InputContentInfo) this.target).requestPermission();
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        // A cancelled call reports nothing. OkHttp calls this off the main thread, so the error is
        // posted to the main looper with code 18.
        if (call.isCanceled()) {
            return;
        }
        SearchCallback clientSettings = (SearchCallback) this.target;
        new Handler(Looper.getMainLooper()).post(new TaskRunnable2(clientSettings, 18, iOException));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // The target must be the SearchCallback that receives every posted outcome.
        SearchCallback settings = (SearchCallback) this.target;
        if (call.isCanceled()) {
            return;
        }
        try {
            // An HTTP error or a missing body posts the response itself with code 19.
            if (!response.isSuccessful() || response.body() == null) {
                new Handler(Looper.getMainLooper()).post(new TaskRunnable2(settings, 19, response));
            } else {
                // The body is read and parsed here, off the main thread, and only the parsed list
                // is posted, with code 20.
                ArrayList list = CallHolder.parseList(response.body().string());
                new Handler(Looper.getMainLooper()).post(new TaskRunnable2(settings, 20, list));
            }
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(new TaskRunnable2(settings, 21, e));
        } finally {
            // The response is closed on every path that gets past the cancel check.
            response.close();
        }
    }

    /**
     * Kind 5 (the in-app keyboard's listener): a held delete key repeats; the repeat itself is done
     * by the keyboard view's handleKeyCode, so nothing more happens here (KeyboardActionHandler).
     */
    public final void onKeyRepeat() {
    }

    /** Kind 9 (the music deck's seek arc): a scrub starts; the time readout shows. */
    @Override
    public final void onScrubStart() {
        MediaWidgetActivity activity = (MediaWidgetActivity) this.target;
        // The readout may be null, so every access to it in the scrub callbacks is guarded.
        activity.scrubbing = true;
        if (activity.scrubReadout != null) {
            activity.scrubReadout.setVisibility(View.VISIBLE);
        }
    }

    /** Kind 9: the readout follows the position under the finger. */
    @Override
    public final void onScrub(long positionMs) {
        MediaWidgetActivity activity = (MediaWidgetActivity) this.target;
        if (activity.scrubReadout != null) {
            activity.scrubReadout.setText(MediaWidgetActivity.formatTime(positionMs));
        }
    }

    /** Kind 9: the scrub ends; the track seeks there and the progress redraws. */
    @Override
    public final void onScrubEnd(long positionMs) {
        MediaWidgetActivity activity = (MediaWidgetActivity) this.target;
        activity.scrubbing = false;
        if (activity.scrubReadout != null) {
            activity.scrubReadout.setVisibility(View.GONE);
        }
        // Without a media controller the seek is skipped, but the progress still redraws.
        if (activity.mediaController != null) {
            activity.mediaController.getTransportControls().seekTo(positionMs);
        }
        activity.updateProgress();
    }
}
