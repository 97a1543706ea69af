/*
 * One click listener shared by many launcher screens: the integer kind chosen at construction
 * selects which action onClick runs, and target and payload hold the objects that action needs,
 * cast back to the expected types on each click. Actions include launching apps, shortcuts,
 * calendar events and wallpaper previews, saving preferences for app picks, icon shapes, home
 * widgets and keyboard skins or layouts, building a new-category dialog, and closing dialogs and
 * popups. Each kind expects particular types in target and payload, and a mismatch fails with a
 * ClassCastException at click time. Any kind without its own case, including negative values and
 * values above 28, runs the keyboard-layout action. All three fields are final, so whatever a
 * click changes lives on the target or in shared preferences.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.UserHandle;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.jarvis.AppListAdapter;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;
import zennotec.launcher.jarvis.chrono.ChronoPageActivity;
import zennotec.launcher.jarvis.dialer.ContactsAdapter;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.diyfragments.IconPackActivity2;
import zennotec.launcher.jarvis.fragments.WallpaperAdapter;
import zennotec.launcher.jarvis.homepage.AppPickerSheet;
import zennotec.launcher.jarvis.homepage.HomeAppTileView;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.HomeShortcutTileView;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.iconpacks.IconPackShowcaseActivity;
import zennotec.launcher.jarvis.icons.IconStudioActivity;
import zennotec.launcher.jarvis.keyboard.JarvisKeyboardActivity;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;
import zennotec.launcher.jarvis.settings.AppPickerActivity;
import zennotec.launcher.jarvis.settings.AppPickerAdapter;
import zennotec.launcher.jarvis.settings.HiddenAppsActivity;
import zennotec.launcher.jarvis.settings.HomeWidgetsActivity;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;
import zennotec.launcher.jarvis.utils.CalendarEvents.EventItem;
import zennotec.launcher.jarvis.wallpapers.chitr.ChitrShowcaseStrip;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.lang.ref.WeakReference;
import java.util.Set;

public final class ClickActionListener3 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 28 have their own case and every other value
     * falls to the keyboard-layout branch.
     */
    public final int kind;
    /**
     * Object whose members the action reads or updates; its required type depends on kind, such as
     * an adapter, activity, fragment, Context, ImageView or Runnable.
     */
    public final Object target;
    /**
     * Per-click argument whose type also depends on kind, for example a package name, Dialog,
     * Intent, PopupWindow or SharedPreferences; several branches call methods on it directly, so
     * those kinds need it non-null.
     */
    public final Object payload;

    /**
     * Argument order is target, kind, payload, which differs from the field order.
     */
    public ClickActionListener3(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Always builds a kind 9 listener; only the adapter and the operation string are kept, and a
     * click hands that string to the adapter's listener through onError.
     */
    public ClickActionListener3(ContactsAdapter adapter, ResultData entry, String legacyOperation) {
        this.kind = 9;
        this.target = adapter;
        this.payload = legacyOperation;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                AppListAdapter adapter = (AppListAdapter) this.target;
                // The total comes from the static app list held by AllAppsFragment; a null list
                // counts as 0, as does a category with no app list.
                int totalApps = AllAppsFragment.appList != null ? AllAppsFragment.appList.size() : 0;
                AppSection category = (AppSection) this.payload;
                String categoryName = category.title;
                int categorySize = category.apps != null ? category.apps.size() : 0;
                Context context = adapter.context;
                // Example: 120 apps overall and a category titled Games holding 8 give the first
                // label, " - 120", two spaces, the second label, " Games - 8", and the whole
                // string is then lowercased.
                String message = context.getString(R.string.all_apps_str) + " - " + totalApps + "  " + context.getString(R.string.total_apps_in) + " " + categoryName + " - " + categorySize;
                // Duration 0 is Snackbar.LENGTH_LONG; the colors below are applied to the views of
                // the snackbar already shown.
                Snackbar snackbar = Snackbar.make(view, message.toLowerCase(), 0);
                snackbar.show();
                ColorStateList bg = ColorStateList.valueOf(Color.parseColor("#222222"));
                ViewGroup snackbarBaseLayout = (ViewGroup) snackbar.getView();
                snackbarBaseLayout.setBackgroundTintList(bg);
                int textColor = Color.parseColor("#fbfbfb");
                // Casts the first child of the snackbar view to the material library's
                // SnackbarContentLayout to reach its message TextView for the light text color.
                TextView textView = ((SnackbarContentLayout) snackbarBaseLayout.getChildAt(0)).getMessageView();
                textView.setTextColor(textColor);
                return;
            }
            case 1: {
                AppPickerAdapter appPickerAdapter = (AppPickerAdapter) this.target;
                // The adapter's context is the picker screen; outside it the tap does nothing. The
                // pick is saved, picks are refreshed, and then the picker closes.
                if (appPickerAdapter.context instanceof AppPickerActivity) {
                    int mode = AppPickerActivity.selectionMode;
                    AppPickerActivity activity = (AppPickerActivity) appPickerAdapter.context;
                    LauncherAppEntry entry = (LauncherAppEntry) this.payload;
                    String packageName = entry.activityInfo.getComponentName().getPackageName();
                    String className = entry.activityInfo.getComponentName().getClassName();
                    // Package and class come from the launcher activity's ComponentName, and the
                    // user handle is stored in its toString form.
                    NotificationFlags.saveAppPick(activity, packageName, className, entry.user.toString(), true, activity.flag);
                    ActivityRefresher.refreshAppPicks(activity);
                    activity.finish();
                    return;
                }
                return;
            }
            // Toggles the tapped package name in the sheet's current selection.
            case 2:
                ((AppPickerSheet) this.target).toggleSelection((String) this.payload);
                return;
            case 3: {
                zennotec.launcher.jarvis.homepage.AppPickerAdapter appPickerAdapter2 = (zennotec.launcher.jarvis.homepage.AppPickerAdapter) this.target;
                // Same toggle as kind 2, reached through the homepage adapter's sheet and keyed by
                // the payload's package name.
                String packageName2 = ((PurchaseDetails) this.payload).packageName;
                appPickerAdapter2.sheet.toggleSelection(packageName2);
                return;
            }
            case 4: {
                TextStyleState styleState = (TextStyleState) this.target;
                String newValue = (String) this.payload;
                // Tapping the active value clears it and tapping another selects it: with value
                // bold, tapping bold leaves null and tapping italic leaves italic. A null payload
                // always ends as null.
                if (newValue == null || !newValue.equals((String) styleState.value)) {
                    styleState.value = newValue;
                } else styleState.value = null;
                // The dispatch and notifyChanged run after the value is stored, and the listener
                // then receives the new value, which may be null.
                DispatcherHolder.dispatch(6, view);
                styleState.notifyChanged();
                ((StyleListener) styleState.listener).onChanged((String) styleState.value);
                return;
            }
            case 5: {
                CategoryFragment categoryFragment = (CategoryFragment) this.target;
                ((Dialog) this.payload).dismiss();
                // The passed dialog is dismissed first; when the fragment has no context nothing
                // else happens.
                Context parentContext = categoryFragment.context;
                if (parentContext != null) {
                    Dialog fullDialog = new Dialog(parentContext);
                    // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before
                    // setContentView.
                    fullDialog.requestWindowFeature(1);
                    // A Dialog keeps a single dismiss listener, so this one stays in place only if
                    // no keyboard controller is bound further down.
                    fullDialog.setOnDismissListener(new CategoryDialogDismissListener(categoryFragment, fullDialog, 1));
                    categoryFragment.fullscreenDialog = fullDialog;
                    int width = ViewUtils.getContentWidth(parentContext);
                    int height = ViewUtils.getScreenHeight(parentContext);
                    int primaryColor = NotificationFlags.getAccentColor(parentContext);
                    LinearLayout root = new LinearLayout(parentContext);
                    root.setOrientation(LinearLayout.VERTICAL);
                    // Sizes scale with the screen: a content width of 1080 and height of 2400 give
                    // horizontal padding 64, vertical padding 96 and a corner radius of 54.
                    root.setPadding((int) (width * 0.06), (int) (height * 0.04), (int) (width * 0.06), (int) (height * 0.04));
                    GradientDrawable drawable = new GradientDrawable();
                    // Theme mode 0 uses a fixed near-black fill and dark gray stroke; other modes
                    // use the surface color and the primary color at alpha 61.
                    int bgClr = NotificationFlags.getThemeMode(parentContext) == 0 ? Color.parseColor("#0A0A0A") : NotificationFlags.getSurfaceColor(parentContext);
                    drawable.setColor(bgClr);
                    int cornerRadius = (int) (width * 0.05);
                    drawable.setCornerRadius((float) cornerRadius);
                    drawable.setStroke(2, NotificationFlags.getThemeMode(parentContext) == 0 ? Color.parseColor("#333333") : NotificationFlags.withAlpha(NotificationFlags.getPrimaryColor(parentContext), 61));
                    root.setBackground(drawable);
                    fullDialog.setContentView(root);
                    if (fullDialog.getWindow() != null) {
                        // The window is 85 percent of the content width and wraps its content
                        // height (-2); the transparent window background lets the rounded
                        // drawable's corners show.
                        fullDialog.getWindow().setLayout((int) (width * 0.85), -2);
                        fullDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    TextView title = new TextView(parentContext);
                    title.setText(R.string.create_new_category_title);
                    NotificationFlags.applyAppFont(parentContext, title);
                    // Unit 2 is sp, typeface style 1 is bold and gravity 17 centers the title.
                    title.setTextSize(2, 20.0f);
                    title.setTypeface(NotificationFlags.getTypeface(parentContext), 1);
                    title.setGravity(17);
                    title.setPadding(0, 0, 0, (int) (height * 0.025));
                    root.addView(title);
                    EditText editText = new EditText(parentContext);
                    editText.setHint(categoryFragment.getString(R.string.collection_name));
                    NotificationFlags.applyAppFont(parentContext, editText);
                    // The hint uses the primary color at alpha 102.
                    editText.setHintTextColor(NotificationFlags.withAlpha(NotificationFlags.getPrimaryColor(parentContext), 102));
                    editText.setTextSize(2, 16.0f);
                    editText.setPadding((int) (width * 0.04), (int) (height * 0.02), (int) (width * 0.04), (int) (height * 0.02));
                    GradientDrawable background = new GradientDrawable();
                    background.setColor(categoryFragment.getPanelColor());
                    background.setCornerRadius((float) ((int) (width * 0.03)));
                    editText.setBackground(background);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the field spans the dialog
                    // width.
                    LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(-1, -2);
                    etParams.setMargins(0, 0, 0, (int) (height * 0.025));
                    editText.setLayoutParams(etParams);
                    root.addView(editText);
                    Button addBtn = new Button(parentContext);
                    addBtn.setText(categoryFragment.getString(R.string.add_collection));
                    NotificationFlags.applyAppFont(parentContext, addBtn);
                    addBtn.setTypeface(NotificationFlags.getTypeface(parentContext), 1);
                    addBtn.setTextSize(2, 16.0f);
                    addBtn.setAllCaps(false);
                    GradientDrawable btnBg = new GradientDrawable();
                    // The button fill is the accent with each channel scaled to 60 percent and
                    // truncated: an accent of 200, 100, 50 becomes 120, 60, 30.
                    btnBg.setColor(Color.rgb((int) (Color.red(primaryColor) * 0.6), (int) (Color.green(primaryColor) * 0.6), (int) (Color.blue(primaryColor) * 0.6)));
                    btnBg.setCornerRadius((float) ((int) (width * 0.03)));
                    addBtn.setBackground(btnBg);
                    addBtn.setPadding((int) (width * 0.04), (int) (height * 0.015), (int) (width * 0.04), (int) (height * 0.015));
                    // The add button's listener receives the text field and this dialog.
                    addBtn.setOnClickListener(new ChipClickListener(categoryFragment, editText, fullDialog, 2));
                    root.addView(addBtn);
                    fullDialog.show();
                    // Keyboard insets are bound only after show(), once the dialog window exists;
                    // when a controller comes back, its cleanup listener replaces the earlier
                    // dismiss listener.
                    JarvisKeyboardController controller = ScreenLockHelper.bindDialogKeyboardInsets(fullDialog, editText);
                    if (controller != null) {
                        fullDialog.setOnDismissListener(new CategoryKeyboardCleanup(categoryFragment, fullDialog, controller));
                        return;
                    }
                    return;
                }
                return;
            }
            case 6: {
                ChitrShowcaseStrip showcaseStrip = (ChitrShowcaseStrip) this.target;
                // The showcase is marked hidden for the payload key before the strip's close
                // callback runs; with no callback set, only the hidden state changes.
                ChitrShowcaseUtil.hideShowcase(view.getContext(), (String) this.payload);
                Runnable runnable = showcaseStrip.onCloseListener;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            }
            case 7: {
                ChronoPageActivity chronoPageActivity = (ChronoPageActivity) this.target;
                Intent intent = (Intent) this.payload;
                // resolveActivity guards startActivity: when no installed app handles the intent
                // the tap is ignored instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(chronoPageActivity.getPackageManager()) != null) {
                    chronoPageActivity.startActivity(intent);
                    return;
                }
                return;
            }
            case 8: {
                ChronoPageActivity chronoPageActivity2 = (ChronoPageActivity) this.target;
                Intent intent2 = new Intent("android.intent.action.VIEW");
                EventItem eventItem = (EventItem) this.payload;
                // The id is appended to the calendar events content URI, so event 42 gives that
                // URI ending in /42, and the beginTime and endTime extras carry the event times in
                // milliseconds.
                Intent putExtra = intent2.setData(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventItem.eventId)).putExtra("beginTime", eventItem.beginMillis).putExtra("endTime", eventItem.endMillis);
                // Same resolution guard as kind 7.
                ComponentName componentName = putExtra.resolveActivity(chronoPageActivity2.getPackageManager());
                if (componentName != null) {
                    chronoPageActivity2.startActivity(putExtra);
                    return;
                }
                return;
            }
            case 9: {
                ContactsAdapter contactsAdapter = (ContactsAdapter) this.target;
                // Haptic feedback fires even when no listener is attached.
                NotificationFlags.performHaptic(view);
                StatusCallback callback = contactsAdapter.listener;
                if (callback != null) {
                    // The payload is the operation string stored by the kind 9 constructor.
                    callback.onError((String) this.payload);
                    return;
                }
                return;
            }
            case 10: {
                ContactsAdapter contactsAdapter2 = (ContactsAdapter) this.target;
                NotificationFlags.performHaptic(view);
                StatusCallback callback2 = contactsAdapter2.listener;
                if (callback2 != null) {
                    // Passes the tapped contact entry to the adapter's listener.
                    callback2.onContactSelected((ResultData) this.payload);
                    return;
                }
                return;
            }
            case 11: {
                ImageView imageView = (ImageView) this.target;
                // The icon's selected state acts as the checkbox value; the same boolean goes to
                // default_home_never_ask through apply(), which writes asynchronously.
                boolean selected = !imageView.isSelected();
                imageView.setSelected(selected);
                SharedPreferences sharedPreferences = (SharedPreferences) this.payload;
                sharedPreferences.edit().putBoolean("default_home_never_ask", selected).apply();
                return;
            }
            case 12: {
                WallpaperFavoritesFragment wallpaperFragment = (WallpaperFavoritesFragment) this.target;
                String selectedFilter = wallpaperFragment.selectedFilter;
                String newFilter = (String) this.payload;
                // The payload must be non-null because equals is called on it. Tapping the active
                // filter again does nothing; a new filter rebuilds the list and scrolls the grid
                // back to the top.
                if (!newFilter.equals(selectedFilter)) {
                    wallpaperFragment.selectedFilter = newFilter;
                    wallpaperFragment.refreshList();
                    wallpaperFragment.favoritesGrid.scrollToPosition(0);
                    return;
                }
                return;
            }
            case 13: {
                WallpaperAdapter wallAdapter = (WallpaperAdapter) this.target;
                WallpaperFavoritesFragment wallFragment = wallAdapter.fragment;
                // showAll gates the preview: it is cleared before anything opens, so further taps
                // are ignored until it is set true again; the task posted 600 ms later on the
                // fragment's handler is scheduled for every kind.
                if (wallFragment.isAdded() && wallFragment.context != null && wallFragment.showAll) {
                    wallFragment.showAll = false;
                    wallFragment.handler.postDelayed(new ActionListener(23, wallFragment), 600L);
                    WallpaperEntry entry = (WallpaperEntry) this.payload;
                    String kind = entry.kind;
                    String thumbnailUrl = entry.thumbUrl;
                    String path = entry.path;
                    // A switch on a null String throws NullPointerException; an unknown kind only
                    // clears the gate.
                    switch (kind) {
                        case "live":
                            // Live wallpapers open LiveWallpaperPreview with the path, thumbnail
                            // path, size and price as extras.
                            wallFragment.startActivity(new Intent(wallFragment.context, LiveWallpaperPreview.class).putExtra("wall_path", path).putExtra("wall_thum", entry.thumbPath).putExtra("wall_size", entry.size).putExtra("wall_price", entry.price));
                            return;
                        case "static":
                            // A locked static wallpaper shows the unlock prompt and opens nothing.
                            if (entry.isLocked(wallFragment.context)) {
                                NotificationFlags.showUnlockPrompt(wallFragment.context);
                                return;
                            }
                            Context context2 = wallFragment.context;
                            boolean enabled = NotificationFlags.enabled;
                            // The full image URL is the base from a system property, or its
                            // built-in default when unset, followed by a slash and the entry path:
                            // path walls/a.jpg gives the base plus /walls/a.jpg.
                            String str3 = System.getProperty("jarvis.wallpapers.url", "https://wallpapers.example") + "/" + path;
                            if (context2 != null && str3 != null) {
                                context2.startActivity(new Intent(context2, StaticWallpaperPreviewActivity.class).putExtra("wall_url", str3).putExtra("wall_thumb", thumbnailUrl));
                            }
                            return;
                        case "parallax":
                            // Parallax previews receive the original path, depth, thumbnail, paid
                            // flag and entry key.
                            wallFragment.startActivity(new Intent(wallFragment.context, ParallaxPreviewActivity.class).putExtra("original", path).putExtra("depth", entry.depth).putExtra("thumb", thumbnailUrl).putExtra("is_paid", entry.paid).putExtra("id", entry.key));
                            return;
                        default:
                            return;
                    }
                }
                return;
            }
            case 14: {
                WeakReference<HeroDialerView> weakReference = HeroDialerView.currentInstance;
                HeroDialerView heroDialerView = (HeroDialerView) this.target;
                NotificationFlags.performHaptic(view);
                // The call goes through the tapped dialer view with the number of the payload
                // entry.
                heroDialerView.placeCall(((ResultData) this.payload).getNumber());
                return;
            }
            case 15: {
                HiddenAppsActivity hiddenAppsActivity = (HiddenAppsActivity) this.target;
                PackageManager pm = hiddenAppsActivity.getPackageManager();
                String packageName2 = (String) this.payload;
                // getLaunchIntentForPackage returns null when the package has no launchable
                // activity or is not installed, which leads to the toast.
                Intent intent2 = pm.getLaunchIntentForPackage(packageName2);
                if (intent2 != null) {
                    // 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of the target
                    // activity comes forward with the activities above it removed.
                    intent2.addFlags(67108864);
                    hiddenAppsActivity.startActivity(intent2);
                    return;
                } else Toast.makeText(hiddenAppsActivity.activityContext, hiddenAppsActivity.getString(R.string.package_not_found), 0).show();
                return;
            }
            case 16: {
                int index = HomeAppTileView.DEFAULT_STATE;
                Context context3 = (Context) this.target;
                HomeGridItem homeGridItem = (HomeGridItem) this.payload;
                // The context, item and tapped view go to the shared grid-item launcher.
                IconUtils.launchGridItem(context3, homeGridItem, view);
                return;
            }
            case 17: {
                String uri = (String) this.payload;
                HomeFragment homeFragment = (HomeFragment) this.target;
                ThemeUtils.performHaptic(view);
                try {
                    // The payload is an intent URI string; NEW_TASK is added because the start
                    // goes through a Context that need not be an Activity.
                    Intent shortcutIntent = Intent.parseUri(uri, 0);
                    shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    homeFragment.context.startActivity(shortcutIntent);
                    return;
                } catch (SecurityException e) {
                    if (homeFragment.context.checkSelfPermission("android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                        // ask for CALL_PHONE through the fragment's parent manager
                        String[] permissions = {"android.permission.CALL_PHONE"};
                        // Fails in the same way as requireActivity() when the fragment has no host;
                        // the result comes back to the fragment under request code 101.
                        homeFragment.requestPermissions(permissions, 101);
                        Toast.makeText(homeFragment.context, homeFragment.context.getString(R.string.call_permission_denied_retry), Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        Toast.makeText(homeFragment.context, homeFragment.context.getString(R.string.permission_error_prefix) + e.getMessage(), 0).show();
                        return;
                    }
                } catch (Exception e2) {
                    // Any other failure, such as an unparseable URI or no activity to handle it,
                    // ends in this generic toast.
                    Toast.makeText(homeFragment.context, homeFragment.context.getString(R.string.could_not_launch_shortcut), 0).show();
                    return;
                }
            }
            case 18: {
                Context context4 = (Context) this.payload;
                HomeShortcutTileView tileView = (HomeShortcutTileView) this.target;
                // Only tiles bound to an item with both a payload id and a shortcut id react;
                // otherwise the tap is ignored without a message.
                if (tileView.boundItem != null && tileView.boundItem.getPayloadId() != null && tileView.boundItem.getShortcutId() != null) {
                    try {
                        LauncherApps la = (LauncherApps) context4.getSystemService("launcherapps");
                        // A missing stored user handle falls back to the current process's user.
                        UserHandle uh = tileView.boundItem.getUserHandle() == null
                                ? android.os.Process.myUserHandle()
                                : NotificationFlags.resolveUserHandle(context4, tileView.boundItem.getUserHandle());
                        if (la != null) {
                            // LauncherApps.startShortcut throws when the caller lacks shortcut
                            // host access or the shortcut cannot be started; that exception, like
                            // a missing service, falls through to the toast.
                            la.startShortcut(tileView.boundItem.getPayloadId(), tileView.boundItem.getShortcutId(), null, null, uh);
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                    Toast.makeText(context4, context4.getString(R.string.could_not_launch_shortcut), 0).show();
                    return;
                }
                return;
            }
            case 19: {
                HomeWidgetsActivity homeWidgetsActivity = (HomeWidgetsActivity) this.target;
                WidgetOption widgetOption = (WidgetOption) this.payload;
                int DEFAULT_INDEX = HomeWidgetsActivity.DEFAULT_INDEX;
                String widgetState = (String) widgetOption.key;
                // A null option key ignores the tap.
                if (widgetState != null) {
                    DensityUtils.previewActive = true;
                    SharedPreferences.Editor prefsEditor = MyApplication.getPrefs(homeWidgetsActivity).edit();
                    // The current widget state is saved only when no preview is saved yet, so
                    // trying several candidates in a row keeps the state from before the first
                    // preview.
                    if (!DensityUtils.hasSavedPreview(homeWidgetsActivity)) {
                        prefsEditor.putBoolean("home_widget_preview_active", true);
                        prefsEditor.putString("home_widget_preview_saved", NotificationFlags.readWidgetState(homeWidgetsActivity));
                    }
                    prefsEditor.putString("home_widget_preview_candidate", widgetState);
                    // commit() writes synchronously, so the preview values are stored before the
                    // widgets are applied and MainActivity is started.
                    prefsEditor.commit();
                    NotificationFlags.applyWidgetPreview(homeWidgetsActivity, widgetState);
                    ActivityRefresher.refreshWidgets(homeWidgetsActivity);
                    JarvisNotificationListenerService listenerService = JarvisNotificationListenerService.instance;
                    if (listenerService != null) {
                        listenerService.scheduleRefresh("homeWidgetPreview");
                    }
                    Intent launchMainWithPreview = new Intent(homeWidgetsActivity, MainActivity.class);
                    // 603979776 combines FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP, so
                    // an existing MainActivity is reused rather than stacked.
                    launchMainWithPreview.addFlags(603979776);
                    homeWidgetsActivity.startActivity(launchMainWithPreview);
                    return;
                }
                return;
            }
            case 20: {
                IconPackActivity2 pack2Activity = (IconPackActivity2) this.target;
                IconPackActivity2 pack2Activity2 = pack2Activity.activity;
                boolean enabled = NotificationFlags.enabled;
                // The shape string is written to the preferences reached through the activity
                // field before the pending flag is set and the apply button, preview grid and
                // shape options are rebuilt.
                MyApplication.getPrefs(pack2Activity2).edit().putString("adaptive_shape_string", (String) this.payload).apply();
                pack2Activity.hasPendingChange = true;
                pack2Activity.updateApplyButton();
                pack2Activity.populatePreviewGrid();
                pack2Activity.buildShapeOptions();
                return;
            }
            case 21: {
                IconStudioActivity iconStudioActivity = (IconStudioActivity) this.target;
                String currentPack = iconStudioActivity.currentPack;
                // The load for the current pack and the payload layout is queued on the render
                // executor rather than run inside the click.
                Runnable runnable2 = new PackLoadTask(iconStudioActivity, currentPack, (LayoutProperty) this.payload, 0);
                iconStudioActivity.renderExecutor.execute(runnable2);
                return;
            }
            case 22: {
                String[] suggestedPackages = IconStudioActivity.suggestedPackages;
                IconStudioActivity iconStudioActivity2 = (IconStudioActivity) this.target;
                Runnable runnable1 = (Runnable) this.payload;
                // The payload action runs synchronously on the click thread, then the screen is
                // refreshed.
                runnable1.run();
                iconStudioActivity2.refreshScreen();
                return;
            }
            case 23: {
                String[] suggestedPackages = IconStudioActivity.suggestedPackages;
                IconStudioActivity iconStudioActivity3 = (IconStudioActivity) this.target;
                // Queues a background task built from the payload string on the same render
                // executor.
                BackgroundTask3 backgroundTask3 = new BackgroundTask3(iconStudioActivity3, 5, (String) this.payload);
                iconStudioActivity3.renderExecutor.execute(backgroundTask3);
                return;
            }
            case 24: {
                String[] suggestedPackages = IconStudioActivity.suggestedPackages;
                IconStudioActivity iconStudioActivity4 = (IconStudioActivity) this.target;
                IconPack iconPack = (IconPack) this.payload;
                String packKey = iconPack.key;
                Intent intent3 = new Intent(iconStudioActivity4, IconPackShowcaseActivity.class).putExtra("pack_key", packKey);
                // The showcase opens through the iconPicker launcher, so its result is delivered
                // to that launcher's callback.
                iconStudioActivity4.iconPicker.launch(intent3, null);
                return;
            }
            case 25: {
                Set<String> set = JarvisHomeFragment.pendingReloadPages;
                JarvisHomeFragment jarvisHomeFragment = (JarvisHomeFragment) this.target;
                Dialog dialog2 = (Dialog) this.payload;
                // A null dialog ignores the tap.
                if (dialog2 != null) {
                    View view2 = dialog2.getWindow() != null ? dialog2.getWindow().getDecorView() : null;
                    // requireContext throws if the fragment is not attached. With a decor view and
                    // the display setting on, the window fades out and shrinks to 85 percent over
                    // 180 ms before the end action runs; otherwise the dialog is dismissed at
                    // once.
                    if (view2 != null && DisplaySettings.forContext(jarvisHomeFragment.requireContext()).isEnabled()) {
                        view2.animate().alpha(0.0f).scaleX(0.85f).scaleY(0.85f).setDuration(180L).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new ActionListenerB(5, dialog2)).start();
                        return;
                    } else {
                        dialog2.dismiss();
                        return;
                    }
                }
                return;
            }
            case 26: {
                Runnable runnable = (Runnable) this.target;
                // The menu action runs before the popup is dismissed.
                runnable.run();
                ((PopupWindow) this.payload).dismiss();
                return;
            }
            case 27: {
                Context ctx3 = (Context) this.target;
                try {
                    // SHOW_ALARMS asks the system clock app for its alarm list; without a handler
                    // a toast appears, and the popup is dismissed either way.
                    ctx3.startActivity(new Intent("android.intent.action.SHOW_ALARMS"));
                } catch (ActivityNotFoundException e3) {
                    Toast.makeText(ctx3, ctx3.getString(R.string.unable_to_launch_app), 0).show();
                }
                ((PopupWindow) this.payload).dismiss();
                return;
            }
            case 28: {
                JarvisKeyboardActivity keyboardActivity = (JarvisKeyboardActivity) this.target;
                KeyboardTheme skin = (KeyboardTheme) this.payload;
                boolean isPro = skin.premium;
                String name = skin.key;
                // A skin is stored only when it is not premium or isProLocked returns true: a free
                // skin goes to jarvis_keyboard_skin and is logged as set, while a premium skin
                // with isProLocked false is only held in selectedSkin and logged as a preview.
                if (!isPro || NotificationFlags.isProLocked(keyboardActivity)) {
                    // Clearing selectedSkin drops any pending preview once a skin is stored.
                    keyboardActivity.selectedSkin = null;
                    AppHelpers.getKeyboardPrefs(keyboardActivity).edit().putString("jarvis_keyboard_skin", name).apply();
                    AppHelpers.notifyKeyboardConfigChanged(keyboardActivity);
                    Bundle auxBundle = new Bundle();
                    auxBundle.putString("skin", name);
                    auxBundle.putString("is_pro_skin", AnalyticsLogger.toFlag(skin.premium));
                    AnalyticsLogger.logEvent(keyboardActivity, "keyboard_skin_set", auxBundle);
                } else {
                    keyboardActivity.selectedSkin = skin;
                    Bundle auxBundle2 = new Bundle();
                    auxBundle2.putString("skin", name);
                    AnalyticsLogger.logEvent(keyboardActivity, "keyboard_skin_preview", auxBundle2);
                }
                // Both paths rebuild the skin list and refresh the preview.
                keyboardActivity.populateSkinList();
                keyboardActivity.refreshPreview();
                return;
            }
            default: {
                // Handles every kind not matched above; the payload is a keyboard layout key.
                JarvisKeyboardActivity keyboardActivity2 = (JarvisKeyboardActivity) this.target;
                SharedPreferences.Editor editor = AppHelpers.getKeyboardPrefs(keyboardActivity2).edit();
                String keymap = (String) this.payload;
                editor.putString("jarvis_keyboard_layout", keymap).apply();
                AppHelpers.notifyKeyboardConfigChanged(keyboardActivity2);
                Bundle telemetryBundle = new Bundle();
                telemetryBundle.putString("keymap", keymap);
                // "auto".equals stays false for a null keymap; language comes from the primary
                // locale, and language_has_layout records whether a keyboard layout is found.
                telemetryBundle.putString("is_auto", AnalyticsLogger.toFlag("auto".equals(keymap)));
                telemetryBundle.putString("language", AppHelpers.getPrimaryLocale(keyboardActivity2).getLanguage());
                telemetryBundle.putString("language_has_layout", AnalyticsLogger.toFlag(AppHelpers.getKeyboardLayout(keyboardActivity2) != null));
                AnalyticsLogger.logEvent(keyboardActivity2, "keyboard_layout_set", telemetryBundle);
                keyboardActivity2.populateLayoutList();
                keyboardActivity2.refreshPreview();
            }
        }
    }
}
