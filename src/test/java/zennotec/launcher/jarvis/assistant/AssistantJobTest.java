/*
 * Opens the assistant as a user would, by tapping the hero icon on a MainActivity launched as
 * home, and then talks to it through its input field and send button. A local HTTP server answers
 * cloud questions, and its address is put into the firebase.functions.url system property before
 * each test. The quota keys are removed at the same time, so every test starts with an unused
 * daily quota. texts lays the window out and gathers the text of every visible TextView, which is
 * how the tests read the thread; the backdrop test records what the backdrop draws on a canvas.
 */
package zennotec.launcher.jarvis.assistant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;

import standin.AssistantFunctionServer;
import unnamed.AssistantActions;
import unnamed.DayUtils;
import unnamed.HomeFragment;
import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hero core opens the assistant; "Torch on" lights the torch on the local fast path, a typed question gets
 * the cloud function's answer and counts once against the daily quota; an unpaid user who has used the 10 daily questions gets the
 * Prime upsell in the thread instead of a cloud answer, and the quota is not charged again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class AssistantJobTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = AssistantFunctionServer.start(0);
        System.setProperty("firebase.functions.url", "http://127.0.0.1:" + server.getAddress().getPort());
        // commit writes synchronously, so the cleared quota is stored before any activity reads
        // the preferences.
        MyApplication.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .remove("as_quota_day").remove("as_quota_used").commit();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void torchCommandRunsLocallyAndAQuestionGetsTheCloudAnswer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // A camera with a flash is registered as id "0" so the torch command has a device to
        // switch; getTorchMode reads that id back.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
        // The flag is static, so a value left over from an earlier test would carry into this one.
        AssistantActions.torchOn = false; // static: a phone starts with the torch off

        AssistantActivity assistant = openFromHero();
        ask(assistant, "Torch on");
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // A quota of 0 after the torch command shows that the local path charges nothing.
        assertEquals(0, MyApplication.getPrefs(app).getInt("as_quota_used", 0));

        ask(assistant, "What powers the suit?");
        // The answer arrives from another thread, so the loop advances the main looper by 100 ms
        // and sleeps 50 ms of real time per round, for at most 20 seconds. The typed text is
        // collected too, because the input is a TextView, so the loop looks for the echoed "You
        // said" form rather than the question alone.
        long end = System.currentTimeMillis() + 20_000;
        while (!texts(assistant).contains("You said: \"What powers the suit?\"") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The loop can also end by timeout, so the reply is asserted again here.
        assertTrue(texts(assistant).contains("You said: \"What powers the suit?\""));
        assertEquals(1, MyApplication.getPrefs(app).getInt("as_quota_used", 0));
    }

    @Test
    public void unpaidUserPastTheDailyQuotaGetsTheUpsellNotAnAnswer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Setting today's date with 10 used questions puts this unpaid user at the daily limit
        // before the question is asked.
        MyApplication.getPrefs(app).edit().putString("as_quota_day", DayUtils.today()).putInt("as_quota_used", 10).commit();

        AssistantActivity assistant = openFromHero();
        ask(assistant, "What powers the suit?");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        layout(assistant);

        assertFalse(texts(assistant).contains("You said"));
        // The quota stays at 10 and no reply is pending, so the question was never charged or
        // sent.
        assertEquals(10, MyApplication.getPrefs(app).getInt("as_quota_used", 0));
        assertNull(assistant.pendingReplyMessage);
        View upsell = assistant.findViewById(R.id.as_upsell_btn);
        upsell.performClick();
        assertEquals(NewBillingPage.class.getName(),
                shadowOf(assistant).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBackdropsFloorGlowAndVignetteDrawAtFullStrength() {
        AssistantActivity assistant = openFromHero();
        // Layout gives the backdrop a non-zero size; createBitmap rejects a zero width or height.
        layout(assistant);
        AssistantBackdropView backdrop = assistant.backdropView;
        Canvas canvas = new Canvas(Bitmap.createBitmap(backdrop.getWidth(), backdrop.getHeight(), Bitmap.Config.ARGB_8888));
        backdrop.draw(canvas);

        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals("base, floor glow and vignette", 3, drawn.getRectPaintHistoryCount());
        // The floor glow starts at 66% of the height, below the stars; a star's faint alpha must not carry into it.
        assertEquals(backdrop.getHeight() * 0.66f, drawn.getDrawnRect(1).top, 1f);
        assertEquals(255, drawn.getDrawnRect(1).paint.getAlpha());
        assertEquals(255, drawn.getDrawnRect(2).paint.getAlpha());
    }

    private static AssistantActivity openFromHero() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and the later call sees only what the hero tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what home itself started on the way up is not the job's screen
        }
        HomeFragment.jarvisIcon.performClick();
        // One second of looper time lets the tap's posted work run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AssistantActivity.class.getName(), started.getComponent().getClassName());
        // The assistant is built from the intent that home actually started, so it receives the
        // same extras.
        AssistantActivity assistant = Robolectric.buildActivity(AssistantActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return assistant;
    }

    private static void ask(AssistantActivity a, String text) {
        ((EditText) a.findViewById(R.id.as_input)).setText(text);
        a.findViewById(R.id.as_send).performClick();
        // Half a second lets the send's posted work run; a cloud reply may still need more time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void layout(AssistantActivity a) {
        View root = a.getWindow().getDecorView();
        int w = a.getResources().getDisplayMetrics().widthPixels;
        int h = a.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    private static String texts(AssistantActivity a) {
        layout(a);
        StringBuilder out = new StringBuilder();
        collect(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree. Each TextView,
        // EditText included, adds its text and a newline, in depth-first order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
