/*
 * Builds the ordered list of music player packages for MediaWidgetActivity, capped at 12 packages
 * that have a launch intent. A comma-separated "custom" preference, when present, replaces
 * discovery entirely. Otherwise candidates come from package manager queries, the bundled
 * music.txt list, the stored "played" list and PlayerClassifier categories. They go into a
 * LinkedHashSet, so a package's first insertion fixes its position and later additions are
 * ignored.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import zennotec.launcher.jarvis.media.MediaWidgetActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MusicPlayerFinder {

	public static volatile String defaultPlayer;
	public static final HashSet MUSIC_CATEGORIES = new HashSet<>(Arrays.asList("music", "entertainment"));
	public static final String[] MEDIA_SERVICE_CLASSES = new String[] { "android.media.browse.MediaBrowserService",
			"androidx.media3.session.MediaSessionService", "androidx.media3.session.MediaLibraryService" };
	/**
	 * Tasks submitted here run one at a time, in submission order.
	 */
	public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public static ArrayList listMusicPlayers(MediaWidgetActivity activity) {
		PackageManager packageManager = activity.getPackageManager();
		// An empty custom string is not null, so it still takes the custom branch, where splitCsv
		// gives an empty list and the result is empty.
		String custom = activity.getSharedPreferences("jarvis_music_players", 0).getString("custom", null);
		List<String> customPlayers = custom == null ? null : splitCsv(custom);
		List<String> ordered;
		if (customPlayers == null) {
			// A package missing from categoryByPackage counts as unclassified (null category) in
			// the filters below.
			PlayerClassifier withCustomLabels = PlayerClassifier.create(activity);
			LinkedHashSet<String> musicApps = new LinkedHashSet<>();
			Intent musicLibraryIntent = new Intent("android.intent.action.MAIN");
			musicLibraryIntent.addCategory("android.intent.category.APP_MUSIC");
			for (ResolveInfo info : packageManager.queryIntentActivities(musicLibraryIntent, 0)) {
				musicApps.add(info.activityInfo.packageName);
			}
			// Known player packages listed in the bundled music.txt
			HashSet<String> listedPlayers = new HashSet<>();
			// A missing or unreadable music.txt is only logged, and discovery continues with an
			// empty set; each line may hold several comma-separated names, which are trimmed, with
			// blanks skipped.
			try (BufferedReader reader = new BufferedReader(
					new InputStreamReader(activity.getAssets().open("music.txt"),
							StandardCharsets.UTF_8))) {
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						break;
					}
					for (String part : line.split(",")) {
						String name = part.trim();
						if (!name.isEmpty()) {
							listedPlayers.add(name);
						}
					}
				}
			} catch (Exception e) {
				Log.w("MusicPlayers", "reading music.txt failed", e);
			}
			LinkedHashSet<String> mediaServiceSet = new LinkedHashSet<>();
			for (String serviceAction : MEDIA_SERVICE_CLASSES) {
				for (ResolveInfo info : packageManager.queryIntentServices(new Intent(serviceAction), 0)) {
					mediaServiceSet.add(info.serviceInfo.packageName);
				}
			}
			for (ResolveInfo info : packageManager
					.queryBroadcastReceivers(new Intent("android.intent.action.MEDIA_BUTTON"), 0)) {
				mediaServiceSet.add(info.activityInfo.packageName);
			}
			LinkedHashSet<String> launchable = new LinkedHashSet<>();
			Intent launcherIntent = new Intent("android.intent.action.MAIN");
			launcherIntent.addCategory("android.intent.category.LAUNCHER");
			for (ResolveInfo info : packageManager.queryIntentActivities(launcherIntent, 0)) {
				launchable.add(info.activityInfo.packageName);
			}
			LinkedHashSet<String> musicLaunchable = new LinkedHashSet<>();
			for (String packageName : launchable) {
				String category = packageName == null ? null
						: (String) withCustomLabels.categoryByPackage.get(packageName);
				if ("music".equals(category)) {
					musicLaunchable.add(packageName);
				}
			}
			// Insertion order sets priority: played players, APP_MUSIC apps, launchable apps named
			// in music.txt, "music" launchable apps that also have a media service, qualifying
			// media-service apps, then the remaining "music" launchable apps.
			LinkedHashSet<String> candidates = new LinkedHashSet<>();
			// Previously played players come first unless classified as something else.
			List<String> played = splitCsv(
					activity.getSharedPreferences("jarvis_music_players", 0).getString("played", null));
			for (String packageName : played) {
				String category = packageName == null ? null
						: (String) withCustomLabels.categoryByPackage.get(packageName);
				if (category != null && !MUSIC_CATEGORIES.contains(category)) {
					continue;
				}
				candidates.add(packageName);
			}
			candidates.addAll(musicApps);
			for (String packageName : launchable) {
				if (listedPlayers.contains(packageName)) {
					candidates.add(packageName);
				}
			}
			for (String packageName : musicLaunchable) {
				if (mediaServiceSet.contains(packageName)) {
					candidates.add(packageName);
				}
			}
			for (String packageName : mediaServiceSet) {
				String category = packageName == null ? null
						: (String) withCustomLabels.categoryByPackage.get(packageName);
				if (category != null && !MUSIC_CATEGORIES.contains(category)) {
					continue;
				}
				// Unclassified media apps only count when they are not system apps.
				if (category == null) {
					try {
						if ((packageManager.getApplicationInfo(packageName, 0).flags
								& ApplicationInfo.FLAG_SYSTEM) != 0) {
							continue;
						}
					} catch (PackageManager.NameNotFoundException e) {
						// A package the manager cannot find is skipped rather than added.
						continue;
					}
				}
				candidates.add(packageName);
			}
			candidates.addAll(musicLaunchable);
			// Removed after every addition, so the launcher's own package is never offered,
			// whichever source listed it.
			candidates.remove(activity.getPackageName());
			ordered = new ArrayList<>(candidates);
		} else {
			ordered = customPlayers;
		}
		ArrayList<String> players = new ArrayList<>();
		// Applies to both branches: repeats, which only the custom list can hold, and packages
		// without a launch intent are skipped, and the loop stops at 12. For example, custom
		// "a,b,a" with both packages launchable gives [a, b].
		for (String packageName : ordered) {
			if (players.contains(packageName)
					|| packageManager.getLaunchIntentForPackage(packageName) == null) {
				continue;
			}
			players.add(packageName);
			if (players.size() >= 12) {
				break;
			}
		}
		return players;
	}

	/**
	 * Splits on commas without trimming and drops empty pieces: "a,,b," gives [a, b], null or ""
	 * gives an empty list, and " a" keeps its leading space.
	 */
	public static ArrayList<String> splitCsv(String value) {
		ArrayList<String> arrayList = new ArrayList<>();
		if (TextUtils.isEmpty(value)) {
			return arrayList;
		}
		for (String str2 : value.split(",")) {
			if (!str2.isEmpty()) {
				arrayList.add(str2);
			}
		}
		return arrayList;
	}

}
