/*
 * Runs one of thirteen branches, picked by taskType, using six untyped slots that the constructors
 * fill. Each typed constructor fixes the type and places its arguments in its own slot order, so
 * run must cast every slot back to what that constructor stored. The two generic constructors
 * leave the type and the slot meaning to the caller. Some branches hand work on: case 5 sends a
 * type 4 task to the UI thread, and case 9 posts a type 10 task to the main looper, with the slots
 * rearranged.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentCallbacks;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.graphics.drawable.IconCompat;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.icons.IconStudioActivity;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;
import zennotec.launcher.jarvis.settings.ThemePreviewActivity;
import zennotec.launcher.jarvis.themes.JarvisTheme;
import zennotec.launcher.jarvis.utils.MyFirebaseMessagingService;
import zennotec.launcher.jarvis.wallpapers.filter.WallpaperFilterBar;

import com.google.android.material.imageview.ShapeableImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class TaskRunnable5 implements Runnable {
	/**
	 * Any value outside 0 to 11 goes to the default weather-location branch.
	 */
	public final int taskType;
	/**
	 * The slot meanings differ per type, so read the constructor that set them, not the field
	 * names.
	 */
	public final Object key;
	public final Object label;
	public final Object owner;
	public final Object firstExtra;
	public final Object secondExtra;

	/**
	 * The caller chooses the type, and nothing checks that the slots match what that case casts.
	 * Case 5 uses this form for its type 4 task because an activity is a ComponentCallbacks and
	 * the clip id and path are strings.
	 */
	public TaskRunnable5(ComponentCallbacks callbacks, String keyText, String labelText, Object first, Object second, int type) {
		this.taskType = type;
		this.key = keyText;
		this.label = labelText;
		this.owner = callbacks;
		this.firstExtra = first;
		this.secondExtra = second;
	}

	/**
	 * Type 0 stores the key that was loaded in label and the drawable in secondExtra.
	 */
	public TaskRunnable5(String requestKey, IconSlot previewRow, ImageView imageView, Drawable drawable, String loadedKey) {
		this.taskType = 0;
		this.key = requestKey;
		this.owner = previewRow;
		this.firstExtra = imageView;
		this.secondExtra = drawable;
		this.label = loadedKey;
	}

	/**
	 * Used by case 9 for its type 10 task and by callers of type 7. The argument order must line
	 * up with the casts in the target case.
	 */
	public TaskRunnable5(Object keyValue, Object labelValue, Object ownerValue, Object firstExtra, Object secondExtra, int type) {
		this.taskType = type;
		this.key = keyValue;
		this.label = labelValue;
		this.owner = ownerValue;
		this.firstExtra = firstExtra;
		this.secondExtra = secondExtra;
	}

	/**
	 * Type 9 stores the activity in label, the image path in key and the dispatcher in
	 * secondExtra. Case 9 passes the dispatcher on as the filter bar's listener.
	 */
	public TaskRunnable5(ParallaxPreviewActivity parallaxPreviewActivity, String imagePath, WallpaperFilterBar wallpaperFilterBar, WallpaperFilterSettings wallpaperFilterSettings, TaskDispatcher taskDispatcher) {
		this.taskType = 9;
		this.label = parallaxPreviewActivity;
		this.key = imagePath;
		this.owner = wallpaperFilterBar;
		this.firstExtra = wallpaperFilterSettings;
		this.secondExtra = taskDispatcher;
	}

	/**
	 * Type 3 stores the activity in label, the component in owner, the recipe in secondExtra and
	 * the target view in firstExtra.
	 */
	public TaskRunnable5(IconStudioActivity iconStudioActivity, ComponentName componentName, String packKey, IconRecipe iconRecipe, ImageView imageView) {
		this.taskType = 3;
		this.label = iconStudioActivity;
		this.owner = componentName;
		this.key = packKey;
		this.secondExtra = iconRecipe;
		this.firstExtra = imageView;
	}

	/**
	 * Type 11 stores two pairs of package key and icon list, one pair for each preview row.
	 */
	public TaskRunnable5(ThemeIconsChooserDialog themeIconsChooserDialog, ArrayList originalIcons, String originalPackage, ArrayList jarvisIcons, String jarvisPackage) {
		this.taskType = 11;
		this.owner = themeIconsChooserDialog;
		this.firstExtra = originalIcons;
		this.key = originalPackage;
		this.secondExtra = jarvisIcons;
		this.label = jarvisPackage;
	}

	/**
	 * Type 6 stores the title in label and the body in secondExtra. Type 7 instead comes through
	 * the generic constructor, where label is the wallpaper type and firstExtra is the title.
	 */
	public TaskRunnable5(MyFirebaseMessagingService myFirebaseMessagingService, String imageUrl, JarvisTheme jarvisTheme, String title, String body) {
		this.taskType = 6;
		this.owner = myFirebaseMessagingService;
		this.key = imageUrl;
		this.firstExtra = jarvisTheme;
		this.label = title;
		this.secondExtra = body;
	}

	/**
	 * Type 12 is handled by the default branch.
	 */
	public TaskRunnable5(String locationName, Context context, String locationDetail, ForwardingCallback forwardingCallback, ActionDialog actionDialog) {
		this.taskType = 12;
		this.key = locationName;
		this.owner = context;
		this.label = locationDetail;
		this.firstExtra = forwardingCallback;
		this.secondExtra = actionDialog;
	}

	@Override
	public final void run() {
		switch (this.taskType) {
			case 0: {
				String requestKey = (String) this.key;
				IconSlot previewRow = (IconSlot) this.owner;
				ImageView imageView = (ImageView) this.firstExtra;
				Drawable drawable = (Drawable) this.secondExtra;
				String loadedKey = (String) this.label;
				// Only apply the result if the row still expects this key
				if (requestKey.equals(previewRow.boundPackage)) {
					imageView.setImageDrawable(drawable);
					// Records which key the view now shows. When the row has since been bound to
					// another package, the result is dropped and both the view and the key stay
					// unchanged.
					previewRow.displayedKey = loadedKey;
					return;
				}
				return;
			}
			case 1: {
				HomeFragment homeFragment = (HomeFragment) this.owner;
				// Does nothing once the fragment is detached or has no context, because the icon
				// load needs a context.
				if (homeFragment.isAdded()) {
					Context context = homeFragment.context;
					if (context != null) {
						ThemeUtils.loadAppIcon(context, (String) this.key, (String) this.label, homeFragment.lastTitle, (ImageView) this.firstExtra, (UserHandle) this.secondExtra);
						return;
					}
					return;
				}
				return;
			}
			// Same as case 1, but with a ShapeableImageView as the target.
			case 2: {
				HomeFragment homeFragment = (HomeFragment) this.owner;
				if (homeFragment.isAdded()) {
					Context context = homeFragment.context;
					if (context != null) {
						ThemeUtils.loadAppIcon(context, (String) this.key, (String) this.label, homeFragment.lastTitle, (ShapeableImageView) this.firstExtra, (UserHandle) this.secondExtra);
						return;
					}
					return;
				}
				return;
			}
			case 3: {
				ComponentName componentName = (ComponentName) this.owner;
				IconStudioActivity iconStudioActivity = (IconStudioActivity) this.label;
				String[] suggestedPackages = IconStudioActivity.suggestedPackages;
				// The getClass() call only serves to throw at once if the activity slot is null.
				iconStudioActivity.getClass();
				String packageName = componentName.getPackageName();
				String className = componentName.getClassName();
				String packKey = (String) this.key;
				IconRecipe iconRecipe = (IconRecipe) this.secondExtra;
				ImageView imageView = (ImageView) this.firstExtra;
				Drawable drawable = IconUtils2.loadPackageIcon(iconStudioActivity, packageName, className, packKey, iconRecipe, true);
				// A null icon ends the task, with nothing cached or posted.
				if (drawable != null) {
					// Only the default_app pack with a valid mask shape is reshaped. The icon is
					// drawn into a bitmap 68 dp across (converted by dpToPx), masked in place and
					// wrapped again as a BitmapDrawable.
					if ("default_app".equals(packKey) && MiscUtils.isValidShape(iconRecipe.mask)) {
						String mask = iconRecipe.mask;
						Bitmap bitmap = IconUtils2.drawableToBitmap(AppUiUtils.dpToPx(iconStudioActivity, 68.0f), drawable);
						MiscUtils.applyShapeMask(mask, bitmap);
						drawable = new BitmapDrawable(iconStudioActivity.getResources(), bitmap);
					}
					// The icon is cached under its pack key first, then the view is set through
					// mainHandler instead of directly from this task.
					iconStudioActivity.packIconCache.put(packKey, drawable);
					iconStudioActivity.mainHandler.post(new PostImageRunnable(imageView, drawable, 1));
					return;
				}
				return;
			}
			case 4: {
				// When case 5 posts this task, key holds the final clip id, label the video path,
				// firstExtra the thumbnail path and owner the preview.
				String clipId = (String) this.key;
				LiveWallpaperPreview liveWallpaperPreview = (LiveWallpaperPreview) this.owner;
				// The fields are set before applyLiveWallpaper is called with the same path.
				liveWallpaperPreview.ownClipId = clipId;
				liveWallpaperPreview.wallPath = (String) this.label;
				liveWallpaperPreview.wallThumb = (String) this.firstExtra;
				// secondExtra is null when the clip has no thumbnail or it could not be decoded.
				WallpaperFilterSettings.VIDEO_FILTER.computeLuminanceRange(liveWallpaperPreview, (Bitmap) this.secondExtra);
				liveWallpaperPreview.applyLiveWallpaper((String) this.label);
				return;
			}
			case 5: {
				LiveWallpaperPreview liveWallpaperPreview = (LiveWallpaperPreview) this.owner;
				liveWallpaperPreview.getClass();
				String videoPath = (String) this.label;
				// label holds the video path. A clip that is already stored keeps this file. A
				// staged clip replaces it with the moved file below.
				File file = videoPath != null ? new File(videoPath) : null;
				String clipId = (String) this.key;
				// For a clip that is already stored, firstExtra is its thumbnail path. For a staged
				// clip, the path is only known after the move.
				String thumbPath = "own_video_staged".equals(clipId) ? null : (String) this.firstExtra;
				if ("own_video_staged".equals(clipId)) {
					// Move the staged clip (and its thumbnail) into the own-video library
					OwnVideoClip ownVideoClip = null;
					if (videoPath != null) {
						File stagedFile = new File(videoPath);
						Context context = (Context) this.secondExtra;
						// The move happens only for a non-empty regular file in the own-video
						// directory whose name starts with own_next_. Any other path leaves
						// ownVideoClip null and leads to the error branch.
						if (ParcelWriter.getOwnVideoDir(context).equals(stagedFile.getParentFile()) && stagedFile.getName().startsWith("own_next_") && stagedFile.isFile() && stagedFile.length() != 0) {
							// The new name is clip_ followed by the current milliseconds, for
							// example clip_12345.mp4, in the same directory.
							StringBuilder adjustedTag = new StringBuilder("clip_");
							adjustedTag.append(System.currentTimeMillis());
							File clipFile = new File(ParcelWriter.getOwnVideoDir(context), StringUtils.concat(adjustedTag.toString(), ".mp4"));
							if (stagedFile.renameTo(clipFile)) {
								File thumbFile = ParcelWriter.getThumbnailFile(clipFile);
								// If the staged thumbnail cannot be renamed next to the clip, a
								// new thumbnail is generated from the moved clip.
								if (!ParcelWriter.getThumbnailFile(stagedFile).renameTo(thumbFile)) {
									ParcelWriter.createThumbnail(clipFile, thumbFile);
								}
								ownVideoClip = ParcelWriter.loadClip(clipFile);
							} else {
								Log.w("OwnVideoStore", "Could not move the staged clip into the library");
							}
						}
					}
					// A failed check, rename or load shows an error on the UI thread and stops. On
					// success, the stored clip's id, video file and thumbnail path (only if that
					// file exists) replace the staged values.
					if (ownVideoClip == null) {
						liveWallpaperPreview.runOnUiThread(new ShowErrorRunnable(liveWallpaperPreview, 1));
						return;
					}
					File thumbnailFile = ownVideoClip.thumbFile;
					thumbPath = thumbnailFile.isFile() ? thumbnailFile.getAbsolutePath() : null;
					clipId = ownVideoClip.id;
					file = ownVideoClip.videoFile;
				}
				// The thumbnail is decoded before switching threads and may be null. The type 4
				// task built next gets the clip id as key, the path as label, the thumbnail path
				// as firstExtra and the bitmap as secondExtra, matching case 4's casts.
				Bitmap thumbnail = thumbPath != null ? BitmapFactory.decodeFile(thumbPath) : null;
				liveWallpaperPreview.runOnUiThread(new TaskRunnable5(liveWallpaperPreview, clipId, file.getAbsolutePath(), thumbPath, thumbnail, 4));
				return;
			}
			case 6: {
				String imageUrl = (String) this.key;
				JarvisTheme jarvisTheme = (JarvisTheme) this.firstExtra;
				MyFirebaseMessagingService messagingService = (MyFirebaseMessagingService) this.owner;
				Bitmap bitmap = null;
				// A download that fails or throws only logs and leaves bitmap null, so the
				// notification is still shown, without a picture.
				if (imageUrl != null) {
					try {
						Log.d("FCM_DEBUG", "Attempting to download image: " + imageUrl);
						bitmap = MyFirebaseMessagingService.downloadBitmap(imageUrl);
						Log.d("FCM_DEBUG", "Image download result: " + (bitmap != null ? "success" : "failed"));
					} catch (Exception ex) {
						Log.e("FCM_DEBUG", "Image download failed", ex);
					}
				}
				try {
					NotificationManager notificationManager = (NotificationManager) messagingService.getSystemService(Context.NOTIFICATION_SERVICE);
					// Recreating a channel with an existing id does not add a second one, so the
					// channel is created before every notification.
					notificationManager.createNotificationChannel(new NotificationChannel("jarvis_theme_channel", "Jarvis Themes", NotificationManager.IMPORTANCE_HIGH));
					Intent intent = new Intent(messagingService, ThemePreviewActivity.class);
					intent.putExtra("extra_theme", jarvisTheme);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The request code is the hash of the theme id, so notifications for the same
					// theme share one PendingIntent slot. ONE_SHOT lets that intent be sent only
					// once.
					PendingIntent activity = PendingIntent.getActivity(messagingService, jarvisTheme.getId().hashCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
					NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(messagingService, "jarvis_theme_channel");
					notificationBuilder.setSmallIcon(R.drawable.ic_notification);
					String title = (String) this.label;
					// A missing title or body falls back to fixed text for the collapsed view.
					if (title == null) {
						title = "New Theme Available";
					}
					notificationBuilder.setContentTitle(title);
					String body = (String) this.secondExtra;
					String text = body != null ? body : "Tap to preview";
					notificationBuilder.setContentText(text);
					notificationBuilder.setAutoCancel(true);
					notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
					notificationBuilder.setContentIntent(activity);
					if (bitmap != null) {
						NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
						bigPictureStyle.bigPicture(bitmap);
						// The summary uses the raw body, which may be null, not the fallback text.
						bigPictureStyle.setSummaryText(body);
						notificationBuilder.setStyle(bigPictureStyle);
						notificationBuilder.setLargeIcon(bitmap);
					}
					// The id is the current time in milliseconds truncated to int, so each call
					// posts a new notification instead of replacing an earlier one.
					notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
					Log.d("FCM_DEBUG", "Notification shown successfully!");
					return;
				} catch (Exception ex) {
					Log.e("FCM_DEBUG", "Failed to show notification", ex);
					return;
				}
			}
			case 7: {
				String imageUrl = (String) this.key;
				// Same flow as case 6, for wallpapers. Here label is the wallpaper type,
				// firstExtra the title and secondExtra the body.
				String wallpaperType = (String) this.label;
				MyFirebaseMessagingService messagingService = (MyFirebaseMessagingService) this.owner;
				Bitmap bitmap = null;
				if (imageUrl != null) {
					try {
						Log.d("FCM_DEBUG", "Attempting to download image: " + imageUrl);
						bitmap = MyFirebaseMessagingService.downloadBitmap(imageUrl);
						Log.d("FCM_DEBUG", "Image download result: " + (bitmap != null ? "success" : "failed"));
					} catch (Exception ex) {
						Log.e("FCM_DEBUG", "Image download failed", ex);
					}
				}
				try {
					NotificationManager notificationManager = (NotificationManager) messagingService.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.createNotificationChannel(new NotificationChannel("jarvis_wallpaper_channel", "Jarvis Wallpapers", NotificationManager.IMPORTANCE_HIGH));
					Intent intent = new Intent(messagingService, WallpaperContainerActivity.class);
					// The type parallax, in any letter case, opens tab 2. Anything else, null
					// included, opens tab 1.
					intent.putExtra("start_tab", "parallax".equalsIgnoreCase(wallpaperType) ? 2 : 1);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// A null type throws on hashCode here. The catch below logs it and no
					// notification is shown.
					PendingIntent activity = PendingIntent.getActivity(messagingService, wallpaperType.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
					NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(messagingService, "jarvis_wallpaper_channel");
					notificationBuilder.setSmallIcon(R.drawable.ic_notification);
					String title = (String) this.firstExtra;
					if (title == null) {
						title = "New Wallpaper Available";
					}
					notificationBuilder.setContentTitle(title);
					String body = (String) this.secondExtra;
					String text = body != null ? body : "Tap to explore";
					notificationBuilder.setContentText(text);
					notificationBuilder.setAutoCancel(true);
					notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
					notificationBuilder.setContentIntent(activity);
					if (bitmap != null) {
						NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
						bigPictureStyle.bigPicture(bitmap);
						bigPictureStyle.setSummaryText(body);
						notificationBuilder.setStyle(bigPictureStyle);
						notificationBuilder.setLargeIcon(bitmap);
					}
					notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
					Log.d("FCM_DEBUG", "Wallpaper notification shown successfully!");
					return;
				} catch (Exception ex) {
					Log.e("FCM_DEBUG", "Failed to show wallpaper notification", ex);
					return;
				}
			}
			case 8: {
				// key holds the full app list and label the visible subset. The static lists are
				// cleared and refilled in place, so any code holding those same list objects sees
				// the new contents.
				ArrayList visibleApps = (ArrayList) this.label;
				View view = (View) this.owner;
				Context context = (Context) this.secondExtra;
				try {
					// appList and filteredApps are refilled only when they exist, while
					// AppEntry3.items is always refilled.
					if (AllAppsFragment.appList != null) {
						AllAppsFragment.appList.clear();
						AllAppsFragment.appList.addAll((ArrayList) this.key);
					}
					AppEntry3.items.clear();
					AppEntry3.items.addAll(visibleApps);
					if (AllAppsFragment.filteredApps != null) {
						AllAppsFragment.filteredApps.clear();
						AllAppsFragment.filteredApps.addAll(visibleApps);
					}
					// The adapter gets the refreshed filtered list only when both the adapter and
					// the list exist.
					if (AllAppsFragment.adapter != null && AllAppsFragment.filteredApps != null) {
						AllAppsFragment.adapter.setItems(AllAppsFragment.filteredApps);
					}
					// Once the lists are in place, the content view is shown and the optional
					// loading view hidden. Then other views are told through a local broadcast and
					// direct refresh calls.
					view.setVisibility(View.VISIBLE);
					View loadingView = (View) this.firstExtra;
					if (loadingView != null) {
						loadingView.setVisibility(View.GONE);
					}
					BroadcastHub.getInstance(context).sendBroadcast(new Intent("search_apps_update"));
					ActivityRefresher.refreshAppViews(context);
					ActivityRefresher.refreshAppData(context);
					StringBuilder message = new StringBuilder();
					message.append("Loaded apps (main + clone): ");
					message.append(((ArrayList) this.key).size());
					Log.d("AppsLoader", message.toString());
					return;
				} catch (Exception ex) {
					Log.e("PInfo", "Error updating UI with loaded apps", ex);
					return;
				}
			}
			case 9: {
				ParallaxPreviewActivity parallaxPreviewActivity = (ParallaxPreviewActivity) this.label;
				parallaxPreviewActivity.getClass();
				// decodeFile returns null for a file that cannot be read, and that null bitmap is
				// still posted on.
				Bitmap bitmap = BitmapFactory.decodeFile((String) this.key);
				Handler handler = new Handler(Looper.getMainLooper());
				WallpaperFilterBar wallpaperFilterBar = (WallpaperFilterBar) this.owner;
				WallpaperFilterSettings wallpaperFilterSettings = (WallpaperFilterSettings) this.firstExtra;
				// The generic constructor is used here, so for type 10 key holds the activity,
				// label the filter bar, owner the bitmap, firstExtra the settings and secondExtra the
				// listener, which is what case 10 casts.
				handler.post(new TaskRunnable5(parallaxPreviewActivity, wallpaperFilterBar, bitmap, wallpaperFilterSettings, (RangeChangeListener) this.secondExtra, 10));
				return;
			}
			case 10: {
				ParallaxPreviewActivity parallaxPreviewActivity = (ParallaxPreviewActivity) this.key;
				parallaxPreviewActivity.getClass();
				WallpaperFilterSettings wallpaperFilterSettings = (WallpaperFilterSettings) this.firstExtra;
				// Filter and strength are read for this activity and passed with the bitmap and
				// listener to the filter bar.
				int filter = wallpaperFilterSettings.getFilter(parallaxPreviewActivity);
				int filterStrength = wallpaperFilterSettings.getFilterStrength(parallaxPreviewActivity);
				WallpaperFilterBar wallpaperFilterBar = (WallpaperFilterBar) this.label;
				wallpaperFilterBar.bindPreview((Bitmap) this.owner, filter, filterStrength, (RangeChangeListener) this.secondExtra);
				return;
			}
			case 11: {
				ThemeIconsChooserDialog themeIconsChooserDialog = (ThemeIconsChooserDialog) this.owner;
				// Rows are filled only while the dialog is showing and its activity is not
				// finishing, so a result that arrives after closing is dropped.
				if (themeIconsChooserDialog.isShowing() && !themeIconsChooserDialog.activity.isFinishing()) {
					// The first row takes key and firstExtra. The second row takes label and
					// secondExtra.
					themeIconsChooserDialog.populateIconRow((String) this.key, R.id.original_preview_row, (List) this.firstExtra);
					themeIconsChooserDialog.populateIconRow((String) this.label, R.id.jarvis_preview_row, (List) this.secondExtra);
					return;
				}
				return;
			}
			default: {
				// Type 12 and any unknown type end up here.
				String locationName = (String) this.key;
				Context context = (Context) this.owner;
				String locationDetail = (String) this.label;
				ForwardingCallback forwardingCallback = (ForwardingCallback) this.firstExtra;
				final ActionDialog actionDialog = (ActionDialog) this.secondExtra;
				// A null name shows only a toast and leaves the dialog open.
				if (locationName == null) {
					Toast.makeText(context, context.getString(R.string.wx_search_failed), Toast.LENGTH_SHORT).show();
				} else {
					// A found name clears the stored coordinates and region and sets
					// weather_pinned. Then it saves the name and, if present, its detail, all
					// before the forecast is fetched.
					MyApplication.getPrefs(context).edit().remove("weather_lat").remove("weather_lon").remove("weather_region").putBoolean("weather_pinned", true).apply();
					ThemeUtils.saveWeatherLocation(context, locationName);
					if (locationDetail != null) {
						ThemeUtils.saveWeatherLocationDetail(context, locationDetail);
					}
					// The dialog is dismissed as soon as fetchForecast returns. The result goes to
					// the callback that wraps forwardingCallback.
					WeatherData.fetchForecast(context, new ThemeChangedEvent(context, forwardingCallback));
					actionDialog.dismiss();
				}
				return;
			}
		}
	}
}
