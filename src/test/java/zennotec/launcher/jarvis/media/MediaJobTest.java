package zennotec.launcher.jarvis.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import unnamed.HomeFragment;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hero page's Media button opens the music deck; without notification access it asks for it; once granted,
 * the deck shows its controls and dragging the volume ladder sets the music volume; with a player whose session has no
 * playback state yet, the seek buttons leave the deck open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class MediaJobTest {

    @Test
    public void heroMediaButtonOpensTheDeckWhoseLadderSetsTheMusicVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what home itself started on the way up is not the job's screen
        }
        layout(main);
        touch(HomeFragment.utilIcon4, 0.5f, 0.5f);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaWidgetActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<MediaWidgetActivity> deckCtl = Robolectric.buildActivity(MediaWidgetActivity.class, started).setup();
        MediaWidgetActivity deck = deckCtl.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No notification access granted: the deck asks for it instead of showing the controls.
        assertEquals(View.VISIBLE, deck.findViewById(R.id.permissionPromptView).getVisibility());
        assertEquals(View.GONE, deck.findViewById(R.id.main_container).getVisibility());

        // Continue opens the system's notification-access settings; the user grants it and comes back.
        deck.findViewById(R.id.button1).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(deck).getNextStartedActivity().getAction());
        Settings.Secure.putString(deck.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(deck, JarvisNotificationListenerService.class).flattenToString());
        // The settings screen covers the deck, which closes itself once stopped.
        deckCtl.pause().stop().destroy();
        // A player has started a media session that reports no playback state yet.
        MediaController player = new MediaSession(main, "player").getController();
        shadowOf(player).setPackageName("com.example.player");
        shadowOf(main.getSystemService(MediaSessionManager.class)).addController(player);

        // Back on home, the Media button now opens the deck straight onto its controls.
        touch(HomeFragment.utilIcon4, 0.5f, 0.5f);
        deck = Robolectric.buildActivity(MediaWidgetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, deck.findViewById(R.id.permissionPromptView).getVisibility());
        assertEquals(View.VISIBLE, deck.findViewById(R.id.main_container).getVisibility());

        layout(deck);
        View ladder = deck.findViewById(R.id.volume_ladder);
        touch(ladder, 0.5f, 0f);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(ladder, 0.5f, 1f);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        touch(deck.findViewById(R.id.btnRewind), 0.5f, 0.5f);
        touch(deck.findViewById(R.id.btnForward), 0.5f, 0.5f);
        assertFalse("the deck stays open", deck.isFinishing());
        assertEquals(View.VISIBLE, deck.findViewById(R.id.main_container).getVisibility());
    }

    private static void touch(View v, float fx, float fy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() * fx, y = v.getHeight() * fy;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(android.app.Activity a) {
        View root = a.getWindow().getDecorView();
        int w = a.getResources().getDisplayMetrics().widthPixels;
        int h = a.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }
}
