/*
 * Runnable whose action depends on an integer kind fixed at construction, each acting on the
 * AssistantActivity it was given. Kind 0 shows the offline notice, kind 1 posts a random greeting
 * in the device language to the chat thread and speaks it, kind 2 smooth-scrolls the thread to its
 * last item, and any other kind asks for the RECORD_AUDIO permission. Kinds 0 and 1 do nothing
 * once the activity is finishing. The greeting path reads and changes shared activity state: its
 * message list, adapter, random source and speech manager.
 */
package unnamed;

import android.Manifest;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.assistant.AssistantActivity;

import java.util.Locale;
import java.util.Random;

public final class GreetingTask implements Runnable {
    /**
     * Chooses the branch in run; 0, 1 and 2 have their own actions and every other value falls to
     * the permission request.
     */
    public final int kind;
    /**
     * Activity that every branch reads from or acts on.
     */
    public final AssistantActivity activity;

    public GreetingTask(AssistantActivity src, int kind) {
        this.kind = kind;
        this.activity = src;
    }

    @Override
    public void run() {
        AssistantActivity a = this.activity;
        // Arrow cases do not fall through, so exactly one branch runs per call.
        switch (this.kind) {
            case 0 -> {
                // Skipped once the activity is finishing, so no notice is shown on a closing
                // screen.
                if (!a.isFinishing()) {
                    AssistantRemoteConfig.showOfflineNotice(a);
                }
            }
            case 1 -> {
                if (!a.isFinishing()) {
                    String[] d;
                    // Uses the activity's shared Random, so picks come from the same sequence as
                    // any other use of that field.
                    Random r = a.random;
                    // Only the language part of the locale is compared below, so region variants
                    // such as fr-CA and fr-FR both get the French list.
                    Locale loc = LocaleUtil.getLocale(a);
                    // Each matched language assigns a fixed list; English has four lines, every
                    // other listed language three.
                    switch (loc.getLanguage()) {
                        case "en" ->
                            d = new String[]{
                                    "Systems online. How can I help?",
                                    "At your service. What do you need?",
                                    "Tell me what you need.",
                                    "All systems nominal. Ask me anything.",
                            };
                        case "it" ->
                            d = new String[]{
                                    "Sistemi online. Come posso aiutarla?",
                                    "Al suo servizio. Di cosa ha bisogno?",
                                    "Tutti i sistemi operativi. La ascolto.",
                            };
                        case "fr" ->
                            d = new String[]{
                                    "Systèmes en ligne. Comment puis-je aider ?",
                                    "À votre service. Que puis-je faire ?",
                                    "Tous les systèmes sont opérationnels. Je vous écoute.",
                            };
                        case "de" ->
                            d = new String[]{
                                    "Systeme online. Wie kann ich helfen?",
                                    "Zu Diensten. Was soll ich tun?",
                                    "Alle Systeme bereit. Ich höre.",
                            };
                        case "es" ->
                            d = new String[]{
                                    "Sistemas en línea. ¿En qué puedo ayudarle?",
                                    "A su servicio. ¿Qué necesita?",
                                    "Todos los sistemas operativos. Le escucho.",
                            };
                        case "pt" ->
                            d = new String[]{
                                    "Sistemas online. Como posso ajudar?",
                                    "Às suas ordens. O que precisa?",
                                    "Todos os sistemas operacionais. Estou ouvindo.",
                            };
                        case "pl" ->
                            d = new String[]{
                                    "Systemy online. W czym mogę pomóc?",
                                    "Do usług. Czego potrzebujesz?",
                                    "Wszystkie systemy sprawne. Słucham.",
                            };
                        case "nl" ->
                            d = new String[]{
                                    "Systemen online. Waarmee kan ik helpen?",
                                    "Tot uw dienst. Wat heeft u nodig?",
                                    "Alle systemen gereed. Ik luister.",
                            };
                        case "tr" ->
                            d = new String[]{
                                    "Sistemler çevrimiçi. Nasıl yardımcı olabilirim?",
                                    "Hizmetinizdeyim. Ne yapmamı istersiniz?",
                                    "Tüm sistemler hazır. Sizi dinliyorum.",
                            };
                        case "zh" ->
                            d = new String[]{
                                    "系统已上线。有什么可以帮您？",
                                    "随时待命。请吩咐。",
                                    "所有系统正常。请讲。",
                            };
                        case "ja" ->
                            d = new String[]{
                                    "システム、オンライン。ご用件をどうぞ。",
                                    "お待ちしておりました。何をいたしましょうか。",
                                    "全システム正常です。どうぞお話しください。",
                            };
                        case "ko" ->
                            d = new String[]{
                                    "시스템 온라인. 무엇을 도와드릴까요?",
                                    "대기 중입니다. 말씀해 주세요.",
                                    "모든 시스템 정상입니다. 듣고 있습니다.",
                            };
                        case "ru" ->
                            d = new String[]{
                                    "Системы в сети. Чем могу помочь?",
                                    "К вашим услугам. Что нужно сделать?",
                                    "Все системы в норме. Слушаю вас.",
                            };
                        case "ar" ->
                            d = new String[]{
                                    "الأنظمة متصلة. كيف يمكنني المساعدة؟",
                                    "في الخدمة. ما المطلوب؟",
                                    "كل الأنظمة جاهزة. أنا أستمع.",
                            };
                        case "hi" ->
                            d = new String[]{
                                    "\u0938\u093f\u0938\u094d\u091f\u092e \u0911\u0928\u0932\u093e\u0907\u0928\u0964 \u092c\u0924\u093e\u0907\u090f, \u0915\u094d\u092f\u093e \u0915\u0930\u0928\u093e \u0939\u0948?",
                                    "\u091c\u0940, \u092e\u0948\u0902 \u0939\u093e\u091c\u093c\u093f\u0930 \u0939\u0942\u0901\u0964 \u0906\u0926\u0947\u0936 \u0926\u0940\u091c\u093f\u090f\u0964",
                                    "\u0938\u092c \u0938\u093f\u0938\u094d\u091f\u092e \u0924\u0948\u092f\u093e\u0930 \u0939\u0948\u0902\u0964 \u092c\u094b\u0932\u093f\u090f\u0964",
                            };
                        case "ro" ->
                            d = new String[]{
                                    "Sistemele sunt online. Cu ce pot ajuta?",
                                    "La dispoziția dumneavoastră. Ce doriți să fac?",
                                    "Toate sistemele funcționează. Vă ascult.",
                            };
                        case "hu" ->
                            d = new String[]{
                                    "A rendszerek online. Miben segíthetek?",
                                    "Szolgálatára. Mire van szüksége?",
                                    "Minden rendszer üzemkész. Hallgatom.",
                            };
                        case "cs" ->
                            d = new String[]{
                                    "Systémy online. Jak mohu pomoci?",
                                    "K vašim službám. Co potřebujete?",
                                    "Všechny systémy v pořádku. Poslouchám.",
                            };
                        case "el" ->
                            d = new String[]{
                                    "Τα συστήματα είναι σε λειτουργία. Πώς μπορώ να βοηθήσω;",
                                    "Στη διάθεσή σας. Τι χρειάζεστε;",
                                    "Όλα τα συστήματα εντάξει. Σας ακούω.",
                            };
                        case "sv" ->
                            d = new String[]{
                                    "Systemen är online. Hur kan jag hjälpa till?",
                                    "Till er tjänst. Vad behöver ni?",
                                    "Alla system klara. Jag lyssnar.",
                            };
                        case "vi" ->
                            d = new String[]{
                                    "Hệ thống trực tuyến. Tôi có thể giúp gì cho bạn?",
                                    "Sẵn sàng phục vụ. Bạn cần gì?",
                                    "Mọi hệ thống hoạt động tốt. Tôi đang nghe.",
                            };
                        // Java's Locale can report the legacy code "in" instead of "id", so both
                        // are matched to the same list; "iw" is matched below for the same reason.
                        case "id", "in" ->
                            d = new String[]{
                                    "Sistem online. Ada yang bisa saya bantu?",
                                    "Siap melayani. Apa yang Anda perlukan?",
                                    "Semua sistem siap. Silakan bicara.",
                            };
                        case "fa" ->
                            d = new String[]{
                                    "\u0633\u06cc\u0633\u062a\u0645\u200c\u0647\u0627 \u0622\u0646\u0644\u0627\u06cc\u0646 \u0647\u0633\u062a\u0646\u062f. \u0686\u0637\u0648\u0631 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u0645 \u06a9\u0645\u06a9 \u06a9\u0646\u0645\u061f",
                                    "\u062f\u0631 \u062e\u062f\u0645\u062a\u0645. \u0686\u0647 \u06a9\u0627\u0631\u06cc \u0627\u0646\u062c\u0627\u0645 \u062f\u0647\u0645\u061f",
                                    "\u0647\u0645\u0647 \u0633\u06cc\u0633\u062a\u0645\u200c\u0647\u0627 \u0622\u0645\u0627\u062f\u0647\u200c\u0627\u0646\u062f. \u0645\u06cc\u200c\u0634\u0646\u0648\u0645.",
                            };
                        case "iw" ->
                            d = new String[]{
                                    "המערכות מקוונות. איך אפשר לעזור?",
                                    "לשירותך. מה נעשה היום?",
                                    "כל המערכות תקינות. אפשר לדבר.",
                            };
                        case "eu" ->
                            d = new String[]{
                                    "Sistemak martxan. Nola lagun zaitzaket?",
                                    "Zure zerbitzura. Zer behar duzu?",
                                    "Sistema guztiak prest. Entzuten ari naiz.",
                            };
                        // Unlisted languages leave d null so the resource fallback below supplies
                        // the lines.
                        default -> d = null;
                    }

                    // Checked after the switch, so an unmatched language always ends with a
                    // non-null list before d.length is used.
                    if (d == null) {
                        // The four fallback strings come from app resources, which Android
                        // resolves against the current configuration.
                        d = new String[]{
                                a.getString(R.string.as_greet_1),
                                a.getString(R.string.as_greet_2),
                                a.getString(R.string.as_greet_3),
                                a.getString(R.string.as_greet_4),
                        };
                    }

                    // nextInt(d.length) gives an index from 0 to length-1; for a three-line list
                    // it is 0, 1 or 2, so each entry is equally likely and the index is always in
                    // range.
                    String pick = d[r.nextInt(d.length)];
                    // The chosen text becomes a new chat message appended to the end of the
                    // activity's list.
                    ChatMessage m = new ChatMessage(1, pick);
                    a.messages.add(m);
                    // The adapter is told after the add, so size()-1 is the index of the message
                    // just appended; with one message already present, the call reports position
                    // 1.
                    a.threadAdapter.notifyItemInserted(a.messages.size() - 1);
                    // Scrolling comes after the insert so the new greeting is in view.
                    a.scrollToBottom();

                    // Speak right away if the engine is ready, otherwise queue it
                    TextToSpeechManager tts = a.speechOutput;
                    // The same picked text goes to the speech task, so the spoken greeting matches
                    // the one shown.
                    DispatchRunnable3 speakTask = new DispatchRunnable3(a, 5, pick);
                    if (tts.ready) {
                        // Engine ready: the task runs immediately on the current thread.
                        speakTask.run();
                    } else {
                        // A single field holds the pending task, so another task stored there
                        // before this one runs would replace it.
                        tts.measurer = speakTask;
                    }
                }
            }
            case 2 -> {
                // The target position comes from the adapter's own items list, not the activity's
                // messages list; it is the last index, e.g. 4 for five items.
                a.threadView.smoothScrollToPosition(a.threadAdapter.items.size() - 1);
            }
            default -> {
                // Every kind other than 0, 1 and 2 lands here and asks for the microphone
                // permission with request code 101.
                AppUiUtils.requestPermissionsCompat(a, new String[]{Manifest.permission.RECORD_AUDIO}, 101);
            }
        }
    }
}
