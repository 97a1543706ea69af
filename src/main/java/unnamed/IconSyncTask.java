/*
 * Runs the numbered steps of the icon sync stage, with cat choosing the step. Some steps list
 * launcher apps, load styled icons or pick preview apps, then post their results to the stage
 * handler. Other steps change stage views, start animations or end the stage. The steps share the
 * stage's fields: apps (up to eight arrays of package and activity name, filled by step 9), the
 * per-slot iconLoaded flags and state. State 6 is set when the style chooser appears and, like 7,
 * stops the repeating icon passes. Step 5 queues step 6 on the stage executor, and the fallback
 * code queues step 1 the same way.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.ui.customs.icons.OrbitIconSyncWorker;
import zennotec.launcher.jarvis.ui.onboarding.IconSyncStage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * Background and main-thread steps for {@link IconSyncStage}: lists the launchable apps, loads
 * their styled icons and switches the stage to the icon style chooser.
 */
public final class IconSyncTask implements Runnable {
    /**
     * Owns the views, the handler, the executor and the shared lists every step works on.
     */
    public final IconSyncStage stage;
    /**
     * Step selector: 0 to 9 have their own branches, and anything else falls to the default.
     */
    public final int cat;

    public IconSyncTask(IconSyncStage stage, int cat) {
        this.stage = stage;
        this.cat = cat;
    }

    @Override
    public final void run() {
        switch (cat) {
            case 0:
                stage.dismiss("choice", 560L, 650L);
                return;

            case 1: {
                // Reveal every icon among the first eight apps that has synced since the last pass.
                int count = OrbitIconSyncWorker.countIcons(stage.appContext);
                ArrayList<Integer> indices = new ArrayList<>();
                ArrayList<Drawable> icons = new ArrayList<>();
                // Covers at most the first eight apps, so iconLoaded must have at least that many
                // slots.
                for (int i = 0; i < stage.apps.size() && i < 8; i++) {
                    if (!stage.iconLoaded[i]) {
                        String[] app = (String[]) stage.apps.get(i);
                        if (IconSyncUtils.isSynced(stage.appContext, app[0])) {
                            Drawable icon = stage.loadStyledIcon(app);
                            if (icon != null) {
                                // The slot is marked only after a real icon loads, so a sync whose
                                // icon failed to load is tried again on the next pass.
                                stage.iconLoaded[i] = true;
                                indices.add(Integer.valueOf(i));
                                icons.add(icon);
                            }
                        }
                    }
                }
                // indices and icons are parallel lists: icons.get(k) belongs to grid slot
                // indices.get(k).
                stage.handler.post(new TaskRunnable(stage, count, indices, icons, 4));
                return;
            }

            case 2: {
                int count = OrbitIconSyncWorker.countIcons(stage.appContext);
                // Always eight slots. Slots already shown, or beyond the app list, stay null.
                Drawable[] frame = new Drawable[8];
                for (int i = 0; i < stage.apps.size() && i < 8; i++) {
                    if (!stage.iconLoaded[i]) {
                        frame[i] = stage.loadStyledIcon((String[]) stage.apps.get(i));
                    }
                }
                stage.handler.post(new IconFrameTask(stage, count, frame, 3));
                return;
            }

            case 3: {
                Activity activity = stage.activity;
                // The handoff callback runs only while the activity is alive. Any runtime failure
                // in it is logged and does not crash.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        stage.onComplete.run();
                    } catch (RuntimeException e) {
                        Log.w("IconSyncStage", "handoff failed", e);
                    }
                }
                return;
            }

            case 4:
                stage.exit("synced_empty");
                return;

