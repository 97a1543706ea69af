/*
 * Runs one of several unrelated jobs, chosen by an integer kind, using three untyped slots whose
 * types depend on that kind and are cast inside run(). Some kinds do heavier work, such as
 * renderer setup, wallpaper import or launcher queries. These return results through a latch and a
 * flag array, or by posting to a main-thread handler. Others adjust views or start requests
 * directly. Kinds 2, 9 and any value not listed fall to the default branch, which passes a string
 * result to each callback in a list.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.VideoTrimActivity;
import zennotec.launcher.jarvis.fragments.StaticWallpaperFragment;
import zennotec.launcher.jarvis.news.NewsActivity;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;
import zennotec.launcher.jarvis.settings.ReactorActivity;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;

import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch of run(). The same three object slots carry different types per kind, so
     * a mismatched combination fails with ClassCastException when run() executes.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * Arguments arrive in target, payload, extra, kind order, which differs from the field order.
     * Swapping them changes which object each branch casts.
     */
    public BackgroundTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
        this.extra = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0: target is the news activity, payload the label and extra the indicator
                // view, all handed to the static helper on the activity.
                NewsActivity.fitIndicatorToLabel((NewsActivity) this.target, (TextView) this.payload, (View) this.extra);
                return;
            case 1:
                // Kind 1: payload is a one-element flag array that the waiting thread can read
                // after the latch opens. It is set only when both EGL setup and surface creation
                // return without throwing.
                boolean[] zArr = (boolean[]) this.payload;
                GlSurfaceHolder glSurfaceHolder = (GlSurfaceHolder) this.target;
                glSurfaceHolder.getClass();
                try {
                    glSurfaceHolder.setupEgl();
                    glSurfaceHolder.createSurface();
                    zArr[0] = true;
                } catch (Exception e) {
                    Log.w(glSurfaceHolder.tag, "Renderer setup failed", e);
                }
                ((CountDownLatch) this.extra).countDown();
                return;
            case 3: {
                ReactorActivity reactorActivity = (ReactorActivity) this.target;
                int tileSize = reactorActivity.getResources().getDimensionPixelSize(R.dimen.reactor_tile_size);
                // tileSpan is one tile plus a 10 dp gap. With a 100 px tile and 10 dp equal to 30
                // px, a target at left 400 scrolls to 270, while a target at left 50 clamps to 0.
                int tileSpan = AppUiUtils.dpToPx(reactorActivity, 10.0F) + tileSize;
                // leaves one tile visible before the target tile
                int scrollX = Math.max(0, ((View) this.extra).getLeft() - tileSpan);
                ((HorizontalScrollView) this.payload).smoothScrollTo(scrollX, 0);
                return;
            }
            case 4: {
                Context wallpaperContext = (Context) this.payload;
                Uri photoUri = (Uri) this.extra;
                StaticWallpaperFragment wallpaperFragment = (StaticWallpaperFragment) this.target;
                wallpaperFragment.getClass();
                // importedFile stays null when the import throws. The null is still posted, so the
                // fragment receives an outcome on its main handler either way.
                File importedFile = null;
                try {
                    importedFile = AppHelpers.importOwnWallpaper(wallpaperContext, photoUri);
                } catch (Exception e) {
                    Log.w("StaticWallpaperFrag", "photo import failed", e);
                }
                wallpaperFragment.mainHandler.post(new TaskRunnable2(wallpaperFragment, 4, importedFile));
                return;
            }
            case 5:
                // The key leaves the pending set before the outcome is checked, so a finished load
                // never stays pending. A null bitmap records the key as failed and skips the
                // callback, which runs only after a successful put.
                IconCache.pending.remove((String) this.target);
                Bitmap bitmap = (Bitmap) this.payload;
                if (bitmap != null) {
                    IconCache.cache.put((String) this.target, bitmap);
                    ((Runnable) this.extra).run();
                    return;
                } else {
                    IconCache.failed.add((String) this.target);
                    return;
                }
            case 6:
                ThemeIconsChooserDialog themeIconsChooserDialog = (ThemeIconsChooserDialog) this.target;
                Context context = (Context) this.payload;
                String str = (String) this.extra;
                themeIconsChooserDialog.getClass();
                // Kind 6 resolves recipes for the chosen pack and for the fixed comparison pack,
                // so the same apps can be rendered in both styles.
                IconRecipe recipeResolve = IconRecipe.resolve(context, str);
                IconRecipe recipeResolve2 = IconRecipe.resolve(context, "jarvis_pack");
                ArrayList<Drawable> arrayList = new ArrayList<>();
                ArrayList<Drawable> arrayList2 = new ArrayList<>();
                ArrayList<ComponentName> arrayList3 = new ArrayList<>();
                ArrayList<ComponentName> arrayList4 = new ArrayList<>();
                try {
                    // Lists launcher activities, keeping one per package through the HashSet and
                    // skipping this app's own package. Apps for which hasServerIcon is true fill
                    // arrayList3, and the loop stops once it holds 7. Others go to arrayList4,
                    // capped at 7.
                    List<ResolveInfo> listQueryIntentActivities = context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"), 0);
                    HashSet hashSet = new HashSet();
                    String packageName = context.getPackageName();
                    if (listQueryIntentActivities != null) {
                        for (ResolveInfo resolveInfo : listQueryIntentActivities) {
                            if (arrayList3.size() >= 7) {
                                break;
                            }
                            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                                String str2 = resolveInfo.activityInfo.packageName;
                                if (str2 != null && !str2.equals(packageName) && hashSet.add(str2)) {
                                    ComponentName componentName = new ComponentName(str2, resolveInfo.activityInfo.name);
                                    if (IconUtils.hasServerIcon(context, str2)) {
                                        arrayList3.add(componentName);
                                    } else if (arrayList4.size() < 7) {
                                        arrayList4.add(componentName);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception unused) {
                }
                // Apps with a server icon come first, then the fallback apps. If the query threw,
                // only the candidates gathered before the exception are used.
                arrayList3.addAll(arrayList4);
                for (ComponentName componentName2 : arrayList3) {
                    if (arrayList.size() >= 5) {
                        break;
                    }
                    Drawable drawablePkgIcon = IconUtils2.loadPackageIcon(context, componentName2.getPackageName(), componentName2.getClassName(), str, recipeResolve, false);
                    Drawable drawablePkgIcon2 = IconUtils2.loadPackageIcon(context, componentName2.getPackageName(), componentName2.getClassName(), "jarvis_pack", recipeResolve2, false);
                    // A pair is kept only when both icons load, so the two drawable lists stay
                    // index-aligned. At most 5 pairs are collected.
                    if (drawablePkgIcon != null && drawablePkgIcon2 != null) {
                        arrayList.add(drawablePkgIcon);
                        arrayList2.add(drawablePkgIcon2);
                    }
                }
                // Both icon lists and their pack shapes are handed to TaskRunnable5 on the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new TaskRunnable5(themeIconsChooserDialog, arrayList, IconUtils2.getIconShape(str, recipeResolve), arrayList2, IconUtils2.getIconShape("jarvis_pack", recipeResolve2)));
                return;
            case 7: {
                ThemePreviewActivity themeActivity = (ThemePreviewActivity) this.target;
                // Kind 7 does nothing once the activity is finishing or destroyed: no request is
                // sent and the consumer is not called.
                if (!themeActivity.isFinishing() && !themeActivity.isDestroyed()) {
                    themeActivity.loadingOverlay.setVisibility(8);
                    // The base address comes from a system property with a built-in default. It
                    // must end with a slash, because the path is appended directly.
                    String url = System.getProperty("jarvis.themes.url", "https://themes.example/") + "api/get/jarvis_themes/" + themeActivity.theme.getId() + "/download";
                    // Method 1 is a Volley POST with a null JSON body. Success goes to
                    // ThemeDownloadListener and errors go to ResponseCallbacks(5).
                    JsonObjectRequest request = new JsonObjectRequest(1, url, null, new ThemeDownloadListener(themeActivity), new ResponseCallbacks(5));
                    // The consumer receives the file from extra as soon as the request is queued,
                    // without waiting for the response.
                    RequestQueueProvider.get(themeActivity.getApplicationContext()).add(request);
                    ((Consumer) this.payload).accept((File) this.extra);
                }
                return;
            }
            case 8: {
                View container = (ViewGroup) this.target;
                // Kind 8 acts only after layout. A zero height on the container or the label
                // leaves the label's translation untouched.
                if (container.getHeight() != 0) {
                    View label = (TextView) this.payload;
                    if (label.getHeight() != 0) {
                        int top = ((ViewGroup) this.extra).getTop();
                        // labelTop adds the top of the extra ViewGroup to the label's own top, and
                        // max(0, …) allows only downward shifts. Example: a 1000 px container,
                        // label top 700, group top 100 and label height 40 give a centre of 820
                        // and a shift of about 67.7 px.
                        float labelTop = label.getTop() + top;
                        float labelCenter = label.getHeight() / 2.0F + labelTop;
                        // moves the label's centre down towards the lower part of the container
                        label.setTranslationY(Math.max(0.0F, container.getHeight() * 0.88769233F - labelCenter));
                    }
                }
                return;
            }
            case 10: {
                VideoTrimActivity trimActivity = (VideoTrimActivity) this.target;
                // Kind 10 ignores the result once the activity is destroyed. Otherwise it clears
                // the trimming flag and restores the next button before checking whether a clip
                // was produced.
                if (!trimActivity.isDestroyed()) {
                    trimActivity.trimming = false;
                    trimActivity.setNextEnabled(true);
                    trimActivity.nextButton.setText(R.string.own_video_next);
                    File clip = (File) this.payload;
                    // A non-null clip opens the wallpaper preview. The thumbnail path is passed
                    // only if that file exists; otherwise the extra is null.
                    if (clip != null) {
                        File thumbnail = ParcelWriter.getThumbnailFile(clip);
                        String absolutePath = clip.getAbsolutePath();
                        String thumbnailPath = thumbnail.isFile() ? thumbnail.getAbsolutePath() : null;
                        Intent intent = new Intent(trimActivity, LiveWallpaperPreview.class)
                                .putExtra("own_clip_id", "own_video_staged").putExtra("wall_path", absolutePath)
                                .putExtra("wall_thum", thumbnailPath);
                        trimActivity.videoPickerLauncher.launch(intent);
                    } else {
                        // On failure, payload is null and extra carries the exception. The user
                        // sees a short toast and the trim state is reset.
                        Log.w("JarvisVideoTrim", "Trim failed", (Exception) this.extra);
                        Toast.makeText(trimActivity, R.string.own_video_trim_failed, 0).show();
                        trimActivity.resetTrim();
                    }
                }
                return;
            }
            default:
                // The default branch covers kinds 2, 9 and any other value. Every callback gets
                // onSuccess with the payload string when it is non-null, or onError with the extra
                // string otherwise.
                for (ResultCallback5 callback : (List<ResultCallback5>) this.target) {
                    String result = (String) this.payload;
                    if (result != null) {
                        callback.onSuccess(result);
                        continue;
                    }
                    callback.onError((String) this.extra);
                }
                return;
        }
    }
}
