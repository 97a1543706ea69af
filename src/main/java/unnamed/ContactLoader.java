package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The phone's contacts for the dialer, loaded once in the background (TaskRunnable kind 1, on
 * {@link #executor}) and kept here; every load takes a new {@link #generation}, and only the
 * newest one is kept. Also the search helpers over a contact list.
 */
public final class ContactLoader {

    /** Keypad digit of each letter a to z. */
    public static final char[] keypadDigits = "22233344455566677778889999".toCharArray();

    private static ContactLoader instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "jarvis-contacts");
        t.setDaemon(true);
        return t;
    });
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AtomicInteger generation = new AtomicInteger();
    public volatile List<ResultData> contacts = Collections.emptyList();
    public volatile boolean loaded;

    private ContactLoader() {}

    public static synchronized ContactLoader getInstance() {
        if (instance == null) instance = new ContactLoader();
        return instance;
    }

    /** The digits of a number or query, everything else dropped: "+1 (555) 010" gives "1555010". */
    public static String normalize(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') sb.append(c);
        }
        return sb.toString();
    }

    public static String normalizeNumber(String number) {
        return normalize(number);
    }

    /**
     * Text search, at most limit results: names with a word starting with the query first, then
     * names containing it, then (for a query with digits) numbers containing its digits. Case is
     * ignored; an empty query gives the whole list up to limit.
     */
    public static List<ResultData> search(String query, int limit, List<ResultData> list) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.getDefault());
        if (q.isEmpty()) return new ArrayList<>(list.subList(0, Math.min(limit, list.size())));
        String digits = normalize(q);
        List<ResultData> wordPrefix = new ArrayList<>();
        List<ResultData> nameContains = new ArrayList<>();
        List<ResultData> numberContains = new ArrayList<>();
        for (ResultData c : list) {
            String name = c.name == null ? "" : c.name.toLowerCase(Locale.getDefault());
            if (name.startsWith(q) || name.contains(" " + q)) {
                wordPrefix.add(c);
            } else if (name.contains(q)) {
                nameContains.add(c);
            } else if (!digits.isEmpty()) {
                for (String n : c.normalizedNumbers) {
                    if (n.contains(digits)) {
                        numberContains.add(c);
                        break;
                    }
                }
            }
        }
        List<ResultData> out = new ArrayList<>(wordPrefix);
        appendMatches(out, nameContains);
        appendMatches(out, numberContains);
        return out.size() > limit ? new ArrayList<>(out.subList(0, limit)) : out;
    }

    /** The contacts panel's filter: the same search as {@link #search}. */
    public static List<ResultData> filter(String query, int limit, List<ResultData> list) {
        return search(query, limit, list);
    }

    /** Adds the matches that are not in the list yet, in order. */
    public static void appendMatches(List<ResultData> ranked, List<ResultData> matches) {
        for (ResultData c : matches) {
            if (!ranked.contains(c)) ranked.add(c);
        }
    }
}
