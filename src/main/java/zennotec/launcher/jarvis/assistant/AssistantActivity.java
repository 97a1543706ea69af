/*
 * Runs a chat-style assistant screen in which typed text or speech flows through submitInput into
 * processQuery. There a few local commands (opening apps, the torch, wallpaper and theme) are
 * tried first. Anything else goes to the askJarvis callable with recent history and installed app
 * labels, counted against a per-day quota kept in shared preferences. A cloud turn inserts an
 * empty placeholder reply that completeReply later fills, while local replies go through showReply
 * and speakText; every change to the messages list here is paired with the matching adapter notify
 * call. setState keeps the core view, status and hint in step with the turn, and the lifecycle
 * methods attach the keyboard watcher, run or pause the animation loops, and release the
 * recognizer and speech engine.
 */
package zennotec.launcher.jarvis.assistant;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import unnamed.AllAppsFragment;
import unnamed.AppEntry3;
import unnamed.AppMenuUtils;
import unnamed.AssistantActions;
import unnamed.AssistantHolder;
import unnamed.AssistantRemoteConfig;
import unnamed.AssistantReplyCallback;
import unnamed.AssistantState;
import unnamed.AnalyticsLogger;
import unnamed.BaseActivity;
import unnamed.BackPressCallback;
import unnamed.CallbackHolder;
import unnamed.ChatMessage;
import unnamed.ClickListener2;
import unnamed.CloudAssistant;
import unnamed.CompatUtils;
import unnamed.CoreState;
import unnamed.DayUtils;
import unnamed.DeferredSync;
import unnamed.GreetingTask;
import unnamed.InputCallback;
import unnamed.JarvisKeyboardController;
import unnamed.LocaleUtil;
import unnamed.LowPowerUtil;
import unnamed.PermissionDialog;
import unnamed.RecognitionListener;
import unnamed.ScreenLockHelper;
import unnamed.SpeechUtils;
import unnamed.SwitchingEditorActionListener;
import unnamed.TaggedDelegate;
import unnamed.TextToSpeechManager;
import unnamed.ThemeUtils;
import unnamed.TtsInitListener;
import unnamed.TtsProgressListener;
import unnamed.TurnResult;
import unnamed.ViewCompat3;
import unnamed.VoiceInput;

/**
 * Jarvis Assistant — full-screen command center.
 *
 * Structure:
 *  · a pure-Canvas AssistantBackdropView with a reactive AssistantCoreView
 *    orb (state-driven),
 *  · a console card (input + live status),
 *  · a RecyclerView chat thread with action-chip cards.
 *
 * Brain: the askJarvis callable (quota-limited per day). Hands: a local
 * fast-path (apps, flashlight, theme/wallpaper) handled on the device.
 */
public class AssistantActivity extends BaseActivity {

    private static final String TAG = "AssistantActivity";
    /**
     * Preference key holding the DayUtils.today() value from when the counter below was last
     * written; a stored day different from today makes every reader treat the count as 0, so the
     * quota rolls over without any explicit clearing.
     */
    static final String PREF_QUOTA_DAY = "as_quota_day";
    /**
     * Number of cloud turns sent on the stored day; it is incremented before each askJarvis call
     * is made, so failed or timed-out calls still count.
     */
    static final String PREF_QUOTA_USED = "as_quota_used";

    /**
     * Internal turn states kept in state; setState maps them to a view state through
     * AssistantState.stateOrdinal, while other checks compare against these constants directly,
     * for example refusing input while STATE_THINKING.
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_LISTENING = 2;
    private static final int STATE_THINKING = 3;
    private static final int STATE_SPEAKING = 4;

    // ---- fields ----
    public static boolean instanceActive;
    /**
     * Main-looper handler for the delayed greeting tasks; onDestroy removes all of its pending
     * callbacks so none runs after teardown.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    // message kinds: 0 = user, 1 = assistant, 2 = system chip, 3 = quota notice
    public final ArrayList<ChatMessage> messages = new ArrayList<>();
    /**
     * Adapter over the same messages list this class mutates, also given an AssistantHolder for
     * this activity.
     */
    public ChatAdapter threadAdapter;
    public AssistantBackdropView backdropView;
    public AssistantCoreView coreView;
    public RecyclerView threadView;
    public TextView statusText;
    public TextView hintText;
    public TextView quotaText;
    public EditText inputField;
    /**
     * Console card padded by applyInsetPadding, which returns early while this is still null.
     */
    public View consoleView;
    public CloudAssistant cloudAssistant;
    public VoiceInput voiceInput;
    public TextToSpeechManager speechOutput;