            case 5: {
                // Does nothing once state is 7. Setting 6 also makes the default branch stop
                // scheduling further icon passes.
                if (stage.state != 7) {
                    stage.state = 6;
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "sync_stage");
                    Context context = stage.appContext;
                    AnalyticsLogger.logEvent(context, "icon_chooser_shown", bundle);
                    stage.setTitleText(stage.getResources().getString(R.string.choose_icon_style_title));
                    stage.subtitleView.setText(R.string.icon_style_change_anytime_text);
                    TextView primaryButton = stage.primaryButton;
                    primaryButton.setText(R.string.continue_str);
                    primaryButton.setEnabled(true);
                    primaryButton.animate().alpha(1.0F).setDuration(260L).start();
                    stage.noteView.setVisibility(View.GONE);
                    stage.showStyleOptions(true);
                    TextView readyText = stage.readyText;
                    Resources resources = stage.getResources();
                    readyText.setText(resources.getString(R.string.icon_stage_ready,
                            OrbitIconSyncWorker.countIcons(context)));

                    // Shrink the icon grid so the chooser fits below it; if it can't fit, hide the grid.
                    View content = stage.contentArea;
                    // Example at density 3: height 1200 and ready text 60, with the chooser
                    // measured at 400, gives 466 (adding 22dp). That leaves 1200 - (84 + 526) =
                    // 590 of space. For a grid of 900, the scale is min(0.6, 0.655) = 0.6 and the
                    // grid shrinks. For a grid of 2400 it is 0.245, below 0.3, so the preview
                    // fades out and step 7 hides it.
                    int height = content.getHeight();
                    View chooser = stage.chooserPanel;
                    // The width is at most the content width, and at least 1 so the measure spec
                    // is never zero. The height is unspecified so the chooser reports its natural
                    // height.
                    chooser.measure(View.MeasureSpec.makeMeasureSpec(Math.max(1, content.getWidth()), View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int chooserHeight = chooser.getMeasuredHeight() + stage.dp(22.0F);
                    int used = readyText.getHeight() + chooserHeight;
                    float available = height - (stage.dp(28.0F) + used);
                    float gridSize = stage.gridSize;
                    float scale = Math.min(0.6F, available / gridSize);
                    if (height > 0 && !(scale < 0.3F)) {
                        View grid = stage.iconGrid;
                        // Pivot at the top centre, so the grid shrinks up toward the title and
                        // away from the chooser.
                        grid.setPivotX(gridSize / 2.0F);
                        grid.setPivotY(0.0F);
                        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, scale);
                        animator.setDuration(460L);
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.addUpdateListener(new StageAnimatorListener(8, stage));
                        animator.start();
                    } else {
                        stage.previewFrame.animate().alpha(0.0F).setDuration(260L)
                                .withEndAction(new IconSyncTask(stage, 7)).start();
                    }
                    // The chooser appears in both cases. It starts 18dp low and slides up after
                    // 220 ms.
                    chooser.setVisibility(View.VISIBLE);
                    chooser.setTranslationY(stage.dp(18.0F));
                    chooser.animate().alpha(1.0F).translationY(0.0F).setStartDelay(220L).setDuration(420L).start();
                    IconSyncTask worker = new IconSyncTask(stage, 6);
                    // A shut-down executor rejects the task; the preview load is then skipped
                    // without error.
                    try {
                        stage.executor.execute(worker);
                    } catch (RejectedExecutionException ignored) {
                        // stage torn down
                    }
                }
                return;
            }

