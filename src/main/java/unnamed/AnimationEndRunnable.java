/*
 * Each instance carries four untyped slots and a kind, and run dispatches on the kind to one
 * private step that casts the slots to what it needs. The steps share nothing but this object, so
 * the caller must fill a to d to match the kind. The gallery step decodes and writes on the thread
 * that runs it, then hands the screen refresh back through the given Handler and shuts down the
 * given executor once it is an ExecutorService.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.android.billingclient.api.ProductDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.media.MediaWidgetActivity;
import zennotec.launcher.jarvis.settings.ReactorActivity;
import zennotec.launcher.jarvis.utils.MyFirebaseMessagingService;

/**
 * Steps that run once something else finished (an animation, a frame, a background load); the
 * kind picks the step and what a, b, c and d hold:
 * 0 the paywall's offer collector, 2 a folder drag's end, 7 a home folder drag's settle,
 * 8 the status widget clock, 9 the media screen's entrance, 10 a push notification with its
 * picture, 11 "add to home" from the app menu, 12 a gallery image picked for the reactor.
 */
public final class AnimationEndRunnable implements Runnable {

    /**
     * Their meaning depends on kind; a mismatch only fails, with ClassCastException, when run
     * executes.
     */
    public final Object a, b, c, d;
    public final int kind;

    public AnimationEndRunnable(Object a, Object b, Object c, Object d, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 0, 2, 7, 8, 9, 10 and 11 falls to default and is treated as a
        // gallery image, kind 12.
        switch (kind) {
            case 0: collectOffers(); break;
            // Only b is read here; a, c and d may be anything.
            case 2: FolderFragment.resetView((View) b); break;
            case 7: settleFolderDrag(); break;
            case 8: showClock(); break;
            case 9: playMediaEntrance(); break;
            case 10: postNotification(); break;
            case 11: addToHome(); break;
            default: storeGalleryImage(); break;
        }
    }

    /** Both plan queries answered: show the plans once, or that none could be loaded. */
    private void collectOffers() {
        // done holds one flag per plan query and reported is a one-slot latch, both shared by the
        // two callbacks; whichever query answers second shows the result, and later runs do
        // nothing.
        boolean[] done = (boolean[]) a;
        boolean[] reported = (boolean[]) b;
        TaggedHolder holder = (TaggedHolder) c;
        ProductDetails[] results = (ProductDetails[]) d;
        // done {true, false} returns at once; done {true, true} with reported {false} passes once
        // and sets the latch.
        if (!done[0] || !done[1] || reported[0]) return;
        reported[0] = true;
        // One missing plan still shows the page, with null for that plan; the unavailable message
        // needs both to be null.
        if (results[0] == null && results[1] == null) holder.showPlansUnavailable();
        else ((NewBillingPage) holder.target).showPlans(results[0], results[1]);
    }

    private void settleFolderDrag() {
        JarvisHomeFragment fragment = (JarvisHomeFragment) a;
        View dragged = (View) b;
        View extra = (View) c;
        HomeGridItem folder = (HomeGridItem) d;
        // Clears every transform the drag left, so the view sits at its laid-out place again.
        dragged.setTranslationX(0f);
        dragged.setTranslationY(0f);
        dragged.setScaleX(1f);
        dragged.setScaleY(1f);
        dragged.setAlpha(1f);
        dragged.setElevation(0f);
        // c is optional and only its translation is reset.
        if (extra != null) {
            extra.setTranslationX(0f);
            extra.setTranslationY(0f);
        }
        // The page is saved before the folder page is replaced and its tile redrawn; the drag
        // state is cleared last.
        fragment.layoutStore.savePageAsync(fragment.pageId, fragment.homeItems);
        fragment.replaceFolderPage(folder);
        fragment.refreshFolderTile(folder);
        fragment.clearWidgetDragState();
    }

    private void showClock() {
        // b is the time text and c the AM/PM text; a view that is null is skipped.
        StatusWidgetFragment fragment = ((ClockTask) a).owner;
        if (fragment.timeText != null) fragment.timeText.setText((String) b);
        if (fragment.amPmText != null) fragment.amPmText.setText((String) c);
    }

    /** Fades the panels in, then pops the transport buttons in one after another. */
    private void playMediaEntrance() {
        View[] panels = (View[]) b;
        View[] buttons = (View[]) c;
        // maxAlphas is indexed like buttons, so it must be at least as long; buttons, unlike
        // panels, must not hold null.
        float[] maxAlphas = (float[]) d;
        // Panels start 40 ms apart: panel 2 begins at 80 ms.
        for (int i = 0; i < panels.length; i++) {
            if (panels[i] != null) panels[i].animate().alpha(1f).setStartDelay(40L * i).setDuration(260L).start();
        }
        for (int i = 0; i < buttons.length; i++) {
            // Button 0 starts at 160 ms and button 3 at 310 ms, each ending at its own alpha and
            // full size.
            buttons[i].animate().alpha(maxAlphas[i]).scaleX(1f).scaleY(1f)
                    .setStartDelay(160L + 50L * i).setDuration(240L).start();
        }
    }

