package zennotec.launcher.jarvis.themes.studio;

import android.content.Context;
import android.content.SharedPreferences;

import zennotec.launcher.jarvis.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ThemeUtils;

/**
 * The Theme Studio free-tier quota.
 *
 * <p>A free user gets a daily budget of {@link #FREE_PICKS_PER_DAY} channel <b>picks</b> and
 * {@link #FREE_ROLLS_PER_DAY} harmony <b>rolls</b>, refilled the next day.
 * {@link #unlimited Unlimited users} ({@code ThemeUtils.hasUnlimitedAccess}) have no limits and no
 * usage is recorded for them.
 *
 * <p>Storage: the day is a {@code yyyyMMdd} stamp and the used counts are stored beside it in the
 * app's SharedPreferences; both counts are reset when the day changes.
 */
public final class ThemeStudioQuota {
    /** FREE channel picks granted per day. */
    public static final int FREE_PICKS_PER_DAY = 10;
    /** FREE harmony rolls granted per day. */
    public static final int FREE_ROLLS_PER_DAY = 5;

    private static final String KEY_DAY   = "ts_quota_day";
    private static final String KEY_PICKS = "ts_quota_picks";
    private static final String KEY_ROLLS = "ts_quota_rolls";

    private ThemeStudioQuota() {
    }

    /** True while the user can still change a channel this day. */
    public static boolean canPick(Context ctx) {
        return picksLeft(ctx) > 0;
    }

    /** True while the user can still roll the harmony this day. */
    public static boolean canRoll(Context ctx) {
        return rollsLeft(ctx) > 0;
    }

    /** Record one spent pick against today's budget (no-op for unlimited users). */
    public static void consumePick(Context ctx) {
        consume(ctx, KEY_PICKS);
    }

    /** Record one spent roll against today's budget (no-op for unlimited users). */
    public static void consumeRoll(Context ctx) {
        consume(ctx, KEY_ROLLS);
    }

    /** Picks remaining today (effectively unbounded for unlimited users). */
    public static int picksLeft(Context ctx) {
        // Integer.MAX_VALUE stands for no limit; callers only compare against 0, so no arithmetic
        // overflows.
        if (unlimited(ctx)) return Integer.MAX_VALUE;
        // The clamp keeps stored counts above the budget from going negative. Example: 12 used
        // picks gives 0, not -2.
        return Math.max(0, FREE_PICKS_PER_DAY - used(ctx, KEY_PICKS));
    }

    /** Whether this user has no quota to burn ({@code ThemeUtils.hasUnlimitedAccess}). */
    public static boolean unlimited(Context ctx) {
        return ThemeUtils.hasUnlimitedAccess(ctx);
    }

    /** Rolls remaining today (effectively unbounded for unlimited users). */
    public static int rollsLeft(Context ctx) {
        if (unlimited(ctx)) return Integer.MAX_VALUE;
        return Math.max(0, FREE_ROLLS_PER_DAY - used(ctx, KEY_ROLLS));
    }

    /** Today's day stamp; a new stamp is the daily reset. */
    private static String today() {
        // Locale.US keeps the stamp in ASCII digits on any device locale. The date follows the
        // device's default time zone, so the reset is at local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * Shared increment: a fresh day resets BOTH counters and rewrites the stamp; unlimited users
     * never touch storage.
     */
    private static void consume(Context ctx, String key) {
        if (unlimited(ctx)) return;
        SharedPreferences p = MyApplication.getPrefs(ctx);
        String now = today();
        // A missing stamp reads as "" and never matches, so the first use is treated as a new day.
        boolean sameDay = now.equals(p.getString(KEY_DAY, ""));
        SharedPreferences.Editor e = p.edit();
        // Both counters are zeroed because rewriting the stamp would otherwise make the other
        // key's count from an earlier day count as today's.
        if (!sameDay) e.putString(KEY_DAY, now).putInt(KEY_ROLLS, 0).putInt(KEY_PICKS, 0);
        // Example: with 3 picks used today the value stored is 4; on a new day it is 1.
        int used = (sameDay ? p.getInt(key, 0) : 0) + 1;
        e.putInt(key, used).apply();
    }

    /** How many of a budget have been spent this day (0 once the stamp is from another day). */
    private static int used(Context ctx, String key) {
        SharedPreferences p = MyApplication.getPrefs(ctx);
        // A stale stamp reads as 0 without writing anything; the reset is only stored on the next
        // consume.
        if (!today().equals(p.getString(KEY_DAY, ""))) return 0;
        return p.getInt(key, 0);
    }
}
