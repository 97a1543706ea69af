/*
 * Routes clicks from many views through one listener class. Each instance pairs an integer kind
 * with a target object. onClick switches on the kind, casts the target to the type that branch
 * expects, and runs one action on it: opening a screen, finishing an activity, dismissing a
 * dialog, logging an event or building a popup menu. The kind and target have to match at
 * construction, because each branch casts without checking. Kinds with no case of their own go to
 * the default branch, which expects a Dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import android.app.Dialog;
import android.text.style.TypefaceSpan;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import zennotec.launcher.jarvis.LiveBackgroundActivity;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.dialer.ContactsPanelView;
import zennotec.launcher.jarvis.fragments.LiveWallpaperAdapter;
import zennotec.launcher.jarvis.fragments.LiveWallpaperFragment;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.keyboard.JarvisKeyboardActivity;
import zennotec.launcher.jarvis.settings.HeroLayoutActivity;
import zennotec.launcher.jarvis.settings.HiddenAppsActivity;
import zennotec.launcher.jarvis.settings.LabelsSettingsActivity;
import zennotec.launcher.jarvis.settings.LockedAppsActivity;
import zennotec.launcher.jarvis.settings.PageManagerActivity;
import zennotec.launcher.jarvis.settings.PageShortcutAdapter;
import zennotec.launcher.jarvis.settings.PixelThemesActivity;
import zennotec.launcher.jarvis.settings.ShortcutPickerActivity;
import zennotec.launcher.jarvis.settings.SynthwaveThemesActivity;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.wallpapers.chitr.ChitrShowcaseStrip;
import zennotec.launcher.jarvis.weather.WeatherPageActivity;

import com.airbnb.lottie.LottieAnimationView;

// Shared click listener; the kind selects which action runs on the target object.
public final class ClickHandler implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick; it is fixed for the listener's lifetime.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on; its runtime type has to match the cast in that branch, or
     * the click throws ClassCastException.
     */
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                final String chitrId = (String) target;
                Activity activity = null;
                Context c = v.getContext();
                // The view's context may be wrapped several layers deep, so this unwraps base
                // contexts until it reaches an Activity; if no Activity is found, the click does
                // nothing.
                while (c instanceof ContextWrapper) {
                    if (c instanceof Activity) { activity = (Activity) c; break; }
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (activity != null) ChitrShowcaseUtil.openChitr(activity, null, chitrId);
                break;
            }
            case 1:
                // The text field's clear-text end icon, internal to Material Components.
                break;
            case 2: {
                ViewGroup group = (ViewGroup) target;
                View iconView = group.findViewById(R.id.jarvis_icon);
                // Forwards the click to the group's icon child so both views act the same; a group
                // without that child ignores the click.
                if (iconView != null) iconView.performClick();
                break;
            }
            case 3: {
                Context ctx = (Context) target;
                // The flag is saved before the dialog closes and the store opens, so the rate
                // prompt counts as shown even if both store launches fail.
                StringUtils.putBoolean(ctx, "is_rate_me_shown", true);
                ThemeUtils.rateDialog.dismiss();
                try {
                    ctx.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + ctx.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // Runs when no app handles the market scheme, and opens the store's web page
                    // for the same package instead.
                    ctx.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=" + ctx.getPackageName())));
                }
                break;
            }
            case 4: {
                final int noState = ContactsPanelView.NO_STATE;
                ContactsPanelView panel = (ContactsPanelView) target;
                panel.hidePanel();
                break;
            }
            case 5: {
                ActionDialog ad = (ActionDialog) target;
                ad.dismiss();
                break;
            }
            case 7: {
                FolderFragment ff = (FolderFragment) target;
                Context ctx = ff.appContext;
                Toast.makeText(ctx, ctx.getString(R.string.custom_categories_coming_soon), Toast.LENGTH_SHORT).show();
                break;
            }
            case 8: {
                SearchResultsAdapter adapter = (SearchResultsAdapter) target;
                SearchFragment fragment = adapter.host;
                // Shows three more suggestions but never more than the adapter holds; with
                // maxSuggestions 5 and 7 items the new value is min(8, 7) = 7. The adapter is
                // notified so the list redraws with the new limit.
                fragment.maxSuggestions = Math.min(fragment.maxSuggestions + 3, adapter.items.size());
                adapter.notifyDataSetChanged();
                break;
            }
            case 9: {
                HeroLayoutActivity activity = (HeroLayoutActivity) target;
                ThemeUtils.performTapFeedback(v);
                ParcelWriter.showPrime(activity);
                break;
            }
            case 10: {
                HiddenAppsActivity hiddenApps = (HiddenAppsActivity) target;
                hiddenApps.finish();
                break;
            }
            case 11: {
                final JarvisKeyboardActivity act = (JarvisKeyboardActivity) target;
                final KeyboardTheme t = act.selectedSkin;
                final Bundle b = new Bundle();
                b.putString("skin", t != null ? t.key : "none");
                // Logs which keyboard skin was selected, or "none" when there is no selection,
                // before the prime screen opens.
                ParcelWriter.logEvent(act, "keyboard_prime_tap", b);
                ThemeUtils.openPrime(act);
                break;
            }
            case 12: {
                ((JarvisKeyboardController) target).show();
                break;
            }
            case 13: {
                final int defaultIndex = LabelsSettingsActivity.DEFAULT_INDEX;
                LabelsSettingsActivity activity = (LabelsSettingsActivity) target;
                SharedPreferences prefs = MyApplication.getPrefs(activity);
                final int current = prefs.getInt("label_color", 0);
                // The preference is written and labels are refreshed only when the color is not
                // already 0, so a repeated reset causes no extra work; the screen's values are
                // refreshed either way.
                if (current != 0) {
                    MyApplication.getPrefs(activity).edit().putInt("label_color", 0).apply();
                    LabelUpdater.update(activity);
                }
                activity.refreshValues();
                break;
            }
            case 14: {
                int[] modeIds = LiveBackgroundActivity.modeIds;
                LiveBackgroundActivity activity = (LiveBackgroundActivity) target;
                activity.finish();
                break;
            }
            case 15: {
                LiveWallpaperFragment fragment = ((LiveWallpaperAdapter) target).fragment;
                // The picker opens only when the fragment allows it, and it is limited to videos.
                if (LiveWallpaperFragment.canPickMedia(fragment)) {
                    try {
                        ActivityResultLauncher launcher = fragment.mediaPicker;
                        ActivityResultContracts.PickVisualMedia.VisualMediaType filter = ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE;
                        launcher.launch(new PickVisualMediaRequest.Builder().setMediaType(filter).build());
                    } catch (ActivityNotFoundException e) {
                        // Thrown when the device has no activity that can pick media; the user
                        // sees a toast and nothing crashes.
                        Toast.makeText(fragment.context, R.string.own_media_no_picker, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 16: {
                LockedAppsActivity lockedAppsActivity = (LockedAppsActivity) target;
                lockedAppsActivity.finish();
                break;
            }
            case 17: {
                MainActivity main = (MainActivity) target;
                // The flag is set at once, before the notification finishes fading out.
                main.iconSyncRunning = true;
                View notifView = main.findViewById(R.id.icon_sync_notif);
                if (notifView != null) {
                    // Fades the notification out over 200 ms, then passes it to a
                    // ViewActionRunnable of kind 8 that runs when the animation ends.
                    notifView.animate().alpha(0f).setDuration(200)
                        .withEndAction(new ViewActionRunnable(8, notifView)).start();
                }
                break;
            }
            case 18: {
                // A click target that always fails, internal to its library.
                throw new UnsupportedOperationException();
            }
            case 19: {
                BillingController bc = (BillingController) target;
                // Closing runs the menu's dismiss listener and action once.
                bc.close();
                break;
            }
            case 20: {
                PageManagerActivity pageManager = (PageManagerActivity) target;
                pageManager.finish();
                break;
            }
            case 21: {
                PageShortcutAdapter pageShortcutAdapter = (PageShortcutAdapter) target;
                // The adapter's context has to be a BaseActivity, because the confirm dialog needs
                // its support fragment manager.
                BaseActivity context = (BaseActivity) pageShortcutAdapter.context;
                AddHomePageConfirmDialog.showAddPageConfirm(context, context.getSupportFragmentManager());
                break;
            }
            case 22:
                // The text field's password toggle end icon, internal to Material Components.
                break;
            case 23: {
                PixelThemesActivity context = (PixelThemesActivity) target;
                final int defaultFlag = PixelThemesActivity.DEFAULT_FLAG;
                context.startActivity(new Intent(context, NewBillingPage.class));
                break;
            }
            case 24: {
                LottieAnimationView lav = (LottieAnimationView) target;
                // Rewinds to the start so each click replays the whole animation, even if the last
                // run had not finished.
                lav.setProgress(0f);
                lav.playAnimation();
                break;
            }
            case 25: {
                ReactorTapeWidgetFragment fragment = (ReactorTapeWidgetFragment) target;
                // The open popup is dismissed before the weather page starts.
                AppMenuUtils.dismissPopup();
                fragment.context.startActivity(new Intent(fragment.context, WeatherPageActivity.class));
                break;
            }
            case 26: {
                final int defaultPosition = ShortcutPickerActivity.DEFAULT_POSITION;
                ShortcutPickerActivity shortcutPicker = (ShortcutPickerActivity) target;
                shortcutPicker.finish();
                break;
            }
            case 27: {
                StaticWallpaperFragment staticWallpaperFragment = (StaticWallpaperFragment) target;
                // Builds a sort menu anchored to the clicked view, with item ids 1, 2 and 3; the
                // same font span styles all three titles.
                PopupMenu popup = new PopupMenu(staticWallpaperFragment.context, v);
                Context context = staticWallpaperFragment.context;
                Typeface typeface = ThemeUtils.getFont(context);
                TypefaceSpan titleFont = new TypefaceSpan(typeface);
                SpannableString title1 = new SpannableString(staticWallpaperFragment.getString(R.string.most_downloaded));
                title1.setSpan(titleFont, 0, title1.length(), 33);
                popup.getMenu().add(0, 1, 0, title1);

                title1 = new SpannableString(staticWallpaperFragment.getString(R.string.new_first));
                title1.setSpan(titleFont, 0, title1.length(), 33);
                popup.getMenu().add(0, 2, 0, title1);

                title1 = new SpannableString(staticWallpaperFragment.getString(R.string.oldest_first));
                title1.setSpan(titleFont, 0, title1.length(), 33);
                popup.getMenu().add(0, 3, 0, title1);

                // Which sort option was picked is handled by a MenuItemClickHandler of kind 1 on
                // the same fragment, keyed by the item ids above.
                popup.setOnMenuItemClickListener(new MenuItemClickHandler(1, staticWallpaperFragment));
                popup.show();
                break;
            }
            case 28: {
                SynthwaveThemesActivity synthwaveThemesActivity = (SynthwaveThemesActivity) target;
                final int defaultFlag = SynthwaveThemesActivity.DEFAULT_FLAG;
                synthwaveThemesActivity.startActivity(new Intent(synthwaveThemesActivity, NewBillingPage.class));
                break;
            }
            // Covers every kind that has no case above, so the target has to be a Dialog.
            default: {
                final int defaultIndex = ThemePreviewActivity.DEFAULT_INDEX;
                Dialog dialog = (Dialog) target;
                dialog.dismiss();
                break;
            }
        }
    }
}