            case 6: {
                // Up to five apps for the style preview, synced ones first.
                ArrayList<String[]> picks = new ArrayList<>();
                // Synced apps are taken first and unsynced ones fill the rest. For apps A(synced),
                // B, C(synced), D, E, F this gives A, C, B, D, E. contains compares arrays by
                // identity, which works because both loops yield the same array objects from apps.
                for (String[] app : (ArrayList<String[]>) stage.apps) {
                    if (picks.size() >= 5) {
                        break;
                    }
                    if (IconSyncUtils.isSynced(stage.appContext, app[0])) {
                        picks.add(app);
                    }
                }
                for (String[] app : (ArrayList<String[]>) stage.apps) {
                    if (picks.size() >= 5) {
                        break;
                    }
                    if (!picks.contains(app)) {
                        picks.add(app);
                    }
                }
                PackageManager packageManager = stage.appContext.getPackageManager();
                ArrayList<Drawable> styledIcons = new ArrayList<>();
                ArrayList<Drawable> originalIcons = new ArrayList<>();
                for (String[] app : picks) {
                    Drawable styled = stage.loadStyledIcon(app);
                    Drawable original = null;
                    try {
                        // Throws if the package was uninstalled meanwhile; the app is then
                        // dropped.
                        original = packageManager.getApplicationIcon(app[0]);
                    } catch (Exception ignored) {
                        // app gone or icon unavailable
                    }
                    // Only pairs where both icons loaded are kept, so the two lists stay aligned
                    // but may hold fewer than five.
                    if (styled != null && original != null) {
                        styledIcons.add(styled);
                        originalIcons.add(original);
                    }
                }
                stage.handler.post(new BackgroundTask2((Object) stage, (Object) styledIcons, (Object) originalIcons, 25));
                return;
            }

            case 7:
                stage.previewFrame.setVisibility(View.GONE);
                return;

            case 8:
                stage.exit("failed_twice");
                return;

            case 9: {
                try {
                    // Every activity that shows in a launcher; several may share one package.
                    List<ResolveInfo> infos = stage.appContext.getPackageManager()
                            .queryIntentActivities(new Intent("android.intent.action.MAIN")
                            .addCategory("android.intent.category.LAUNCHER"), 0);
                    ArrayList<String[]> launchable = new ArrayList<>();
                    HashSet<String> seen = new HashSet<>();
                    String ownPackage = stage.appContext.getPackageName();
                    for (ResolveInfo info : infos) {
                        if (info != null) {
                            ActivityInfo activityInfo = info.activityInfo;
                            if (activityInfo == null) {
                                continue;
                            }
                            String packageName = activityInfo.packageName;
                            // Skips this app's own package. seen.add returns false for a repeat,
                            // so only the first activity per package is kept.
                            if (packageName != null && !packageName.equals(ownPackage) && seen.add(packageName)) {
                                launchable.add(new String[]{packageName, info.activityInfo.name});
                            }
                        }
                    }
                    // Preferred packages first, then fill up to eight from the rest.
                    ArrayList<String[]> chosen = new ArrayList<>();
                    String[] priority = IconSyncStage.PRIORITY_PACKAGES;
                    // Walks the first sixteen priority packages in order, adds each that is
                    // installed, and stops at eight.
                    for (int i = 0; i < 16; i++) {
                        String packageName = priority[i];
                        for (String[] app : launchable) {
                            if (app[0].equals(packageName)) {
                                chosen.add(app);
                                break;
                            }
                        }
                        if (chosen.size() == 8) {
                            break;
                        }
                    }
                    // Fills any remaining places, up to eight, with other apps in the order the
                    // query returned them.
                    for (String[] app : launchable) {
                        if (chosen.size() >= 8) {
                            break;
                        }
                        if (!chosen.contains(app)) {
                            chosen.add(app);
                        }
                    }
                    // apps is replaced here, before the result is posted, so later steps read the
                    // new list.
                    stage.apps = chosen;
                    stage.handler.post(new BackgroundTask3(stage, 9, chosen));
                    return;
                } catch (RuntimeException e) {
                    // Nothing is posted on failure, and apps keeps its previous value.
                    Log.w("IconSyncStage", "could not list apps", e);
                }
                return;
            }

            default: {
                // Keeps icon passes coming only while the chooser is not shown (state 6) and the
                // stage has not reached state 7.
                int state = stage.state;
                if (state != 7 && state != 6) {
                    IconSyncTask worker = new IconSyncTask(stage, 1);
                    try {
                        stage.executor.execute(worker);
                    } catch (RejectedExecutionException ignored) {
                        // stage torn down
                    }
                }
                return;
            }
        }
    }
}