    /**
     * Row that removePendingThinking deletes from the thread; pausing while listening, going
     * offline and typing during listening all call it, and it does nothing when this is null.
     */
    public ChatMessage pendingThinkingMessage;
    /**
     * Empty cloud reply row inserted by processQuery; completeReply fills it in place and then
     * clears this reference.
     */
    public ChatMessage pendingReplyMessage;
    /**
     * Three bottom insets that applyInsetPadding combines by taking the largest; onStop zeroes
     * navBarInset.
     */
    public int systemBarInset, imeInset, navBarInset;
    /**
     * Extra 10 dp, in pixels, added below the console on top of the largest inset.
     */
    public int bottomPadding;
    /**
     * Keeps the kind-3 quota row to a single appearance per activity instance, however many
     * blocked turns follow.
     */
    public boolean quotaNoticeShown = false;
    public String pendingPrompt;
    /**
     * Keyboard watcher attached in onStart and dismissed in onStop; null while the activity is
     * stopped.
     */
    public JarvisKeyboardController inputWatcher;

    // ---- state ----
    public int state = STATE_IDLE;
    /**
     * Set only by goOffline and never reset in this class, so once offline the screen stays
     * offline until it is recreated; submitInput and updateQuotaLabel both check it.
     */
    public boolean offlineMode = false;
    public final Random random = new Random();
    public boolean micPermissionAsked = false;

    /**
     * Fills the pending cloud reply row with the answer (null becomes an empty string), clears its
     * pending and typing flags and drops the reference. With no placeholder the text is added as a
     * fresh reply through showReply, which skips empty text and starts speech; only that second
     * path calls speakText. Either way the thread is scrolled to the end.
     */
    public static void completeReply(AssistantActivity activity, String message) {
        ChatMessage reply = activity.pendingReplyMessage;
        if (reply != null) {
            reply.text = message == null ? "" : message;
            reply.pending = false;
            reply.typing = false;
            reply.typedLength = 0;
            // indexOf looks up the placeholder's current position, which may have moved if other
            // rows were added after it.
            activity.threadAdapter.notifyItemChanged(activity.messages.indexOf(reply));
            activity.pendingReplyMessage = null;
        } else {
            activity.showReply(message);
        }
        activity.scrollToBottom();
    }

    // ================= lifecycle =================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Sets up views, the chat list, voice input and speech output, wires the listeners, then
        // either enters offline mode or schedules the greeting. updateQuotaLabel and setState come
        // after every view field is assigned because both write to those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant);
        ScreenLockHelper.enableEdgeToEdge(this);

        backdropView = findViewById(R.id.as_backdrop);
        coreView = findViewById(R.id.as_core);
        threadView = findViewById(R.id.as_thread);
        statusText = findViewById(R.id.as_status);
        hintText = findViewById(R.id.as_hint);
        quotaText = findViewById(R.id.as_quota);
        inputField = findViewById(R.id.as_input);
        final View header = findViewById(R.id.as_header);
        consoleView = findViewById(R.id.as_console);
        final ImageView closeButton = findViewById(R.id.as_back);
        final ImageView settingsButton = findViewById(R.id.as_settings);
        final ImageView sendButton = findViewById(R.id.as_send);

        ScreenLockHelper.applyAppTypeface(findViewById(R.id.as_root));

        // Lightened theme accent on the status label.
        int accent = ThemeUtils.getAccentColor(this);
        // Moves each accent channel a third of the way toward white: a red of 90 becomes 90 + (255
        // − 90) / 3 = 145, and a channel of 255 stays 255.
        statusText.setTextColor(Color.rgb(
            (Color.red(accent) + (255 - Color.red(accent)) / 3),
            (Color.green(accent) + (255 - Color.green(accent)) / 3),
            (Color.blue(accent) + (255 - Color.blue(accent)) / 3)));

        // In low-power mode the views get their lowPower flag, and onResume restarts only views
        // whose flag is false.
        boolean lowPower = LowPowerUtil.isLowPowerMode(this);
        backdropView.setLowPower(lowPower);
        coreView.setLowPower(lowPower);

        // Keep the console above all system insets and the inline keyboard.
        final int basePad = (int) (8 * getResources().getDisplayMetrics().density);
        // bottomPadding (10 dp) is kept for applyInsetPadding, while basePad (8 dp) and the header
        // are handed to the insets listener below.
        bottomPadding = (int) (10 * getResources().getDisplayMetrics().density);
        View root = findViewById(R.id.as_root);
        ViewCompat3.setInsetsListener(root, new DeferredSync(this, basePad, header));

        threadAdapter = new ChatAdapter(this, messages, new AssistantHolder(this));
        LinearLayoutManager lm = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation anchored at the bottom, next to the
        // console.
        lm.setStackFromEnd(true);
        threadView.setLayoutManager(lm);
        threadView.setAdapter(threadAdapter);
        // No default item animations.
        threadView.setItemAnimator(null);

        cloudAssistant = new CloudAssistant();
        // Only the listener and context are set here; the recognizer itself is created lazily by
        // startListening2 and cached on this object.
        VoiceInput voice = new VoiceInput();
        voice.listener = new RecognitionListener(voice);
        voice.context = this;
        voiceInput = voice;
        // ready starts false, and speakText falls back to idle without speaking until it becomes
        // true; the engine is built on the application context.
        TextToSpeechManager tts = new TextToSpeechManager();
        tts.container = new Handler(Looper.getMainLooper());
        tts.ready = false;
        tts.progressListener = new TtsProgressListener(tts);
        tts.engine = new TextToSpeech(getApplicationContext(), new TtsInitListener(tts));
        speechOutput = tts;

