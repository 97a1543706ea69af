/*
 * Puts several launcher jobs behind one Runnable. Each mode casts the untyped target and arguments
 * to the types it expects and runs one job: filling an app folder, loading contacts with keypad
 * search keys, tiling or downloading a wallpaper, or updating icon sync progress. Long-running
 * modes post their results back through a Handler as further runnables. Contact loading posts mode
 * 2 of this same class, which rechecks the load generation before calling the callback. Callers
 * must pair each mode with arguments of the matching types.
 */
package unnamed;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.StaticWallpaperPreviewActivity;
import zennotec.launcher.jarvis.ui.onboarding.IconSyncStage;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Runs one of several background or UI tasks; {@link #mode} selects which one.
 */
public final class TaskRunnable implements Runnable {
	/**
	 * Chooses the job run() performs; values 0 to 6 each have one.
	 */
	public final int mode;
	/**
	 * Object the job acts on. Its required type depends on mode, for example an AppCategoryScreen
	 * for 0 or a Context for 6.
	 */
	public final Object target;
	/**
	 * Mode-specific integer, such as a category index, a load generation, a revealed count or a
	 * wallpaper id.
	 */
	public final int intArg;
	public final Object arg1;
	public final Object arg2;

	/**
	 * All three constructors set the same fields and differ only in parameter order. Mode 1 uses
	 * this one to post mode 2 with the generation, callback and contact list.
	 */
	public TaskRunnable(Object target, int intArg, Object arg1, Object arg2, int mode) {
		this.mode = mode;
		this.target = target;
		this.intArg = intArg;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	public TaskRunnable(Object target, Object arg1, int intArg, Object arg2, int mode) {
		this.mode = mode;
		this.target = target;
		this.arg1 = arg1;
		this.intArg = intArg;
		this.arg2 = arg2;
	}

	public TaskRunnable(Object target, Object arg1, Object arg2, int intArg, int mode) {
		this.mode = mode;
		this.target = target;
		this.arg1 = arg1;
		this.arg2 = arg2;
		this.intArg = intArg;
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 0: {
				// Fills a folder with the apps listed for it and with the apps of its category.
				AppCategoryScreen screen = (AppCategoryScreen) target;
				Context context = screen.context;
				if (context == null) {
					return;
				}
				// arg1 is the folder name. Its asset list is tried first as typed and then in
				// lower case, for example Games.txt and then games.txt.
				String folderName = (String) arg1;
				String packageList = FolderStore.readAssetText(context, folderName + ".txt");
				if (packageList == null) {
					packageList = FolderStore.readAssetText(screen.context, folderName.toLowerCase() + ".txt");
				}
				// intArg indexes the screen's category list. The category name maps to an
				// ApplicationInfo category; an unknown or null name gives CATEGORY_UNDEFINED,
				// which turns off the category pass.
				String categoryName = ((CategoryItem) screen.categories.get(intArg)).name;
				int category;
				if (categoryName != null) {
					switch (categoryName) {
						case "Photos":
							category = ApplicationInfo.CATEGORY_IMAGE;
							break;
						case "Social":
							category = ApplicationInfo.CATEGORY_SOCIAL;
							break;
						case "Transport":
							category = ApplicationInfo.CATEGORY_MAPS;
							break;
						case "Games":
							category = ApplicationInfo.CATEGORY_GAME;
							break;
						case "Music":
							category = ApplicationInfo.CATEGORY_AUDIO;
							break;
						case "Video":
							category = ApplicationInfo.CATEGORY_VIDEO;
							break;
						case "Productivity":
							category = ApplicationInfo.CATEGORY_PRODUCTIVITY;
							break;
						default:
							category = ApplicationInfo.CATEGORY_UNDEFINED;
							break;
					}
				} else {
					category = ApplicationInfo.CATEGORY_UNDEFINED;
				}
				// Work is done only when there is a package list or a known category and the store
				// has the folder. Otherwise only the dialog task is posted.
				if ((packageList != null || category != ApplicationInfo.CATEGORY_UNDEFINED)
						&& FolderStore.hasFolder(screen.context, folderName)) {
					ArrayList<AppFolder> folders = FolderStore.loadFolders(screen.context);
					AppFolder folder = null;
					// Folder names are matched case-insensitively, and the first match wins.
					for (AppFolder candidate : folders) {
						if (candidate.name.equalsIgnoreCase(folderName)) {
							folder = candidate;
							break;
						}
					}
					// If no loaded folder matches, nothing is saved and only the dialog task is
					// posted.
					if (folder == null) {
						screen.handler.post(new ActionListenerB(5, (Dialog) arg2));
						return;
					}
					// With no app list loaded, the folders are saved unchanged.
					if (AllAppsFragment.appList != null) {
						HashSet<String> added = new HashSet<>();
						ArrayList<FolderApp> apps = folder.apps;
						if (packageList != null) {
							// The list is comma-separated; entries are trimmed and empty ones
							// skipped. Each package adds the first app entry with that package
							// name, appended after the folder's existing apps.
							for (String entry : packageList.split(",")) {
								String packageName = entry.trim();
								if (packageName.isEmpty()) {
									continue;
								}
								// Looping over a copy means a change to the shared list during the
								// loop can't break the iteration.
								for (AppEntry3 app : new ArrayList<AppEntry3>(AllAppsFragment.appList)) {
									if (packageName.equals(app.packageName)) {
										UserHandle user = app.user;
										apps.add(new FolderApp(app.packageName, app.className, app.title,
												user != null ? user.toString() : null));
										added.add(packageName);
										break;
									}
								}
							}
						}
						// In the category pass, each app not yet added whose package reports the
						// chosen category joins the folder. For example, with Games, each package
						// whose ApplicationInfo.category is CATEGORY_GAME is added.
						if (category != ApplicationInfo.CATEGORY_UNDEFINED) {
							PackageManager packageManager = screen.context.getPackageManager();
							HashMap<String, Integer> appCategories = new HashMap<>();
							for (AppEntry3 app : new ArrayList<AppEntry3>(AllAppsFragment.appList)) {
								String packageName = app.packageName;
								// Checking added skips packages already taken from the list, and
								// any later entry of a package this pass has already added.
								if (packageName != null && !added.contains(packageName)) {
									Integer appCategory = appCategories.get(packageName);
									// Category lookups are cached per package. A package that
									// can't be looked up is cached as undefined and never matches,
									// because this pass only runs for a defined category.
									if (appCategory == null) {
										appCategory = ApplicationInfo.CATEGORY_UNDEFINED;
										try {
											appCategory = packageManager.getApplicationInfo(packageName, 0).category;
										} catch (Exception ignored) {
										}
										appCategories.put(packageName, appCategory);
									}
									if (appCategory.intValue() == category) {
										UserHandle user = app.user;
										apps.add(new FolderApp(app.packageName, app.className, app.title,
												user != null ? user.toString() : null));
										added.add(packageName);
									}
								}
							}
						}
					}
					// Saving writes back the whole folder list loaded above, so the change to this
					// folder is stored along with the rest.
					FolderStore.saveFolders(screen.context, folders);
					// The dialog passed in arg2 is closed on the screen's handler.
					screen.handler.post(new ActionListenerB(5, (Dialog) arg2));
				} else {
					screen.handler.post(new ActionListenerB(5, (Dialog) arg2));
				}
				return;
			}
			case 1: {
				// Loads all phone contacts and their keypad search keys.
				ContactLoader repository = (ContactLoader) target;
				// intArg is the load generation this task was created with. arg2 may be null when
				// no callback is wanted.
				Context context = (Context) arg1;
				int generation = intArg;
				CallbackAdapter callback = (CallbackAdapter) arg2;
				LinkedHashMap<Long, ContactBuilder> builders = new LinkedHashMap<>();
				Cursor cursor = null;
				List<ResultData> contacts = null;
				try {
					// Each row is one phone number. Starred contacts come first, then rows sorted
					// by localized name, and the LinkedHashMap groups rows by contact id in that
					// order.
					cursor = context.getContentResolver()
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									new String[]{"contact_id", "display_name",
											"photo_thumb_uri", "starred", "times_contacted", "data1",
											"is_super_primary"}, null, null,
									"starred DESC, display_name COLLATE LOCALIZED ASC");
					// A null cursor gives an empty list, and no entries are built.
					if (cursor == null) {
						contacts = Collections.emptyList();
					} else {
						int idColumn = cursor.getColumnIndexOrThrow("contact_id");
						int nameColumn = cursor.getColumnIndexOrThrow("display_name");
						int photoColumn = cursor.getColumnIndexOrThrow("photo_thumb_uri");
						int starredColumn = cursor.getColumnIndexOrThrow("starred");
						int timesContactedColumn = cursor.getColumnIndexOrThrow("times_contacted");
						int numberColumn = cursor.getColumnIndexOrThrow("data1");
						int primaryColumn = cursor.getColumnIndexOrThrow("is_super_primary");
						while (cursor.moveToNext()) {
							String rawNumber = cursor.getString(numberColumn);
							if (rawNumber == null || rawNumber.trim().isEmpty()) {
								continue;
							}
							String number = rawNumber.trim();
							// Numbers that are blank, or that normalize to empty, are skipped.
							String normalized = ContactLoader.normalizeNumber(number);
							if (normalized.isEmpty()) {
								continue;
							}
							long contactId = cursor.getLong(idColumn);
							ContactBuilder builder = builders.get(contactId);
							// The first row seen for a contact sets its name, photo, starred flag
							// and contact count. When the display name is blank, the number is
							// used as the name.
							if (builder == null) {
								builder = new ContactBuilder();
								builder.id = contactId;
								String displayName = cursor.getString(nameColumn);
								if (displayName != null && !displayName.trim().isEmpty()) {
									builder.name = displayName.trim();
								} else {
									builder.name = number;
								}
								builder.photoUri = cursor.getString(photoColumn);
								builder.starred = cursor.getInt(starredColumn) == 1;
								builder.timesContacted = cursor.getInt(timesContactedColumn);
								builders.put(contactId, builder);
							}
							ArrayList<String> numbers = builder.numbers;
							ArrayList<String> normalizedNumbers = builder.normalizedNumbers;
							// Duplicates are detected by normalized form, so two spellings of one
							// number are kept once, in the spelling seen first.
							if (!normalizedNumbers.contains(normalized)) {
								// The primary number goes first.
								if (cursor.getInt(primaryColumn) != 0 && !numbers.isEmpty()) {
									numbers.add(0, number);
									normalizedNumbers.add(0, normalized);
									continue;
								}
								numbers.add(number);
								normalizedNumbers.add(normalized);
							}
						}
					}
				} catch (Exception e) {
					// A failing query is only printed. Because contacts stays null, the contacts
					// gathered before the failure are still built and published.
					e.printStackTrace();
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
				if (contacts == null) {
					ArrayList<ResultData> result = new ArrayList<>(builders.size());
					for (ContactBuilder builder : builders.values()) {
						// Names are split on whitespace. For example, "Ann Lee" yields two keypad
						// words and a keypad name that joins them without a space.
						String[] words = builder.name.split("\\s+");
						ArrayList<String> keypadWords = new ArrayList<>(words.length);
						StringBuilder keypadName = new StringBuilder();
						for (String word : words) {
							// Spell each word as the digits of a phone keypad.
							StringBuilder digits = new StringBuilder(word.length());
							String lower = word.toLowerCase();
							for (int i = 0; i < lower.length(); i++) {
								char ch = lower.charAt(i);
								if (ch >= '0' && ch <= '9') {
									digits.append(ch);
								} else if (ch >= 'a' && ch <= 'z') {
									// Letters a to z index keypadDigits by their offset from 'a'.
									// Digits pass through unchanged, and other characters, such as
									// an apostrophe, are dropped.
									digits.append(ContactLoader.keypadDigits[ch - 'a']);
								}
							}
							String keypadWord = digits.toString();
							// A word with no letters or digits adds nothing to either key.
							if (!keypadWord.isEmpty()) {
								keypadWords.add(keypadWord);
							}
							keypadName.append(keypadWord);
						}
						result.add(new ResultData(builder.id, builder.name, builder.photoUri, builder.starred,
								builder.timesContacted, Collections.unmodifiableList(builder.numbers),
								Collections.unmodifiableList(builder.normalizedNumbers),
								keypadWords.toArray(new String[0]), keypadName.toString()));
					}
					contacts = Collections.unmodifiableList(result);
				}
				// Results of an outdated load are dropped.
				if (generation == repository.generation.get()) {
					repository.contacts = contacts;
					repository.loaded = true;
					if (callback != null) {
						// The callback runs on the main handler as mode 2. That mode checks the
						// generation again, because it can change before the post runs.
						repository.mainHandler.post(new TaskRunnable(repository, generation, callback, contacts, 2));
					}
				}
				return;
			}
			case 2: {
				// Runs on the main handler. The callback receives the list only if the generation
				// still matches at delivery time.
				int current = ((ContactLoader) target).generation.get();
				if (intArg == current) {
					((CallbackAdapter) arg1).onResult((List) arg2);
				}
				return;
			}
			case 3: {
				// Splits the wallpaper bitmap into four quarters.
				TileWallpaperHelper helper = (TileWallpaperHelper) target;
				Bitmap bitmap = ((BitmapDrawable) arg1).getBitmap();
				if (bitmap != null && bitmap.getWidth() > 0) {
					// Integer halving drops the last column or row of odd sizes; for example, a
					// 1081-pixel width gives two 540-pixel quarters.
					int halfWidth = bitmap.getWidth() / 2;
					int halfHeight = bitmap.getHeight() / 2;
					Bitmap topLeft = Bitmap.createBitmap(bitmap, 0, 0, halfWidth, halfHeight);
					Bitmap topRight = Bitmap.createBitmap(bitmap, halfWidth, 0, halfWidth, halfHeight);
					Bitmap bottomLeft = Bitmap.createBitmap(bitmap, 0, halfHeight, halfWidth, halfHeight);
					Bitmap bottomRight = Bitmap.createBitmap(bitmap, halfWidth, halfHeight, halfWidth, halfHeight);
					// The four quarters go to TileApplyTask on the main looper, together with the
					// context from arg2 and intArg.
					new Handler(Looper.getMainLooper())
							.post(new TileApplyTask(helper, topLeft, topRight, bottomLeft, bottomRight,
									(Context) arg2, intArg));
				}
				return;
			}
			case 4: {
				IconSyncStage stage = (IconSyncStage) target;
				int state = stage.state;
				// States 6 and 7 skip the whole update, including scheduling the next step.
				if (state != 7 && state != 6) {
					TextView countView = stage.countView;
					int revealed = intArg;
					countView.setText(String.valueOf(revealed));
					if (stage.total > 0) {
						stage.totalLabel.setText(stage.getResources()
								.getString(R.string.icon_stage_of_total, Integer.valueOf(stage.total)));
						// Progress stops short of full: 50 of 50 gives 1.0, which is capped to
						// 0.98.
						float progress = Math.min(0.98F, (float) revealed / stage.total);
						stage.progressView.setProgress(progress);
					}
					// arg1 holds icon ids and arg2 the drawables at the same indices, so arg2 must
					// be at least as long as arg1.
					List icons = (List) arg1;
					for (int i = 0; i < icons.size(); i++) {
						stage.revealIcon((Integer) icons.get(i), (Drawable) ((List) arg2).get(i));
					}
					// IconSyncTask step 10 follows 400 ms later.
					stage.handler.postDelayed(new IconSyncTask(stage, 10), 400L);
				}
				return;
			}
			case 5: {
				// Loads the preview wallpaper from a local path or downloads it from a URL.
				StaticWallpaperPreviewActivity activity = (StaticWallpaperPreviewActivity) target;
				Handler handler = activity.mainHandler;
				String path = (String) arg1;
				File file;
				// A local path in arg1 takes precedence over the URL in arg2. With neither, the
				// result is still posted, with a null bitmap.
				if (path != null) {
					file = new File(path);
				} else {
					String url = (String) arg2;
					if (url != null) {
						// Each download overwrites a file with the same name in the cache
						// directory.
						File cacheFile = new File(activity.getCacheDir(), "static_wallpaper_preview");
						HttpURLConnection connection = null;
						try {
							connection = (HttpURLConnection) new URL(url).openConnection();
							connection.setConnectTimeout(15000);
							connection.setReadTimeout(30000);
							connection.connect();
							// Any status outside 200 to 299 is treated as a failure.
							if (connection.getResponseCode() / 100 != 2) {
								throw new IOException("HTTP " + connection.getResponseCode());
							}
							long contentLength = connection.getContentLength();
							try (InputStream input = new BufferedInputStream(connection.getInputStream());
									OutputStream output = new FileOutputStream(cacheFile)) {
								byte[] buffer = new byte[8192];
								int lastPercent = -1;
								long written = 0L;
								while (true) {
									int read = input.read(buffer);
									if (read == -1) {
										break;
									}
									output.write(buffer, 0, read);
									written += read;
									// Percent is reported only when the length is known, and only
									// when it changes. For example, 8192 of 200000 bytes gives 4,
									// so at most 101 updates are posted.
									if (contentLength > 0L) {
										int percent = (int) Math.min(100L, written * 100L / contentLength);
										if (percent != lastPercent) {
											handler.post(new ProgressUpdate(percent, 6, activity));
											lastPercent = percent;
										}
									}
								}
								output.flush();
							}
							// An empty download counts as no file.
							file = cacheFile.length() > 0L ? cacheFile : null;
						} catch (Exception e) {
							Log.e("StaticWallPreview", "download failed", e);
							// The partial cache file is removed, so a failed download leaves
							// nothing behind to decode.
							cacheFile.delete();
							file = null;
						} finally {
							if (connection != null) {
								connection.disconnect();
							}
						}
					} else {
						file = null;
					}
				}
				// Decoding runs on the thread executing this task, before the post, and intArg is
				// passed through to the decoder.
				Bitmap bitmap = file != null ? BitmapDecoder.decode(file, intArg) : null;
				// The result goes back on the main handler as PreviewResultTask mode 14, along
				// with the original path and the file used.
				handler.post(new PreviewResultTask(activity, bitmap, path, file, 14));
				return;
			}
			case 6: {
				// Applies the backdrop only while the system wallpaper is still the expected one.
				Context context = (Context) target;
				int wallpaperId;
				try {
					WallpaperManager manager = WallpaperManager.getInstance(context);
					// A non-null WallpaperInfo means a live wallpaper is set, so nothing is
					// applied.
					if (manager.getWallpaperInfo() != null) {
						return;
					}
					// A failure reading the wallpaper is logged and stops the apply.
					wallpaperId = manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
				} catch (Exception e) {
					Log.w("ThemeBackdropWallpaper", "Could not read the current wallpaper", e);
					return;
				}
				// intArg is the expected system wallpaper id. arg2 is read as {width, height}, and
				// only when the ids match.
				if (wallpaperId == intArg) {
					int[] size = (int[]) arg2;
					int width = size[0];
					int height = size[1];
					BackdropWallpaper.apply(context, (Drawable) arg1, width, height);
				}
				return;
			}
			// Modes outside 0 to 6 return without doing anything.
			default:
				// The event upload pass of the transport library, internal to it.
				return;
		}
	}
}
