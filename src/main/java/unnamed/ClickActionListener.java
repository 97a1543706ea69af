/*
 * Sends clicks from many launcher screens through one listener. The action number fixed at
 * construction picks a branch in onClick, and that branch casts the stored host and payload to the
 * types it expects. Branches open wallpaper, theme and shortcut screens with intents that carry
 * the payload's paths or flags. Others write preferences and notify listeners, run a payload
 * Runnable after closing a panel or dialog, or place a picked widget in a free grid cell. The
 * three fields are final, so an instance can serve repeated clicks. A host or payload of the wrong
 * type for its action throws a ClassCastException only when the view is clicked.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.fragments.LiveWallpaperAdapter;
import zennotec.launcher.jarvis.fragments.LiveWallpaperFragment;
import zennotec.launcher.jarvis.fragments.ParallaxWallpaperAdapter;
import zennotec.launcher.jarvis.fragments.StaticWallpaperAdapter;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.homepage.WidgetPickerAdapter;
import zennotec.launcher.jarvis.models.ParallaxModel;
import zennotec.launcher.jarvis.news.NewsActivity;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;
import zennotec.launcher.jarvis.settings.LabelsSettingsActivity;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;
import zennotec.launcher.jarvis.settings.PageShortcutAdapter;
import zennotec.launcher.jarvis.settings.PixelThemesActivity;
import zennotec.launcher.jarvis.settings.PremiumThemesActivity;
import zennotec.launcher.jarvis.settings.ShortcutPickerActivity;
import zennotec.launcher.jarvis.settings.SynthwaveThemesActivity;
import zennotec.launcher.jarvis.settings.ThemesActivity;
import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.themes.JarvisThemeAdapter;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.ThemePreviewController;
import zennotec.launcher.jarvis.widgetpage.AppsAdapter;
import zennotec.launcher.jarvis.widgetpage.WidgetPickerActivity;
import zennotec.launcher.jarvis.widgetpage.WidgetsAdapter;
import zennotec.launcher.jarvis.worldclock.CityAdapter;

import java.io.File;

/**
 * The action code and the host's type must agree: any code other than 0 to 23 falls to the default
 * branch, which treats the host as a WidgetPickerAdapter.
 */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Branch selector, read on every click; it never changes after construction.
     */
    public final int action;
    /**
     * The object the click acts on, such as an activity, fragment or adapter. Each branch casts it
     * to its own type.
     */
    public final Object host;
    /**
     * The clicked item's data, such as a theme, wallpaper, Runnable or Dialog. Its type also
     * depends on the action.
     */
    public final Object payload;

    /**
     * Only stores the three values, so a wrong pairing shows up only at click time.
     */
    public ClickActionListener(Object host, int action, Object payload) {
        this.action = action;
        this.host = host;
        this.payload = payload;
    }

    /**
     * The clicked view is used only by branches that animate it, forward it or clear its
     * animation.
     */
    @Override
    public final void onClick(View view) {
        Object item = payload;
        Object owner = host;
        switch (action) {
            case 0:
                JarvisThemeAdapter.onThemeClick((JarvisThemeAdapter) owner, (JarvisTheme) item, view);
                break;
            case 1: {
                LabelsSettingsActivity activity = (LabelsSettingsActivity) owner;
                IconSize size = (IconSize) item;
                // A null size skips the preference write but still refreshes the values. An
                // unchanged size writes nothing and skips the activity refresh.
                if (size != null) {
                    if (size != LauncherHelpers.getLabelSizePreset(activity)) {
                        MyApplication.getPrefs(activity).edit().putString("label_size_preset", size.key).apply();
                        ActivityRefresher.refresh(activity);
                    }
                }
                // Runs whether or not the preset changed, so the screen always reflects the stored
                // value.
                activity.refreshValues();
                break;
            }
            case 2: {
                LiveWallpaperFragment fragment = ((LiveWallpaperAdapter) owner).fragment;
                // Requires the fragment to be attached as well as canOpenPreview, because the
                // intent uses the fragment's context and startActivity.
                if (fragment.isAdded() && LiveWallpaperFragment.canOpenPreview(fragment)) {
                    Context context = fragment.context;
                    OwnVideoClip clip = (OwnVideoClip) item;
                    String clipId = clip.id;
                    String videoPath = clip.videoFile.getAbsolutePath();
                    File thumbFile = clip.thumbFile;
                    // the thumbnail is optional
                    String thumbPath = thumbFile.isFile() ? thumbFile.getAbsolutePath() : null;
                    // The clip id lets the preview tell an own clip apart from a catalog
                    // wallpaper, which in case 3 has no clip id.
                    fragment.startActivity(new Intent(context, LiveWallpaperPreview.class).putExtra("own_clip_id", clipId)
                            .putExtra("wall_path", videoPath).putExtra("wall_thum", thumbPath));
                }
                break;
            }
            case 3: {
                LiveWallpaperFragment fragment = ((LiveWallpaperAdapter) owner).fragment;
                // Unlike case 2, there is no isAdded check here.
                if (LiveWallpaperFragment.canOpenPreview(fragment)) {
                    Intent intent = new Intent(fragment.context, LiveWallpaperPreview.class);
                    WallpaperItem wallpaper = (WallpaperItem) item;
                    intent.putExtra("wall_path", wallpaper.path);
                    intent.putExtra("wall_thum", wallpaper.thumbPath);
                    intent.putExtra("wall_size", wallpaper.size);
                    intent.putExtra("wall_price", wallpaper.price);
                    // The result comes back to the fragment under request code 101. Size and price
                    // travel with the path, which case 2 does not send.
                    fragment.startActivityForResult(intent, 101, null);
                }
                break;
            }
            // The quick panel closes before the payload runs, so whatever the Runnable opens is
            // not covered by the panel.
            case 4:
                ((MainActivity) owner).quickPanel.closePanel();
                ((Runnable) item).run();
                break;
            // Same order as case 4: the dialog is dismissed first, then the Runnable runs.
            case 5:
                ((ActionDialog) owner).dismiss();
                ((Runnable) item).run();
                break;
            case 6:
                ((NewsActivity) owner).onCategoryClicked((String) item, view);
                break;
            case 7: {
                ParallaxWallpaperFragment fragment = (ParallaxWallpaperFragment) owner;
                // selectedCategory is set before updateTabStyles so the tab highlight follows the
                // new choice; the list is then filtered by the same string.
                String category = fragment.selectedCategory = (String) item;
                fragment.updateTabStyles();
                fragment.filterWallpapers(category);
                break;
            }
            case 8: {
                ParallaxWallpaperFragment fragment = ((ParallaxWallpaperAdapter) owner).fragment;
                // Mode 0 is MODE_PRIVATE. The last opened thumbnail is saved under
                // "last_parallax_thumb" before the preview starts.
                SharedPreferences.Editor editor = fragment.context.getSharedPreferences("orbit_parallax_unlocks", 0).edit();
                ParallaxModel model = (ParallaxModel) item;
                editor.putString("last_parallax_thumb", model.getThumbnailPath()).apply();
                Intent intent = new Intent(fragment.context, ParallaxPreviewActivity.class);
                intent.putExtra("original", model.getOriginalPath());
                intent.putExtra("depth", model.getDepthPath());
                intent.putExtra("thumb", model.getThumbnailPath());
                intent.putExtra("is_paid", model.isPaid());
                intent.putExtra("id", model.getId());
                fragment.startActivity(intent);
                break;
            }
            case 9: {
                PixelThemesActivity activity = (PixelThemesActivity) owner;
                // The press animation plays before the tone is applied, as in case 17.
                ThemeUtils.animatePress(view);
                PixelThemesActivity.applyTone(activity, (JarvisTone) item);
                break;
            }
            case 10: {
                PremiumThemesActivity activity = (PremiumThemesActivity) owner;
                ThemeUtils.animatePress(view);
                String category = (String) item;
                // The category is stored first so that refreshList afterwards filters by it.
                activity.selectedCategory = category;
                // chipViews and chipKeys are parallel lists read with the same index, so they must
                // stay the same length and order. Each chip gets its drawable and text color here.
                for (int i = 0; i < activity.chipViews.size(); i++) {
                    TextView chip = (TextView) activity.chipViews.get(i);
                    String chipKey = (String) activity.chipKeys.get(i);
                    if (chipKey.equals(category)) {
                        chip.setBackgroundResource(R.drawable.ds_chip_selected);
                        chip.setTextColor(activity.context.getColor(R.color.ds_text_primary));
                    } else {
                        chip.setBackgroundResource(R.drawable.ds_chip_unselected);
                        chip.setTextColor(activity.context.getColor(R.color.ds_text_secondary));
                    }
                }
                activity.refreshList();
                break;
            }
            case 11: {
                CityAdapter adapter = (CityAdapter) owner;
                MyApplication.getPrefs(adapter.context).edit()
                        .putString("dual_time_city", ((CityInfo) item).id).apply();
                // apply() updates the in-memory preferences at once, so listeners run right after
                // it already read the new city.
                for (Object listener : DualTimeCities.listeners) {
                    ((Runnable) listener).run();
                }
                break;
            }
            case 12: {
                Object pickerHost = ((PageShortcutAdapter) owner).callback;
                // A null callback means no picker is attached, and the click does nothing.
                if (pickerHost != null) {
                    ShortcutPickerActivity activity = (ShortcutPickerActivity) pickerHost;
                    Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
                    ActivityInfo activityInfo = ((ResolveInfo) item).activityInfo;
                    // An explicit class name sends CREATE_SHORTCUT to the one resolved activity
                    // instead of showing a chooser.
                    intent.setClassName(activityInfo.packageName, activityInfo.name);
                    try {
                        // Any exception from the launch, not only a missing activity, is caught,
                        // printed and turned into a toast. The result returns under request code
                        // 1001.
                        activity.startActivityForResult(intent, 1001);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, activity.getString(R.string.could_not_open_shortcut_picker), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            }
            case 13:
                // A snackbar action's click, internal to Material Components.
                ((View.OnClickListener) item).onClick(view);
                break;
            case 14: {
                StaticWallpaperFragment fragment = (StaticWallpaperFragment) owner;
                // Animates the payload image rather than the clicked view, then finishes the host
                // activity if the fragment is still attached to one.
                StaticWallpaperFragment.animatePress((ImageView) item);
                if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
                break;
            }
            case 15: {
                StaticWallpaperFragment fragment = ((StaticWallpaperAdapter) owner).fragment;
                StaticWallpaperFragment.animatePress(view);
                WallpaperItem wallpaper = (WallpaperItem) item;
                // A locked wallpaper only shows the premium dialog. An unlocked one also needs the
                // fragment attached and tryRequestRefresh to return true before the preview opens.
                if (!fragment.isUnlocked(wallpaper)) {
                    ThemeUtils.showPremiumDialog(fragment.context);
                } else if (fragment.isAdded() && fragment.tryRequestRefresh()) {
                    Context context = fragment.context;
                    // Both addresses are the base from the system property "jarvis.cdn.url" (or
                    // its default), a slash and the item's relative path.
                    String wallUrl = System.getProperty("jarvis.cdn.url", "https://cdn.example") + "/" + wallpaper.path;
                    String thumbUrl = System.getProperty("jarvis.cdn.url", "https://cdn.example") + "/" + wallpaper.thumbPath;
                    if (context != null && wallUrl != null) {
                        context.startActivity(new Intent(context, StaticWallpaperPreviewActivity.class)
                                .putExtra("wall_url", wallUrl).putExtra("wall_thumb", thumbUrl));
                    }
                }
                break;
            }
            case 16: {
                StaticWallpaperFragment fragment = ((StaticWallpaperAdapter) owner).fragment;
                // The press animation plays even when the preview is then not opened.
                StaticWallpaperFragment.animatePress(view);
                // A local file still opens only when tryRequestRefresh() returns true, the same as a
                // remote wallpaper.
                if (fragment.isAdded() && fragment.tryRequestRefresh()) {
                    Context context = fragment.context;
                    String absolutePath = ((File) item).getAbsolutePath();
                    if (context != null && absolutePath != null) {
                        context.startActivity(new Intent(context, StaticWallpaperPreviewActivity.class)
                                .putExtra("wall_local", absolutePath));
                    }
                }
                break;
            }
            case 17: {
                SynthwaveThemesActivity activity = (SynthwaveThemesActivity) owner;
                ThemeUtils.animatePress(view);
                SynthwaveThemesActivity.applyTone(activity, (JarvisTone) item);
                break;
            }
            case 18:
                ThemePreviewController.start((ThemesActivity) owner, (JarvisTone) item);
                break;
            case 19: {
                UnreadNotificationBadge badge = (UnreadNotificationBadge) owner;
                // A locked badge runs a chain of checks: premium access first, then notification
                // listener access, then the badge switch itself. Each failing check points at the
                // one control that fixes it. When unlocked, the payload action runs.
                // Locked while premium, listener access or the badge switch is missing.
                boolean locked = !ThemeUtils.isPremium(badge)
                        || !JarvisNotificationListenerService.isListenerEnabled(badge)
                        || badge.onOffSwitch == null || !badge.onOffSwitch.isChecked();
                // The checks below repeat the same order as the locked expression, so exactly one
                // of the three messages shows for a given state.
                if (locked) {
                    if (!ThemeUtils.isPremium(badge)) {
                        ThemeUtils.showPremiumDialog(badge);
                    } else if (!JarvisNotificationListenerService.isListenerEnabled(badge)) {
                        View permissionView = badge.setupWarningCard;
                        if (permissionView != null) {
                            permissionView.setVisibility(View.VISIBLE);
                        }
                        Button permissionButton = badge.grantAccessButton;
                        if (permissionButton != null) {
                            UnreadNotificationBadge.animateShake(permissionButton);
                        }
                        Toast.makeText(badge, badge.getString(R.string.permission_required), Toast.LENGTH_SHORT).show();
                    } else {
                        Switch badgeSwitch = badge.onOffSwitch;
                        if (badgeSwitch != null) {
                            UnreadNotificationBadge.animateShake(badgeSwitch);
                        }
                        Toast.makeText(badge, badge.getString(R.string.enable_notification_badges), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ((Runnable) item).run();
                }
                break;
            }
            case 20: {
                WallpaperContainerActivity activity = (WallpaperContainerActivity) owner;
                ((Runnable) item).run();
                // The hint's attention animation stops with it.
                view.clearAnimation();
                break;
            }
            case 21: {
                Context context = (WallpaperContainerActivity) owner;
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // A network that is only connecting also counts. The dialog is dismissed and
                    // the method returns, so no toast shows.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                        ((Dialog) item).dismiss();
                        return;
                    }
                }
                // Reached with no manager, no active network or a disconnected one; the dialog
                // stays open.
                Toast.makeText(context, context.getString(R.string.internet_still_unavailable), Toast.LENGTH_SHORT).show();
                break;
            }
            case 22: {
                WidgetPickerActivity activity = ((AppsAdapter) owner).activity;
                // Switches the picker from the app list to the chosen app's widgets, laid out in
                // two columns.
                // The app list is left (populated is set again by setupRecycler when going back),
                // and the letter strip hides while the widgets show.
                activity.populated = false;
                TextView titleView = activity.titleText;
                WidgetAppGroup group = (WidgetAppGroup) item;
                titleView.setText(group.label);
                activity.subheaderText.setText(group.label + " " + activity.getString(R.string.widget_str));
                // Each provider cell in the widget list takes one of two grid columns.
                activity.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                activity.recyclerView.setAdapter(new WidgetsAdapter(activity, group.providers));
                View appsHeader = activity.alphabetSidebar;
                if (appsHeader != null) {
                    appsHeader.setVisibility(View.GONE);
                }
                break;
            }
            case 23: {
                WidgetsAdapter adapter = (WidgetsAdapter) owner;
                Intent intent = new Intent();
                // The chosen provider's ComponentName is returned to the caller under
                // "extra_component_name".
                intent.putExtra("extra_component_name", ((AppWidgetProviderInfo) item).provider);
                Activity activity = adapter.activity;
                // RESULT_OK is set before finish so the caller receives the intent.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            default: {
                // A null host or a null provider info makes the click a no-op. A missing grid
                // shows the misconfigured toast instead of placing the widget.
                HomeDrawerHolder pickerHost = ((WidgetPickerAdapter) owner).indexer.host;
                if (pickerHost != null) {
                    AppWidgetProviderInfo info = (AppWidgetProviderInfo) item;
                    HomeDrawerHolder sheet = pickerHost;
                    if (info != null) {
                        if (sheet.grid == null) {
                            Toast.makeText(sheet.requireContext(), sheet.requireContext().getString(R.string.picker_misconfigured), Toast.LENGTH_SHORT).show();
                        } else {
                            // minWidth is in pixels, so it is divided by the density to get dp
                            // before it is compared with the cell width in dp.
                            float density = sheet.getResources().getDisplayMetrics().density;
                            int widthDp = (int) (info.minWidth / density);
                            DisplayMetrics displayMetrics = sheet.getResources().getDisplayMetrics();
                            // wide widgets get a 4x2 span, the rest 2x2
                            int[] span;
                            // Cell width is the content width in dp divided by 4, at least 1 to
                            // avoid dividing by zero. Example: density 2.0 and content 1080 px
                            // give 540 dp, so cells are 135 dp. A widget 360 px wide is 180 dp,
                            // ceil(180 / 135) = 2, and it gets 2x2. A widget 600 px wide is 300
                            // dp, ceil(2.22) = 3, and it gets 4x2. Math.max(2, …) keeps anything
                            // needing at most two cells on 2x2.
                            if (Math.max(2,
                                    (int) Math.ceil((float) widthDp
                                    / Math.max(1, (int) (ViewUtils.getContentWidth(sheet.requireContext()) / displayMetrics.density) / 4))) <= 2) {
                                span = new int[]{2, 2};
                            } else {
                                span = new int[]{4, 2};
                            }
                            int spanX = span[0];
                            int spanY = span[1];
                            // A null result means no free area of that size exists in the grid.
                            int[] cell = sheet.grid.findFreeSpot(spanX, spanY);
                            if (cell == null) {
                                int[][] fallbacks = HomeDrawerHolder.FALLBACK_SPANS;
                                // Exactly the first five entries of FALLBACK_SPANS are tried in
                                // order, and the first that fits wins.
                                for (int i = 0; i < 5; i++) {
                                    int[] fallback = fallbacks[i];
                                    int fallbackX = fallback[0];
                                    // Skips the span that already failed. spanX and spanY change
                                    // only once a fallback cell is found, so the bound size always
                                    // matches the cell.
                                    if (fallbackX != spanX || fallback[1] != spanY) {
                                        cell = sheet.grid.findFreeSpot(fallbackX, fallback[1]);
                                        if (cell != null) {
                                            spanX = fallback[0];
                                            spanY = fallback[1];
                                            break;
                                        }
                                    }
                                }
                            }
                            // Still null after every fallback: the widget is not placed and the
                            // sheet stays open.
                            if (cell == null) {
                                View noSpaceView = sheet.noSpaceView;
                                if (noSpaceView != null) {
                                    noSpaceView.setVisibility(View.VISIBLE);
                                    sheet.noSpaceView.setAlpha(0.0F);
                                    // Fades the notice in from 0 to full alpha over 180 ms,
                                    // because the alpha was reset just before.
                                    sheet.noSpaceView.animate().alpha(1.0F).setDuration(180L).start();
                                    // The task runs 2500 ms after the notice appears, still
                                    // holding the sheet.
                                    sheet.noSpaceView.postDelayed(new WidgetPickerTask(sheet, 0), 2500L);
                                }
                            } else {
                                WidgetConfigListener listener = sheet.placementListener;
                                if (listener != null) {
                                    // Passes the final span and the free cell's two coordinates.
                                    // Without a placement listener, nothing is bound, but the
                                    // sheet still closes.
                                    listener.bindWidget(info, spanX, spanY, cell[0], cell[1]);
                                }
                                Dialog dialog = sheet.getDialog();
                                if (dialog instanceof ActionDialog) {
                                    boolean hideable = ((ActionDialog) dialog).getBehavior().isHideable();
                                }
                                // Dismisses the sheet only on the successful placement path.
                                sheet.dismiss();
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
