/*
 * Runs one of three jobs, picked by the constructor used, with the same nine fields holding
 * different objects per job. Variant 0 loads a tinted icon for a slot, caches it and posts the
 * view update through Constants.mainHandler. Variant 1 starts a home-screen drag from a long
 * press: it vibrates, records the drag origin, opens the app menu and blocks pager swiping.
 * Variant 2 renders a preview for each uncached mask and posts each result.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.icons.IconStudioActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class BackgroundTask4 implements Runnable {
    /**
     * 0 is set by the icon-load constructor, 1 by the drag one and 2 by the studio one; run()
     * treats any value other than 0 and 1 as the studio job.
     */
    public final int variant;
    public final Object holder;
    public final Object extra;
    public final String name;
    public final Object source;
    public final int index;
    public final Object helper;
    public final Object host;
    public final Object payload;

    /**
     * handled and itemHolder are one-element arrays shared with the caller, so run() reports back
     * through index 0 of each.
     */
    public BackgroundTask4(HomeFragment homeFragment, boolean[] handled, String tagName, String label, int dragStartIndex, BillingController[] itemHolder, RelativeLayout relativeLayout, View view) {
        this.variant = 1;
        this.holder = homeFragment;
        this.extra = handled;
        this.name = tagName;
        this.source = label;
        this.index = dragStartIndex;
        this.helper = itemHolder;
        this.host = relativeLayout;
        this.payload = view;
    }

    public BackgroundTask4(IconStudioActivity iconStudioActivity, ArrayList components, String packName, ArrayList masks, IconRecipe iconRecipe, IconLineWeight iconLineWeight, int position, ArrayList targets) {
        this.variant = 2;
        this.source = iconStudioActivity;
        this.holder = components;
        this.name = packName;
        this.extra = masks;
        this.helper = iconRecipe;
        this.host = iconLineWeight;
        this.index = position;
        this.payload = targets;
    }

    /**
     * cacheKey names the cache entry for the loaded icon; iconKey is only passed on to the view
     * update.
     */
    public BackgroundTask4(String packageName, IconSlot slot, Context context, String iconName, int tint, String cacheKey, ImageView imageView, String iconKey) {
        this.variant = 0;
        this.name = packageName;
        this.helper = slot;
        this.host = context;
        this.source = iconName;
        this.index = tint;
        this.holder = cacheKey;
        this.payload = imageView;
        this.extra = iconKey;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                String str = this.name;
                IconSlot slot = (IconSlot) this.helper;
                Context context = (Context) this.host;
                // Work runs only while the slot is still bound to the package this task was made
                // for; otherwise nothing is loaded or posted.
                if (str.equals(slot.boundPackage)) {
                    try {
                        BitmapDrawable bitmapDrawable = FallbackIcons.loadTintedIcon(context.getApplicationContext(), this.index, (String) this.source);
                        Drawable icon;
                        if (bitmapDrawable != null) {
                            // Only a real load is cached; the default icon below is not, so a
                            // later task for the same key tries the load again.
                            Constants.iconCache.put((String) this.holder, bitmapDrawable);
                            icon = bitmapDrawable;
                        } else {
                            icon = context.getDrawable(android.R.drawable.sym_def_app_icon);
                        }
                        ImageView imageView = (ImageView) this.payload;
                        // Skipped when no ImageView was given or when even the platform default
                        // icon could not be obtained.
                        if (imageView != null && icon != null) {
                            Constants.mainHandler.post(new TaskRunnable5(str, slot, imageView, icon, (String) this.extra));
                        }
                    } catch (Exception e) {
                        // Failures are logged and swallowed, and the view is left unchanged.
                        Log.e("Constants", "Error loading tinted icon", e);
                    }
                }
                return;
            case 1:
                HomeFragment homeFragment = (HomeFragment) this.holder;
                ((boolean[]) this.extra)[0] = true;
                // handled is set before this check, so the caller treats the press as consumed
                // even when there is no host activity and nothing else happens.
                if (homeFragment.getHostActivity() != null) {
                    Vibrator vibrator = (Vibrator) homeFragment.context.getSystemService("vibrator");
                    if (vibrator != null) {
                        // -1 is VibrationEffect.DEFAULT_AMPLITUDE, so this is a 50 ms tap at the
                        // device's default strength.
                        vibrator.vibrate(VibrationEffect.createOneShot(50L, -1));
                    }
                    String str2 = this.name;
                    homeFragment.dragTagName = str2;
                    String str3 = (String) this.source;
                    homeFragment.dragStartLabel = str3;
                    int i = this.index;
                    homeFragment.dragStartIndex = i;
                    homeFragment.dragStartX = 0.0f;
                    homeFragment.dragStartY = 0.0f;
                    HomeShortcutTask homeShortcutTask = new HomeShortcutTask(homeFragment, i, 4);
                    // The menu goes into slot 0 of the shared array so the task's creator can
                    // reach it after run() returns.
                    BillingController folderItem = AppMenuUtils.buildAppMenu(homeFragment.getHostActivity(), (RelativeLayout) this.host, i, homeFragment.touchStartY, homeFragment.touchStartX, str2, str3, "", homeShortcutTask, true, null);
                    ((BillingController[]) this.helper)[0] = folderItem;
                    // Blocking pager swiping and parent interception keeps later move events with
                    // this view, so the drag does not turn into a page swipe.
                    ViewPager2 viewPager2 = MainActivity.viewPager;
                    if (viewPager2 != null) {
                        viewPager2.setUserInputEnabled(false);
                    }
                    ((View) this.payload).getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                IconStudioActivity iconStudioActivity = (IconStudioActivity) this.source;
                List list = (List) this.holder;
                ComponentName componentName = list.isEmpty() ? null : (ComponentName) list.get(0);
                String str4 = this.name;
                // pack keys without a usable component fall back to the "all" scope
                boolean useAllScope = false;
                // For a pack key, the first missing component from the pack's info replaces the
                // default. With no info or no missing entries, the default stays and the all scope
                // is used.
                if (KeyUtils.isPackKey(str4)) {
                    HashTableState packInfo = iconStudioActivity.loadPackInfo(str4);
                    if (packInfo != null && !packInfo.missing.isEmpty()) {
                        componentName = (ComponentName) packInfo.missing.get(0);
                    } else {
                        useAllScope = true;
                    }
                }
                if (componentName != null) {
                    List list3 = (List) this.extra;
                    for (int i2 = 0; i2 < list3.size(); i2++) {
                        String str5 = (String) list3.get(i2);
                        IconRecipe iconRecipe = (IconRecipe) this.helper;
                        IconLineWeight iconLineWeight = (IconLineWeight) this.host;
                        String strCacheKey = IconStudioActivity.cacheKey(str4, iconRecipe, str5, iconLineWeight);
                        ConcurrentHashMap concurrentHashMap = iconStudioActivity.shapeIconCache;
                        // Cached masks are skipped. With masks [a, b] and only a cached, just b is
                        // rendered and posted with mask index 1.
                        if (!concurrentHashMap.containsKey(strCacheKey)) {
                            // The recipe is copied so that setting the mask and scope for one
                            // preview does not leak into the next mask or into the caller's
                            // recipe.
                            IconRecipe iconRecipeCopy = iconRecipe.copy();
                            iconRecipeCopy.mask = str5;
                            if (useAllScope) {
                                iconRecipeCopy.scope = "all";
                            }
                            ComponentLaunchTask booleanArray = new ComponentLaunchTask(iconStudioActivity, componentName, str4, iconRecipeCopy, 2);
                            // A null result from the weighted render is neither cached nor posted.
                            Drawable drawable = (Drawable) IconLineWeight.runWithWeight(iconLineWeight, booleanArray);
                            if (drawable != null) {
                                concurrentHashMap.put(strCacheKey, drawable);
                                iconStudioActivity.mainHandler.post(new PreviewUpdateTask(iconStudioActivity, this.index, i2, (List) this.payload, str4, str5, drawable));
                            }
                        }
                    }
                }
                break;
        }
    }
}
