/*
 * Runs one of several actions for the media widget activity, picked by an integer. The actions
 * close the activity, open a picker for music player apps, fade in the source chip, scan installed
 * music players, or refresh the active session. The scan builds label-and-icon entries and posts
 * them through the activity's handler, so the result reaches the activity on that handler's
 * thread.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.AppPickerSheet;
import zennotec.launcher.jarvis.media.MediaWidgetActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MediaWidgetTask implements Runnable {
    public final int action;
    public final MediaWidgetActivity activity;

    public MediaWidgetTask(MediaWidgetActivity mediaWidgetActivity, int i) {
        this.action = i;
        this.activity = mediaWidgetActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                // Prefills the picker with the ids of the entries already listed. TaskDispatcher
                // kind 16 receives the same list and acts as the sheet's callback.
                int i = MediaWidgetActivity.DEFAULT_STATE;
                MediaWidgetActivity mediaWidgetActivity = this.activity;
                mediaWidgetActivity.getClass();
                ArrayList<String> arrayList = new ArrayList<>();
                Iterator<IconEntry3> it = ((ArrayList<IconEntry3>) mediaWidgetActivity.items).iterator();
                while (it.hasNext()) {
                    arrayList.add((String) it.next().id);
                }
                String string = mediaWidgetActivity.getString(R.string.music_players_picker_title);
                TaskDispatcher taskDispatcher = new TaskDispatcher(mediaWidgetActivity, 16, arrayList);
                AppPickerSheet appPickerSheetNewInstance = AppPickerSheet.newInstance(-1, -1);
                appPickerSheetNewInstance.getArguments().putString("title", string);
                // The sheet's arguments get their own copy, so later changes to the dispatcher's
                // list don't alter the saved selection.
                appPickerSheetNewInstance.getArguments().putStringArrayList("selected", new ArrayList<>(arrayList));
                appPickerSheetNewInstance.sheetCallback = taskDispatcher;
                appPickerSheetNewInstance.show(mediaWidgetActivity.getSupportFragmentManager(), "music_players");
                return;
            case 2:
                // Animates the chip from its current alpha to full opacity over 420 ms.
                this.activity.sourceChip.animate().alpha(1.0f).setDuration(420L).start();
                return;
            case 3:
                int i2 = MediaWidgetActivity.DEFAULT_STATE;
                MediaWidgetActivity mediaWidgetActivity2 = this.activity;
                mediaWidgetActivity2.getClass();
                List arrayList2 = new ArrayList();
                try {
                    arrayList2 = MusicPlayerFinder.listMusicPlayers(mediaWidgetActivity2);
                } catch (Exception e) {
                    Log.e("MusicDeck", "player scan failed", e);
                }
                // A failed scan leaves an empty list, so an empty result is still posted. Packages
                // that can no longer be found when looked up are skipped through
                // NameNotFoundException.
                ArrayList arrayList3 = new ArrayList();
                PackageManager packageManager = mediaWidgetActivity2.getPackageManager();
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    String str = (String) it2.next();
                    try {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(str, 0);
                        arrayList3.add(new IconEntry3(str, String.valueOf(packageManager.getApplicationLabel(applicationInfo)), packageManager.getApplicationIcon(applicationInfo)));
                    } catch (PackageManager.NameNotFoundException unused) {
                    }
                }
                // Results go back through the activity handler rather than being applied on this thread.
                mediaWidgetActivity2.handler.post(new BackgroundTask3(mediaWidgetActivity2, 23, arrayList3));
                return;
            default:
                // Any action other than 0 to 3 refreshes the active media session.
                int i3 = MediaWidgetActivity.DEFAULT_STATE;
                this.activity.refreshActiveSession();
                return;
        }
    }
}