        // One listener class serves four buttons, told apart by the number passed: 0 on the core
        // view, 1 on send, 2 on close and 3 on settings.
        coreView.setOnClickListener(new ClickListener2(this, 0));
        sendButton.setOnClickListener(new ClickListener2(this, 1));
        inputField.setOnEditorActionListener(new SwitchingEditorActionListener(0, this));
        closeButton.setOnClickListener(new ClickListener2(this, 2));
        settingsButton.setOnClickListener(new ClickListener2(this, 3));
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 0));

        // First draw of the quota label from stored preferences, before any remote values are
        // fetched.
        updateQuotaLabel();
        setState(STATE_IDLE);

        // Fetch fresh config in the background.
        FirebaseRemoteConfig rc = AssistantRemoteConfig.getRemoteConfig();
        // The fetch is started only when a config instance exists.
        if (rc != null) {
            AssistantRemoteConfig.fetchConfig(rc, "open");
        }

        // Assistant kill switch: when disabled, skip the greeting and enter
        // offline mode.
        if (!AssistantRemoteConfig.isAssistantEnabled()) {
            // Returning here skips the greeting below, so in this branch the only queued task is
            // the one goOffline posts.
            goOffline();
            return;
        }
        // Greeting variant 1 is posted 450 ms after creation through uiHandler, so onDestroy
        // cancels it if the screen closes first.
        uiHandler.postDelayed(new GreetingTask(this, 1), 450);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Track the keyboard frame so the console rides just above it.
        inputWatcher = JarvisKeyboardController.attach(inputField, new InputCallback(this));
    }

    @Override
    public final void onStop() {
        // Dismissed and nulled as a pair with the attach in onStart, so each start gets a fresh
        // watcher.
        JarvisKeyboardController.dismiss(inputWatcher);
        inputWatcher = null;
        // Zeroed because no watcher is running while stopped, so a stale value cannot keep extra
        // space under the console.
        navBarInset = 0;
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restart the animation loops if they are not running.
        if (!backdropView.lowPower && !backdropView.animating) {
            // lastFrameTime returns to 0 before the first frame is requested; a view already
            // animating or in low-power mode is left alone, so a second loop is never started.
            backdropView.animating = true;
            backdropView.lastFrameTime = 0;
            backdropView.postInvalidateOnAnimation();
        }
        if (!coreView.lowPower && !coreView.animating) {
            coreView.animating = true;
            coreView.lastFrameTime = 0;
            coreView.postInvalidateOnAnimation();
        }
        // Screen view for the Jarvis assistant (v2) surface
        AnalyticsLogger.logScreenView(this, "AssistantV2");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stop the backdrop and core animation loops while in the background.
        backdropView.animating = false;
        coreView.animating = false;
        // Only a listening session is cancelled and returned to idle, since onResume does not
        // resume listening; thinking and speaking states are left as they are.
        if (state == STATE_LISTENING) {
            SpeechRecognizer recognizer = (SpeechRecognizer) voiceInput.recognizer;
            if (recognizer != null) {
                try {
                    recognizer.cancel();
                } catch (Exception ignored) {
                }
            }
            removePendingThinking();
            setState(STATE_IDLE);
        }
        // Speech stops only when the activity is finishing, so a spoken reply continues through a
        // temporary pause.
        if (isFinishing()) {
            speechOutput.stop();
        }
    }

    @Override
    public final void onDestroy() {
        // Queued tasks are removed first; then the callbacks on the voice and speech helpers are
        // cleared before their engines are released, so late events from either find no callback
        // into this activity.
        uiHandler.removeCallbacksAndMessages(null);
        VoiceInput voice = voiceInput;
        voice.callback = null;
        SpeechRecognizer recognizer = (SpeechRecognizer) voice.recognizer;
        if (recognizer != null) {
            try {
                recognizer.destroy();
            } catch (Exception ignored) {
            }
            voice.recognizer = null;
        }
        TextToSpeechManager tts = speechOutput;
        tts.callback = null;
        tts.ready = false;
        TextToSpeech engine = (TextToSpeech) tts.engine;
        if (engine != null) {
            // The field is nulled before stop and shutdown, so even if either throws, no reference
            // to the released engine remains.
            tts.engine = null;
            try {
                engine.stop();
                engine.shutdown();
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Listening restarts only for request code 101 when the first result is granted; a denial
        // or an empty result does nothing.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startListening2();
        }
    }

    // ================= turn engine (async) =================

    public final void goOffline() {
        // Repeat calls return at once, so the offline message is added only once.
        if (offlineMode) {
            return;
        }
        Log.i(TAG, "assistant disabled remotely \u2014 offline mode");
        offlineMode = true;
        // Listening and speaking are halted and the thinking row removed before the labels switch
        // to their offline texts.
        SpeechRecognizer recognizer = (SpeechRecognizer) voiceInput.recognizer;
        if (recognizer != null) {
            try {
                recognizer.cancel();
            } catch (Exception ignored) {
            }
        }
        speechOutput.stop();
        removePendingThinking();
        setState(STATE_IDLE);
        statusText.setText(R.string.as_status_offline);
        hintText.setText(R.string.as_hint_offline);
        quotaText.setVisibility(View.GONE);
        // A remote notice, trimmed, replaces the built-in message when it is non-empty; a missing
        // config, a null value or any error while reading falls back to the string resource.
        FirebaseRemoteConfig rc = AssistantRemoteConfig.getRemoteConfig();
        String notice = "";
        if (rc != null) {
            try {
                String value = rc.getString("assistant_notice_message");
                if (value != null) {
                    notice = value.trim();
                }
            } catch (Throwable ignored) {
            }
        }
        String text = notice.isEmpty() ? getString(R.string.as_offline_message) : notice;
        // Added as an assistant message with typing set; greeting task 0 is then posted 350 ms
        // later.
        ChatMessage offlineMessage = new ChatMessage(1, text);
        offlineMessage.typing = true;
        messages.add(offlineMessage);
        threadAdapter.notifyItemInserted(messages.size() - 1);
        scrollToBottom();
        uiHandler.postDelayed(new GreetingTask(this, 0), 350L);
    }

    /**
     * Runs one turn. A local fast path is tried on the trimmed, lowercased query first; a hit adds
     * an optional chip and a reply and ends the turn without touching the quota. Otherwise the
     * kill switch is checked, the remaining quota computed, and either a cloud call is started or,
     * with nothing left, the quota notice is shown and the keyboard hidden. The history step drops
     * a trailing user row equal to the query, which is how the row submitInput just added stays
     * out.
     */
    public final void processQuery(String query) {
        // The log line repeats the quota arithmetic used further down without changing any state.
        StringBuilder turnLog = new StringBuilder("turn: ").append(query.length()).append(" chars, quota left=");
        int logLimit = ThemeUtils.isPrime(this)
                ? AssistantRemoteConfig.getIntConfig(100, "assistant_prime_daily_limit")
                : AssistantRemoteConfig.getIntConfig(10, "assistant_free_daily_limit");
        SharedPreferences logPrefs = MyApplication.getPrefs(this);
        Log.i(TAG, turnLog.append(Math.max(0,
                logLimit - (!DayUtils.today().equals(logPrefs.getString(PREF_QUOTA_DAY, "")) ? 0
                : logPrefs.getInt(PREF_QUOTA_USED, 0)))).toString());
        InputCallback inputCallback = new InputCallback(this);
        String normalized = query.trim().toLowerCase(Locale.ROOT);

        // Local fast-path: open app, flashlight, wallpaper, theme.
        TurnResult result = null;
        if (!normalized.isEmpty()) {
            // Splitting on runs of whitespace yields at least one word, because the string is
            // non-empty after trimming.
            String[] words = normalized.split("\\s+");
            String firstWord = words[0];
            String lastWord = words[words.length - 1];
            HashSet<?> openWords = AssistantActions.openVerbs;
            String target;
            // An open verb counts only as the first or last of two or more words: with "open" in
            // openVerbs, "open calculator" and "calculator open" both give the target
            // "calculator", while "open" alone gives none.
            if (words.length > 1 && openWords.contains(firstWord)) {
                target = normalized.substring(firstWord.length()).trim();
            } else if (words.length > 1 && openWords.contains(lastWord)) {
                target = normalized.substring(0, normalized.length() - lastWord.length()).trim();
            } else {
                target = null;
            }
            // When a target was found but no app matches, result stays null and the flashlight,
            // wallpaper and theme checks are skipped, so the query goes on to the cloud path.
            if (target != null) {
                AppEntry3 app = AssistantActions.findMatchingApp(60, target);
                if (app != null) {
                    AnalyticsLogger.logEvent(this, "open_app", app.packageName);
                    // A visible app menu popup is dismissed before the launch.
                    PopupWindow menu = AppMenuUtils.popup;
                    if (menu != null && menu.isShowing()) {
                        AppMenuUtils.dismissPopup();
                    }
                    // A failed launch gives a reply with no chip; a successful one gives both a
                    // reply and an uppercased chip naming the app.
                    if (!CompatUtils.launchApp(this, app.packageName, app.className, app.user, null)) {
                        result = new TurnResult(getString(R.string.as_action_failed), null);
                    } else {
                        result = new TurnResult(getString(R.string.as_opening, app.label),
                                getString(R.string.as_chip_opened, app.label).toUpperCase(Locale.ROOT));
                    }
                }
            } else if (normalized.contains("flashlight") || normalized.contains("torch")) {
                // Any "off" in the text gives false; otherwise "on" in the text gives true, and
                // with neither the torch toggles from AssistantActions.torchOn. "torch off" gives
                // false, "turn on torch" gives true, and plain "torch" while the torch is on gives
                // false.
                boolean turnOn = !normalized.contains("off")
                        && (normalized.contains("on") || !AssistantActions.torchOn);
                if (AssistantActions.setTorch(this, turnOn)) {
                    AnalyticsLogger.logEvent(this, "flashlight", turnOn ? "on" : "off");
                    result = new TurnResult(getString(turnOn ? R.string.as_flash_on : R.string.as_flash_off),
                            turnOn ? "FLASHLIGHT ON" : "FLASHLIGHT OFF");
                } else {
                    result = new TurnResult(getString(R.string.as_flash_unavailable), null);
                }
            } else if (normalized.contains("change wallpaper") || normalized.contains("random wallpaper")) {
                AnalyticsLogger.logEvent(this, "change_wallpaper", null);
                // The wallpaper change is started with an InputCallback for this activity, and the
                // reply is shown at once without waiting for it.
                AssistantActions.fetchRemoteConfig(inputCallback, this);
                result = new TurnResult(getString(R.string.as_wallpaper_start), null);
            } else if (normalized.contains("change theme") || normalized.contains("random theme")) {
                AnalyticsLogger.logEvent(this, "change_theme", null);
                AssistantActions.applyThemeByName(this, null);
                result = new TurnResult(getString(R.string.as_theme_applied), "THEME SHUFFLED");
            }
        }
        // The chip, if any, is added before the reply so it appears above it.
        if (result != null) {
            Log.i(TAG, "turn handled by local fast-path");
            String chip = result.chip;
            if (chip != null) {
                addSystemMessage(chip);
            }
            showReply(result.reply);
            return;
        }
        // Checked per turn, after the local fast path, so local commands still run while the
        // assistant is disabled.
        if (!AssistantRemoteConfig.isAssistantEnabled()) {
            Log.i(TAG, "turn blocked: assistant disabled remotely");
            goOffline();
            return;
        }
        // Remaining turns are the limit from getIntConfig (called with 100 and the prime key, or
        // 10 and the free key) minus today's count, floored at 0. With a limit of 10, a stored day
        // equal to today and 7 used, 3 remain; if the stored day is an earlier one, all 10 remain.
        int dailyLimit = ThemeUtils.isPrime(this)
                ? AssistantRemoteConfig.getIntConfig(100, "assistant_prime_daily_limit")
                : AssistantRemoteConfig.getIntConfig(10, "assistant_free_daily_limit");
        SharedPreferences quotaPrefs = MyApplication.getPrefs(this);
        int remaining = Math.max(0,
                dailyLimit - (!DayUtils.today().equals(quotaPrefs.getString(PREF_QUOTA_DAY, "")) ? 0
                : quotaPrefs.getInt(PREF_QUOTA_USED, 0)));
        if (remaining > 0) {
            // The count is written before the call: a new day restarts at 1, otherwise used + 1 is
            // stored, and the label is refreshed right away.
            SharedPreferences usagePrefs = MyApplication.getPrefs(this);
            String today = DayUtils.today();
            int used = today.equals(usagePrefs.getString(PREF_QUOTA_DAY, ""))
                    ? usagePrefs.getInt(PREF_QUOTA_USED, 0) : 0;
            usagePrefs.edit().putString(PREF_QUOTA_DAY, today).putInt(PREF_QUOTA_USED, used + 1).apply();
            updateQuotaLabel();
            AnalyticsLogger.logEvent(this, "gemini_query", null);
            // While the state is thinking, submitInput and startListening2 both refuse new input;
            // the empty pending row marks where the answer will appear.
            setState(STATE_THINKING);
            ChatMessage reply = new ChatMessage(1, "");
            reply.pending = true;
            reply.typing = true;
            pendingReplyMessage = reply;
            messages.add(reply);
            threadAdapter.notifyItemInserted(messages.size() - 1);
            scrollToBottom();

            CloudAssistant assistant = cloudAssistant;
            AssistantHolder replyCallback = new AssistantHolder(this);
            // The language is sent by its English display name, falling back to "English" when the
            // locale yields none.
            String language = LocaleUtil.getAssistantLocale(this).getDisplayLanguage(Locale.ENGLISH);
            if (language == null || language.isEmpty()) {
                language = "English";
            }
            String tier = ThemeUtils.isPrime(this) ? "prime" : "free";

            // Recent user/model turns (without the current prompt), at most 12.
            ArrayList<Map<String, Object>> history = new ArrayList<>();
            List<Map<String, Object>> recentHistory = history;
            if (messages != null) {
                for (ChatMessage message : messages) {
                    // Pending rows, rows flagged skipHistory and empty texts are left out; only
                    // kind 0 becomes "user" and kind 1 becomes "model", so chips and quota notices
                    // never reach the request.
                    if (message.skipHistory || message.pending) {
                        continue;
                    }
                    String text = message.text;
                    if (text == null || text.isEmpty()) {
                        continue;
                    }
                    String role;
                    if (message.kind == 0) {
                        role = "user";
                    } else if (message.kind == 1) {
                        role = "model";
                    } else {
                        continue;
                    }
                    HashMap<String, Object> entry = new HashMap<>();
                    entry.put("role", role);
                    entry.put("text", message.text);
                    history.add(entry);
                }
                // The user row submitInput just added is the last entry; it is removed when its
                // text equals the query, so the prompt is not sent twice.
                if (!history.isEmpty()) {
                    Map<?, ?> lastEntry = (Map<?, ?>) AssistantState.getFromEnd(1, history);
                    if ("user".equals(lastEntry.get("role")) && ((String) lastEntry.get("text")).equals(query)) {
                        history.remove(history.size() - 1);
                    }
                }
                // Only the newest 12 entries are sent: with 15 entries, overflow is 3 and
                // subList(3, 15) keeps entries 3 to 14.
                int overflow = history.size() - 12;
                if (overflow > 0) {
                    recentHistory = history.subList(overflow, history.size());
                }
            }

            // Up to 300 non-empty labels from AllAppsFragment.appList; an entry that fails the
            // cast or read is skipped.
            ArrayList<String> appNames = new ArrayList<>();
            if (AllAppsFragment.appList != null) {
                for (int i = 0; i < AllAppsFragment.appList.size() && appNames.size() < 300; i++) {
                    try {
                        String label = ((AppEntry3) AllAppsFragment.appList.get(i)).label;
                        if (label != null && !label.isEmpty()) {
                            appNames.add(label);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            // Request version 2 carries the prompt, language, tier, trimmed history and app
            // labels.
            HashMap<String, Object> request = new HashMap<>();
            request.put("v", 2);
            request.put("prompt", query);
            request.put("language", language);
            request.put("tier", tier);
            request.put("history", recentHistory);
            request.put("apps", appNames);
            Log.i("AssistantBrain", "askJarvis v2: lang=" + language + " tier=" + tier
                    + " history=" + recentHistory.size() + " apps=" + appNames.size()
                    + " promptLen=" + query.length());
            // Prime turns get a 40 second timeout, free turns 25 seconds; both listeners wrap the
            // same AssistantHolder, and success is delivered on the main thread.
            Task<HttpsCallableResult> call = assistant.functions.getHttpsCallable("askJarvis")
                    .withTimeout("prime".equals(tier) ? 40L : 25L, TimeUnit.SECONDS)
                    .call(request);
            AssistantReplyCallback successListener = new AssistantReplyCallback(replyCallback);
            call.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
            call.addOnFailureListener(new AssistantReplyCallback(replyCallback));
            return;
        }
        // The quota row is added only the first time, but scrolling, the idle state and hiding the
        // keyboard happen on every blocked turn.
        Log.i(TAG, "turn blocked: quota exhausted");
        if (!quotaNoticeShown) {
            quotaNoticeShown = true;
            messages.add(new ChatMessage(3, ""));
            threadAdapter.notifyItemInserted(messages.size() - 1);
        }
        scrollToBottom();
        setState(STATE_IDLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    /**
     * The row is removed only if it is still in the list; the reference is cleared either way.
     */
    public final void removePendingThinking() {
        if (pendingThinkingMessage != null) {
            int idx = messages.indexOf(pendingThinkingMessage);
            if (idx >= 0) {
                messages.remove(idx);
                threadAdapter.notifyItemRemoved(idx);
            }
            pendingThinkingMessage = null;
        }
    }

    /**
     * Null or empty text adds nothing and leaves the state unchanged; otherwise the row is added
     * without the typing effect and speakText decides between speaking and going idle.
     */
    public final void showReply(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        ChatMessage reply = new ChatMessage(1, text);
        reply.typing = false;
        messages.add(reply);
        threadAdapter.notifyItemInserted(messages.size() - 1);
        scrollToBottom();
        speakText(text, false);
    }

    public final void scrollToBottom() {
        // Checks the adapter's own item list, then posts the scroll to the thread view's queue
        // instead of running it during the insert.
        if (threadAdapter.items.size() > 0) {
            threadView.post(new GreetingTask(this, 2));
        }
    }

    // ================= state machine =================

    public final void setState(int newState) {
        // Logs only real transitions but always reapplies the core view state and both labels, so
        // calling it with the current state refreshes the texts; in the thinking case the hint
        // shows the same text as the status.
        if (state != newState) {
            Log.d(TAG, "state " + AssistantState.stateName(state) + " → " + AssistantState.stateName(newState));
        }
        state = newState;
        // ordinal: 1 = listening, 2 = thinking, 3 = speaking, otherwise idle
        switch (AssistantState.stateOrdinal(newState)) {
            case 1:
                coreView.setState(CoreState.LISTENING);
                statusText.setText(R.string.as_status_listening);
                hintText.setText(R.string.as_hint_tap_stop);
                break;
            case 2:
                coreView.setState(CoreState.THINKING);
                statusText.setText(R.string.as_status_thinking);
                hintText.setText(R.string.as_status_thinking);
                break;
            case 3:
                coreView.setState(CoreState.SPEAKING);
                statusText.setText(R.string.as_status_speaking);
                hintText.setText(R.string.as_hint_tap);
                break;
            default:
                coreView.setState(CoreState.IDLE);
                statusText.setText(R.string.as_status_online);
                hintText.setText(R.string.as_hint_tap);
                break;
        }
    }

    // ================= voice + text input =================

    public final void startListening2() {
        // Starts one speech recognition session. It is ignored while finishing or thinking;
        // without the record-audio permission it opens the permission dialog, and without a
        // recognition service it adds a system message. Speech in progress is stopped first. The
        // recognizer is created once and cached in voiceInput, and failures reach the
        // TaggedDelegate as NO_SERVICE or START_FAILED.
        if (isFinishing() || state == STATE_THINKING) {
            return;
        }
        if (CompatUtils.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            showMicPermissionDialog();
            return;
        }
        if (!SpeechRecognizer.isRecognitionAvailable((Context) voiceInput.context)) {
            addSystemMessage(getString(R.string.as_error_no_speech));
            return;
        }
        speechOutput.stop();
        setState(STATE_LISTENING);
        Log.i(TAG, "listen lang=" + LocaleUtil.getAssistantLocale(this).toLanguageTag()
                + " (assistant pref=" + (LocaleUtil.getAssistantLanguagePref(this).isEmpty()
                ? "auto/app-language" : LocaleUtil.getAssistantLanguagePref(this)) + ")");
        VoiceInput voice = voiceInput;
        String languageTag = LocaleUtil.getAssistantLocale(this).toLanguageTag();
        // The callback is set before the recognizer exists, so both creation and start failures
        // are reported through it.
        TaggedDelegate listenCallback = new TaggedDelegate(6, this);
        voice.callback = listenCallback;
        Context context = (Context) voice.context;
        if (voice.recognizer == null) {
            SpeechRecognizer created = null;
            if (SpeechRecognizer.isRecognitionAvailable(context)) {
                // Prefer a known recognition service, else the first one that is
                // not a voice-interaction service.
                ComponentName service = null;
                try {
                    Intent serviceIntent = new Intent("android.speech.RecognitionService");
                    List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
                    if (services != null && !services.isEmpty()) {
                        // The outer loop walks the first two preferred package names in order, so
                        // the earlier name wins whenever it is installed, whatever order the
                        // services are listed in.
                        String[] preferred = SpeechUtils.preferredPackages;
                        preferredSearch:
                        for (int p = 0; p < 2; p++) {
                            String preferredPackage = preferred[p];
                            for (ResolveInfo info : services) {
                                ServiceInfo serviceInfo = info.serviceInfo;
                                if (serviceInfo != null && preferredPackage.equals(serviceInfo.packageName)) {
                                    service = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                                    break preferredSearch;
                                }
                            }
                        }
                        // Fallback: the first service whose package/class string, lowercased, does
                        // not contain "voiceinteraction"; if none qualifies, service stays null
                        // and the default recognizer is requested.
                        if (service == null) {
                            for (ResolveInfo info : services) {
                                ServiceInfo serviceInfo = info.serviceInfo;
                                if (serviceInfo == null || (serviceInfo.packageName + "/" + serviceInfo.name)
                                        .toLowerCase(Locale.ROOT).contains("voiceinteraction")) {
                                    continue;
                                }
                                service = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                                break;
                            }
                        }
                    }
                } catch (Throwable e) {
                    Log.w("SpeechUtils", "findBestRecognitionService failed", e);
                    service = null;
                }
                // A creation error is logged and leaves created null, which is stored and then
                // reported as NO_SERVICE; because the field stays null, the next call tries to
                // create it again.
                try {
                    created = service != null ? SpeechRecognizer.createSpeechRecognizer(context, service)
                            : SpeechRecognizer.createSpeechRecognizer(context);
                } catch (SecurityException e) {
                    Log.e("SpeechUtils", "SecurityException creating recognizer, will fall back", e);
                } catch (Throwable e) {
                    Log.e("SpeechUtils", "Failed to create recognizer", e);
                }
            }
            voice.recognizer = created;
        }
        SpeechRecognizer recognizer = (SpeechRecognizer) voice.recognizer;
        if (recognizer == null) {
            Log.w("VoiceInput", "start: no recognition service on this device");
            listenCallback.onVoiceError("NO_SERVICE", false);
            return;
        }
        try {
            // Asks for free-form recognition with partial results, using the assistant locale's
            // tag as both the language and the language preference.
            recognizer.setRecognitionListener((RecognitionListener) voice.listener);
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("android.speech.extra.LANGUAGE", languageTag);
            intent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", languageTag);
            intent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
            intent.putExtra("calling_package", context.getPackageName());
            Log.i("VoiceInput", "startListening lang=" + languageTag);
            ((SpeechRecognizer) voice.recognizer).startListening(intent);
        } catch (Throwable e) {
            Log.e("VoiceInput", "startListening failed", e);
            listenCallback.onVoiceError("START_FAILED", false);
        }
    }

    /**
     * Sends typed text as a turn. In the thinking state, or when the trimmed text is empty,
     * nothing happens and the field keeps its text. Otherwise the field is cleared, any listening
     * session cancelled, speech stopped, and the user row added before processQuery so its history
     * step can find and drop it.
     */
    public final void submitInput() {
        // Offline gate: a new message is not accepted. Close the keyboard and
        // re-surface the offline notice instead of running the turn engine.
        if (offlineMode) {
            InputMethodManager swKb = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (swKb != null) {
                swKb.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            }
            AssistantRemoteConfig.showOfflineNotice(this);
            return;
        }
        if (state == STATE_THINKING) {
            return;
        }
        String query = inputField.getText() == null ? "" : inputField.getText().toString().trim();
        if (query.isEmpty()) {
            return;
        }
        inputField.setText("");
        if (state == STATE_LISTENING) {
            SpeechRecognizer recognizer = (SpeechRecognizer) voiceInput.recognizer;
            if (recognizer != null) {
                try {
                    recognizer.cancel();
                } catch (Exception ignored) {
                }
            }
            removePendingThinking();
            setState(STATE_IDLE);
        }
        speechOutput.stop();
        messages.add(new ChatMessage(0, query));
        threadAdapter.notifyItemInserted(messages.size() - 1);
        scrollToBottom();
        processQuery(query);
    }

    // ================= misc UI helpers =================

    public final void showMicPermissionDialog() {
        // Dialog that startListening2 opens when the microphone permission is missing; the allow
        // button runs greeting task 3 and the later button has no action set.
        PermissionDialog permissionDialog = new PermissionDialog(this);
        permissionDialog.title = getString(R.string.as_mic_permission_title);
        permissionDialog.message = getString(R.string.as_mic_permission_body);
        permissionDialog.positiveText = getString(R.string.as_mic_permission_allow);
        permissionDialog.onPositive = new GreetingTask(this, 3);
        permissionDialog.negativeText = getString(R.string.as_mic_permission_later);
        permissionDialog.onNegative = null;
        permissionDialog.show();
    }

    /**
     * Adds a kind-2 chip row, ignoring null or empty text; unlike showReply it is not spoken and
     * does not change state.
     */
    public final void addSystemMessage(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        messages.add(new ChatMessage(2, text));
        threadAdapter.notifyItemInserted(messages.size() - 1);
        scrollToBottom();
    }

    /**
     * @return true when TTS was actually started, false when speech is
     * disabled and the state machine must be advanced right here.
     */
    public final boolean speakText(String text, boolean continueListeningAfter) {
        // Speaks only when the "isVoiceAssistantSoundOn" preference (default true) is set, the
        // engine is ready and the text is non-empty, passing continueListeningAfter on through a
        // CallbackHolder. When not speaking, a listening state is kept and any other state goes to
        // idle.
        if (MyApplication.getPrefs(this).getBoolean("isVoiceAssistantSoundOn", true)
                && speechOutput.ready && text != null && !text.isEmpty()) {
            setState(STATE_SPEAKING);
            speechOutput.speak2(this, text, new CallbackHolder(this, continueListeningAfter));
            return true;
        }
        if (state != STATE_LISTENING) {
            setState(STATE_IDLE);
        }
        return false;
    }

    /**
     * Bottom padding is the largest of the three insets plus bottomPadding: with a system bar
     * inset of 48 px, a keyboard inset of 800 px and navBarInset 0, the console gets 800 px plus
     * bottomPadding. A non-zero keyboard inset or navBarInset hides the core view and hint; the
     * system bar inset alone does not.
     */
    public final void applyInsetPadding() {
        if (consoleView == null) {
            return;
        }
        int bottom = Math.max(systemBarInset, Math.max(imeInset, navBarInset));
        consoleView.setPadding(0, 0, 0, bottom + bottomPadding);
        // keyboard open → give the screen to the conversation
        boolean keyboardUp = imeInset > 0 || navBarInset > 0;
        coreView.setVisibility(keyboardUp ? View.GONE : View.VISIBLE);
        hintText.setVisibility(keyboardUp ? View.GONE : View.VISIBLE);
    }

    /**
     * Hidden when offline or for prime users; free users see the remaining count computed as in
     * processQuery, drawn in the prime color once it reaches 0.
     */
    public final void updateQuotaLabel() {
        if (offlineMode) {
            quotaText.setVisibility(View.GONE);
            return;
        }
        if (ThemeUtils.isPrime(this)) {
            quotaText.setVisibility(View.GONE);
            return;
        }
        int dailyLimit = ThemeUtils.isPrime(this)
                ? AssistantRemoteConfig.getIntConfig(100, "assistant_prime_daily_limit")
                : AssistantRemoteConfig.getIntConfig(10, "assistant_free_daily_limit");
        SharedPreferences prefs = MyApplication.getPrefs(this);
        int used = !DayUtils.today().equals(prefs.getString(PREF_QUOTA_DAY, "")) ? 0
                : prefs.getInt(PREF_QUOTA_USED, 0);
        int remaining = Math.max(0, dailyLimit - used);
        quotaText.setVisibility(View.VISIBLE);
        quotaText.setText(getString(R.string.as_quota_left, remaining));
        quotaText.setTextColor(remaining == 0 ? getColor(R.color.ds_prime) : getColor(R.color.ds_text_tertiary));
    }
}