    /** A push notification on "jarvis_channel" that opens the launcher, with the picture when it loads. */
    private void postNotification() {
        Context context = (Context) a;
        String imageUrl = (String) b;
        String title = (String) c;
        String message = (String) d;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists keeps the settings the user chose for it, so
        // this runs on every push.
        manager.createNotificationChannel(new NotificationChannel("jarvis_channel", "Jarvis Alerts", NotificationManager.IMPORTANCE_HIGH));
        Intent intent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with the same intent gives every push the same PendingIntent; nothing
        // fills it later, so it is immutable.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "jarvis_channel")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pending);
        // The picture is fetched within this run, so the post waits for it; without a URL or a
        // decoded picture a text-only notification goes out.
        Bitmap picture = imageUrl != null ? MyFirebaseMessagingService.downloadBitmap(imageUrl) : null;
        if (picture != null) {
            builder.setLargeIcon(picture);
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        }
        // The id is the current time in milliseconds cut to an int, so a later push gets a
        // different id and does not replace an earlier one.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }

    /** Puts the app on the first free cell of the first home grid page. */
    private void addToHome() {
        Activity activity = (Activity) a;
        String pkg = (String) b;
        String cls = (String) c;
        String user = (String) d;
        PageConfig page = null;
        // Only the first pinned page of type 4 is used, even when it is full and a later one is
        // not.
        for (Object o : PageConfigManager.getInstance(activity).getPinnedPages()) {
            if (((PageConfig) o).type == 4) {
                page = (PageConfig) o;
                break;
            }
        }
        // No such page gives the same message as a full grid.
        if (page == null) {
            Toast.makeText(activity, R.string.no_space_for_widget, Toast.LENGTH_SHORT).show();
            return;
        }
        HomeGridPersistence store = new HomeGridPersistence(activity);
        ArrayList<HomeGridItem> items = store.loadPage(page.id);
        // The grid is a fixed 4 columns by 7 rows, indexed [column][row].
        boolean[][] taken = new boolean[4][7];
        for (HomeGridItem item : items) {
            // Each item marks every cell its span covers, clipped to the grid; a colSpan 3 item at
            // column 2 marks columns 2 and 3 only.
            for (int x = item.getCol(); x < item.getCol() + item.getColSpan() && x < 4; x++) {
                for (int y = item.getRow(); y < item.getRow() + item.getRowSpan() && y < 7; y++) {
                    if (x >= 0 && y >= 0) taken[x][y] = true;
                }
            }
        }
        // Rows are the outer loop, so the first free cell in reading order wins: the top row left
        // to right, then the next.
        for (int y = 0; y < 7; y++) {
            for (int x = 0; x < 4; x++) {
                if (!taken[x][y]) {
                    items.add(HomeGridItem.createApp(x, y, pkg, cls, user));
                    // Saved before the refresh so the home pages reload with the new item.
                    store.savePage(page.id, items);
                    ActivityRefresher.refreshHomeViews(activity);
                    Toast.makeText(activity, R.string.add_to_home, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        Toast.makeText(activity, R.string.no_space_for_widget, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the picked image (scaled to at most 1024 px) into the app's files as the reactor's
     * gallery core, stores it as the hero icon and refreshes the reactor screen.
     */
    private void storeGalleryImage() {
        ReactorActivity activity = (ReactorActivity) a;
        Uri uri = (Uri) b;
        Handler handler = (Handler) c;
        Executor executor = (Executor) d;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // This pass reads only the size, not the pixels.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > 1024) opts.inSampleSize *= 2;
            Bitmap bitmap;
            // The stream is opened again because the size pass consumed the first one.
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, opts);
            }
            if (bitmap != null) {
                // The file name is fixed, so each pick replaces the previous image.
                File file = new File(activity.getFilesDir(), "reactor_gallery.png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                ThemeUtils.setJarvisIcon(activity, "TAG_JARVIS_GALLERY", file.getAbsolutePath());
            }
        } catch (Exception e) {
            // A failure is only logged; the screen below is still refreshed.
            Log.w("ReactorActivity", "gallery image not stored", e);
        }
        // The refresh runs on the handler's thread and is skipped once the activity is finishing
        // or destroyed.
        handler.post(() -> {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            activity.populateStyles();
            activity.sizeHero();
        });
        // The executor is shut down after this single image, so a new pick needs a new executor.
        if (executor instanceof ExecutorService) ((ExecutorService) executor).shutdown();
    }
}
