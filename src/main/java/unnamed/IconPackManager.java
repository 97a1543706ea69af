/*
 * Keeps a process-wide list of promoted icon packs fetched as JSON, backed by a file on disk and
 * ETag revalidation. refresh is the entry point. When the list is missing or at least
 * CACHE_MAX_AGE old, it calls fetchPacks, which downloads the JSON, validates it with parsePacks,
 * writes the file and swaps cachedPacks. loadCache can seed cachedPacks from that file beforehand.
 * preloadImages then schedules a PreloadTask on the main thread with image URLs of packs whose
 * apps are not installed. fetchPacks does blocking network and file I/O.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class IconPackManager {
    /**
     * refresh fetches again once this much time has passed since lastFetchTime.
     */
    public static final long CACHE_MAX_AGE = TimeUnit.HOURS.toMillis(24);
    /**
     * Each of these executors runs its tasks one at a time, in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory2(0));
    public static final ExecutorService ioExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory2(1));
    /**
     * Stays null until loadCache or a successful fetch sets it. Lists placed here come from
     * parsePacks and are unmodifiable, and the volatile field lets readers see a whole swapped
     * list.
     */
    public static volatile List cachedPacks;
    /**
     * Epoch millis of the last good fetch or 304, or the cache file's modification time after
     * loadCache.
     */
    public static volatile long lastFetchTime;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final List DEFAULT_PACKAGES = Arrays.asList(
            "com.zennotec.graffiti.iconpack",
            "com.zennotec.fluffy.iconpack",
            "com.zennotec.skeuomorphic.iconpack",
            "com.zennotec.chromaline");
    public static final long LONG_DELAY = TimeUnit.MINUTES.toMillis(10);
    public static final long SHORT_DELAY = TimeUnit.SECONDS.toMillis(5);
    public static final long RETRY_DELAY = TimeUnit.MINUTES.toMillis(1);
    public static final long TIMEOUT = TimeUnit.SECONDS.toMillis(5);

    /**
     * Default package names come first and cached ones follow. The LinkedHashSet keeps that order
     * and drops repeats, so a cached pack that is also a default appears once.
     */
    public static LinkedHashSet collectPackageNames() {
        LinkedHashSet packageNames = new LinkedHashSet(DEFAULT_PACKAGES);
        List packs = cachedPacks;
        if (packs != null) {
            Iterator it = packs.iterator();
            while (it.hasNext()) packageNames.add(((IconPack) it.next()).packageName);
        }
        return packageNames;
    }

    /**
     * Keeps packs whose app is not installed, plus the pack matching keepPackage even when
     * installed. A null keepPackage never matches. A null list yields an empty list, not null.
     */
    public static ArrayList filterInstalled(Context context, List packs, String keepPackage) {
        ArrayList result = new ArrayList();
        if (packs == null) return result;
        for (IconPack iconPack : (List<IconPack>) packs) {
            if (iconPack.packageName.equals(keepPackage) || !isInstalled(context, iconPack.packageName)) {
                result.add(iconPack);
            }
        }
        return result;
    }

    /**
     * Returns null when the sub-object or its "u" field is missing or the URL is not https;
     * otherwise an ImageRef for that URL.
     */
    public static ImageRef parseIcon(JSONObject json, String key) {
        JSONObject imageJson = json.optJSONObject(key);
        String url = imageJson != null ? imageJson.optString("u", null) : null;
        ImageRef imageRef = null;
        if (url != null && !url.startsWith("https://")) url = null;
        if (url != null) {
            imageJson.optInt("w");
            imageJson.optInt("h");
            imageRef = new ImageRef(url, 1);
        }
        return imageRef;
    }

    /**
     * Any lookup failure, not only an unknown package, is treated as not installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /**
     * pack_key is left out when null. user_tier is "prime" for premium users and "free" otherwise.
     */
    public static Bundle buildBundle(Context context, String targetPackage, String packKey, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("target_package", targetPackage);
        if (packKey != null) bundle.putString("pack_key", packKey);
        bundle.putString("user_tier", NotificationFlags.isPremiumUser(context) ? "prime" : "free");
        return bundle;
    }

    /**
     * null means unusable input: an empty string or any parse error, such as a missing "packs"
     * array. An empty list means the feed is disabled. The "packs" array is read before the
     * "enabled" check, so even a disabled feed must contain it.
     */
    public static List parsePacks(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            JSONObject root = new JSONObject(json);
            JSONArray packArray = root.getJSONArray("packs");
            ArrayList result = new ArrayList();
            if (!root.optBoolean("enabled", true)) return Collections.unmodifiableList(result);
            Set seenPackages = new LinkedHashSet();
            for (int i = 0; i < packArray.length(); i++) {
                JSONObject packJson = packArray.optJSONObject(i);
                if (packJson != null) {
                    String packageName = packJson.optString("package");
                    // The package name needs at least two dotted identifier segments, so "a.b"
                    // passes and "ab" fails. seenPackages.add runs before the name and key checks
                    // and before the icon count, so a package is claimed by its first well-formed
                    // occurrence even if that entry is later rejected, and later duplicates are
                    // skipped.
                    if (packageName.matches("[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z][a-zA-Z0-9_]*)+") && seenPackages.add(packageName) && !TextUtils.isEmpty(packJson.optString("name")) && !TextUtils.isEmpty(packJson.optString("key"))) {
                        ArrayList icons = new ArrayList();
                        JSONArray iconArray = packJson.optJSONArray("icons");
                        for (int j = 0; iconArray != null && j < iconArray.length(); j++) {
                            JSONObject iconJson = iconArray.optJSONObject(j);
                            String url = iconJson != null ? iconJson.optString("u", null) : null;
                            // Icons without an https URL are skipped, not treated as an error.
                            if (url != null && !url.startsWith("https://")) url = null;
                            if (url != null) icons.add(new StringPair(url, iconJson.optString("label")));
                        }
                        // A pack needs at least four usable icons, which is also the most
                        // preloadImages takes per pack.
                        if (icons.size() >= 4) {
                            result.add(new IconPack(packJson, icons, parseIcon(packJson, "storeIcon"), parseIcon(packJson, "wallpaper"), parseIcon(packJson, "band")));
                        }
                    }
                }
            }
            return Collections.unmodifiableList(result);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does nothing once a list is cached. Unreadable or invalid files leave cachedPacks null.
     */
    public static void loadCache(File file) {
        String content;
        if (cachedPacks != null) return;
        try {
            content = file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            content = null;
        }
        List packs = parsePacks(content);
        // cachedPacks is checked again so that a fetch which finished during the file read is not
        // overwritten. The age comes from the file's modification time, so refresh measures from
        // the last write or 304 touch.
        if (packs != null && cachedPacks == null) {
            cachedPacks = packs;
            lastFetchTime = file.lastModified();
        }
    }

    /**
     * Returns the new list only when it differs from the previous one. It returns null on network
     * or parse failure, on 304, on an unchanged list and on oversized bodies.
     */
    public static List fetchPacks(Context context, File file) {
        SharedPreferences preferences = context.getSharedPreferences("zennotec_icon_packs", 0);
        // An ETag is sent only when a list is already cached, because a 304 carries no body to
        // rebuild from.
        String etag = cachedPacks != null ? preferences.getString("etag", null) : null;
        HttpURLConnection connection = null;
        FetchResult result = null;
        try {
            // The endpoint can be replaced through the "jarvis.iconpacks.url" system property.
            connection = (HttpURLConnection) new URL(System.getProperty("jarvis.iconpacks.url", "https://api.iconpacks.example/api/icon-packs?app=jarvis")).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            if (etag != null) connection.setRequestProperty("If-None-Match", etag);
            int responseCode = connection.getResponseCode();
            // On 304 the stored ETag is reused and the current list stays in place.
            if (responseCode == 304) {
                result = new FetchResult(null, etag, true);
            } else if (responseCode >= 200 && responseCode < 300) {
                try (InputStream inputStream = connection.getInputStream()) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[16384];
                    // Responses larger than 2 MiB are dropped.
                    do {
                        int read = inputStream.read(chunk);
                        // A read of -1 at end of stream, or of 0, ends the body, which is decoded
                        // as UTF-8 and paired with the response's ETag header.
                        if (read <= 0) {
                            result = new FetchResult(buffer.toString("UTF-8"), connection.getHeaderField("ETag"), false);
                            break;
                        }
                        buffer.write(chunk, 0, read);
                    } while (buffer.size() <= 2097152);
                }
            }
        } catch (Exception e) {
            result = null;
        } finally {
            // The connection is released on every path, including exceptions.
            if (connection != null) connection.disconnect();
        }
        if (result == null) return null;
        if (result.notModified) {
            lastFetchTime = System.currentTimeMillis();
            // The file's modification time is touched so that a later loadCache treats the
            // revalidated cache as fresh.
            file.setLastModified(lastFetchTime);
            return null;
        }
        List packs = parsePacks(result.body);
        // An unparsable body leaves the list, file, ETag and lastFetchTime untouched.
        if (packs == null) return null;
        lastFetchTime = System.currentTimeMillis();
        String body = result.body;
        if (body != null) {
            // Writing to a temp file and renaming it keeps a reader from seeing a half-written
            // cache file. If the rename fails, the temp file is deleted and the old file stays.
            File tempFile = new File(file.getPath() + ".tmp");
            boolean written;
            try (FileOutputStream out = new FileOutputStream(tempFile)) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
                written = true;
            } catch (Exception e) {
                written = false;
            }
            if (written && !tempFile.renameTo(file)) tempFile.delete();
        }
        // The ETag is saved only after the body has been validated and written.
        preferences.edit().putString("etag", result.etag).apply();
        List previous = cachedPacks;
        cachedPacks = packs;
        // Uses List.equals, so an unchanged feed still replaces the cached list but reports null.
        return !packs.equals(previous) ? packs : null;
    }

    /**
     * Gathers up to four icon URLs plus the cover image of each pack whose app is not installed.
     * If there are none, or Glide fails to initialise with a RuntimeException, nothing is posted.
     */
    public static void preloadImages(Context context, long delayMillis) {
        ArrayList urls = new ArrayList();
        List packs = filterInstalled(context, cachedPacks, null);
        for (int i = 0; i < packs.size(); i++) {
            IconPack iconPack = (IconPack) packs.get(i);
            int iconIndex = 0;
            while (iconIndex < 4 && iconIndex < iconPack.icons.size()) {
                urls.add(((StringPair) iconPack.icons.get(iconIndex)).first);
                iconIndex++;
            }
            ImageRef imageRef = iconPack.coverImage;
            if (imageRef != null) urls.add(imageRef.url);
        }
        if (urls.isEmpty()) return;
        try {
            com.bumptech.glide.Glide.get(context);
        } catch (RuntimeException e) {
            return;
        }
        // The PreloadTask runs on the main looper after delayMillis.
        mainHandler.postDelayed(new PreloadTask(urls, context), delayMillis);
    }

    /**
     * Fetches when nothing is cached or the cache is at least 24 hours old. For example, a last
     * fetch 25 hours ago triggers a fetch, while one 2 hours ago goes straight to preloading.
     */
    public static void refresh(Context context, boolean retryOnFailure) {
        if (cachedPacks == null || System.currentTimeMillis() - lastFetchTime >= CACHE_MAX_AGE) {
            File file = new File(context.getNoBackupFilesDir(), "zennotec_icon_packs.json");
            fetchPacks(context, file);
            // When no list exists even after fetching, preloading is skipped. With retryOnFailure
            // set, a RunnableTask is posted after RETRY_DELAY, one minute. A stale list whose
            // refetch failed still goes on to preload.
            if (cachedPacks == null) {
                if (retryOnFailure) mainHandler.postDelayed(new RunnableTask(context, 3), RETRY_DELAY);
                return;
            }
        }
        preloadImages(context, 0L);
    }
}
