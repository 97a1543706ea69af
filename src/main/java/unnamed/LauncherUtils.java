/*
 * Static helpers with no per-call state. getSunVector turns a time into an Earth-fixed sun
 * direction, which isSunVisible tests against a latitude and longitude. formatClockTime and
 * formatTimeOffset build the world-clock text. Several public methods are thin aliases that
 * forward to another helper here or in ThemeUtils. Preference reads go through
 * MyApplication.getPrefs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import java.io.File;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Launcher helpers: the sun's position for the globe widget, world-clock readings and offsets,
 * unread counts, the default-home checks and settings, icon-pack and style checks, the hero icon's
 * bundled image, font choice, and small text helpers. The library bodies that stood here beside
 * them (vector drawable attribute tables, typeface compat back ends, futures, coroutine sessions,
 * SQLite argument binding) are left to the served libraries.
 */
public final class LauncherUtils {
	   public static final Object lock = new Object();
	   /** Hex digits by nibble value (toHex). */
	   public static final char[] upperHexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	   /**
	    * A private constructor stops instantiation, since every member is static.
	    */
	   private LauncherUtils() {
	   }

	   /** Same as getNotificationCount: the app's unread notifications (icon badges). */
	   public static int getUnreadCount(@NonNull Context context, @NonNull String packageName) {
		  return getNotificationCount(context, packageName);
	   }

	   /** Same as isDefaultHome. */
	   public static boolean isDefaultLauncher(@NonNull Context context) {
		  return isDefaultHome(context);
	   }

	   /** Same as openDeviceSettings: the system screen where the default home app is chosen. */
	   public static void openLauncherChooser(BaseActivity activity) {
		  openDeviceSettings(activity);
	   }

	   /** Stores the hero icon as tag and entry (jarvis_icon_uri "TAG///entry"). */
	   public static void putString(@NonNull Context context, @NonNull String tag, @NonNull String entry) {
		  ThemeUtils.setJarvisIcon(context, tag, entry);
	   }

	   /** The bundled reactor image the hero icon uses ("JARVIS_<n>"), or "" when it uses another source. */
	   @NonNull
	   public static String getJarvisApp(@NonNull Context context) {
		  String uri = MyApplication.getPrefs(context).getString("jarvis_icon_uri", "");
		  // A limit of 2 keeps any further "///" inside the entry part. A value without the
		  // separator gives one part and so returns "".
		  String[] parts = uri == null ? new String[0] : uri.split("///", 2);
		  return parts.length == 2 && "TAG_JARVIS_APP".equals(parts[0]) ? parts[1] : "";
	   }

	   /** The press feedback of settings choices: a short haptic tick. */
	   public static void performFeedback(View view) {
		  ThemeUtils.performHaptic(view);
	   }

	   // Unit vector towards the sun in an Earth-fixed frame for the given epoch millis.
	   public static double[] getSunVector(long millis) {
		  // Days since J2000.0. Milliseconds divided by 86,400,000 give Unix days, adding
		  // 2440587.5 gives a Julian date, and subtracting 2451545.0 gives the offset. For
		  // example, millis 0 gives −10957.5.
		  double days = millis / 8.64E07 + 2.4405875E06 - 2.451545E06;
		  double meanAnomaly = Math.toRadians(normalizeDegrees(0.98560028D * days + 357.529D));
		  // The mean longitude plus the equation of centre's first term, 1.915·sin(M).
		  double longitude = normalizeDegrees(0.98564736D * days + 280.459D) + 1.915D * Math.sin(meanAnomaly);
		  // Adds the second term of the equation of centre, 0.02·sin(2M), giving the ecliptic
		  // longitude in radians.
		  double eclipticLongitude = Math.toRadians(normalizeDegrees(Math.sin(meanAnomaly * 2.0D) * 0.02D + longitude));
		  double obliquity = Math.toRadians(23.439D - 3.6E-7D * days);
		  double cosObliquity = Math.cos(obliquity);
		  // atan2 keeps the right ascension in the correct quadrant, which asin or atan alone
		  // would not.
		  double rightAscension = Math.atan2(Math.sin(eclipticLongitude) * cosObliquity, Math.cos(eclipticLongitude));
		  double sinObliquity = Math.sin(obliquity);
		  double declination = Math.asin(Math.sin(eclipticLongitude) * sinObliquity);
		  // Subtracting the Greenwich sidereal angle turns the right ascension into the longitude
		  // of the point under the sun. The vector below therefore has x towards longitude 0 on
		  // the equator and z towards the north pole. Its length is 1, since cos²δ(cos² + sin²) +
		  // sin²δ = 1.
		  double siderealOffset = rightAscension - Math.toRadians(normalizeDegrees(days * 360.98564736629D + 280.46061837D));
		  double cosDeclination = Math.cos(declination);
		  double x = Math.cos(siderealOffset) * cosDeclination;
		  double cosDeclinationY = Math.cos(declination);
		  return new double[]{x, Math.sin(siderealOffset) * cosDeclinationY, Math.sin(declination)};
	   }

	   /**
	    * Searches the parallel arrays for the key and returns the value at the first match, or
	    * null if none. A null key matches a null entry. Entries past the shorter array's length
	    * are ignored.
	    */
	   public static String lookupMapped(String key, String[] keys, String[] values) {
		  int count = Math.min(keys.length, values.length);

		  for(int index = 0; index < count; ++index) {
			 if(key == null) {
				if(keys[index] == null) {
				   return values[index];
				}
			 } else if(key.equals(keys[index])) {
				return values[index];
			 }
		  }

		  return null;
	   }

	   @NonNull
	   public static String toHex(byte[] bytes) {
		  int length = bytes.length;
		  StringBuilder builder = new StringBuilder(length + length);

		  for(int index = 0; index < length; ++index) {
			 // Masking with 240 before the shift drops the sign extension of negative bytes. For
			 // example, byte −1 gives "FF" and byte 10 gives "0A".
			 builder.append(upperHexDigits[(bytes[index] & 240) >>> 4]);
			 builder.append(upperHexDigits[bytes[index] & 15]);
		  }

		  return builder.toString();
	   }

	   /**
	    * Upper-cases the first letter at the start and the first letter after each whitespace
	    * character. Other characters pass through unchanged, and non-letters do not clear the
	    * pending flag. For example, "hello  (world" becomes "Hello  (World". Null or empty input
	    * is returned unchanged.
	    */
	   public static String capitalizeWords(String text) {
		  if(TextUtils.isEmpty(text)) {
			 return text;
		  }

		  char[] chars = text.toCharArray();
		  StringBuilder builder = new StringBuilder();
		  boolean capitalizeNext = true;

		  for(char c : chars) {
			 if(capitalizeNext && Character.isLetter(c)) {
				builder.append(Character.toUpperCase(c));
				capitalizeNext = false;
			 } else {
				if(Character.isWhitespace(c)) {
				   capitalizeNext = true;
				}

				builder.append(c);
			 }
		  }

		  return builder.toString();
	   }

	   public static boolean deleteRecursively(@NonNull File file) {
		  if(file.isDirectory()) {
			 File[] children = file.listFiles();
			 if(children == null) {
				return false;
			 }

			 int length = children.length;
			 boolean success = true;

			 for(int index = 0; index < length; ++index) {
				boolean result;
				// The recursive call sits before "&& success" so it runs for every child, even
				// after an earlier child has failed.
				if(deleteRecursively(children[index]) && success) {
				   result = true;
				} else {
				   result = false;
				}

				success = result;
			 }

			 return success;
		  } else {
			 file.delete();
			 return true;
		  }
	   }

	   /**
	    * False for null, "default_app", disabled icon packs, or a pack equal to the current
	    * recipe's fallback. True otherwise.
	    */
	   public static boolean hasCustomIconPack(@NonNull Context context, @Nullable String iconPack) {
		  return iconPack != null && !"default_app".equals(iconPack) && !ThemeUtils.isIconPackDisabled(context) && !iconPack.equals(IconRecipe.getCurrent(context).fallback);
	   }

	   // Picks the entry closest to the requested weight (bold bit) and italic flag (italic bit).
	   public static Object pickBestFont(@NonNull Object[] fonts, int style, @NonNull EmptyArrayFactory accessor) {
		  int targetWeight;
		  if((style & 1) == 0) {
			 targetWeight = 400;
		  } else {
			 targetWeight = 700;
		  }

		  boolean italic;
		  if((style & 2) != 0) {
			 italic = true;
		  } else {
			 italic = false;
		  }

		  Object best = null;
		  int bestScore = Integer.MAX_VALUE;

		  for(Object font : fonts) {
			 // The weight gap counts twice and an italic mismatch adds 1. For example, with target
			 // 700 upright, a 600 upright font scores 200 and a 700 italic font scores 1, so the
			 // italic wins. Ties keep the earlier entry, and an empty array returns null.
			 int score = Math.abs(accessor.weightOf(font) - targetWeight) * 2 + (accessor.isItalicOf(font) == italic ? 0 : 1);
			 if(best == null || bestScore > score) {
				best = font;
				bestScore = score;
			 }
		  }

		  return best;
	   }

	   @NonNull
	   public static String formatTimeOffset(@NonNull Context context, int offsetMinutes) {
		  // For example, −330 gives the "behind" text with the hours-and-minutes span for 5 and
		  // 30, 45 uses the minutes-only span, and 120 uses the hours-only span with 2.
		  if(offsetMinutes == 0) {
			 return context.getString(R.string.dual_time_same);
		  } else {
			 int directionRes;
			 if(offsetMinutes > 0) {
				directionRes = R.string.dual_time_ahead;
			 } else {
				directionRes = R.string.dual_time_behind;
			 }

			 int total = Math.abs(offsetMinutes);
			 int hours = total / 60;
			 int minutes = total % 60;
			 String span;
			 if(hours > 0 && minutes > 0) {
				span = context.getString(R.string.dual_time_span_hm, Integer.valueOf(hours), Integer.valueOf(minutes));
			 } else if(hours > 0) {
				span = context.getString(R.string.dual_time_span_h, Integer.valueOf(hours));
			 } else {
				span = context.getString(R.string.dual_time_span_m, Integer.valueOf(minutes));
			 }

			 return context.getString(directionRes, span);
		  }
	   }

	   public static int getNotificationCount(@NonNull Context context, @NonNull String packageName) {
		  boolean enabled = ThemeUtils.enabled;
		  // Counts are given only while the NOTI_ON_OFF preference equals "on", ignoring case. The
		  // default "off" gives 0.
		  if(!MyApplication.getPrefs(context).getString("NOTI_ON_OFF", "off").equalsIgnoreCase("on")) {
			 return 0;
		  }

		  NotificationCounter counter = NotificationCounter.instance;
		  int count;
		  // The map is read while holding the counter's monitor. A missing entry counts as 0, and
		  // negative stored counts are raised to 0 below.
		  synchronized(counter) {
			 Integer value = (Integer)counter.counts.get(packageName);
			 count = value != null ? value.intValue() : 0;
		  }

		  return Math.max(0, count);
	   }

	   // True when the sun is above the horizon (with a small allowance for refraction) at the given location.
	   public static boolean isSunVisible(double latitude, double longitude, double[] sunVector) {
		  double latRadians = Math.toRadians(latitude);
		  double lonRadians = Math.toRadians(longitude);
		  double cosLat = Math.cos(latRadians);
		  double x = Math.cos(lonRadians) * cosLat;
		  double cosLatY = Math.cos(latRadians);
		  // The observer's unit vector uses the same Earth-fixed axes as getSunVector, so the dot
		  // product below is the sine of the sun's altitude.
		  double[] observer = new double[]{x, Math.sin(lonRadians) * cosLatY, Math.sin(latRadians)};
		  double dotX = observer[0] * sunVector[0];
		  double dotXY = observer[1] * sunVector[1] + dotX;
		  // −0.0145 is sin(−0.83°), so the sun counts as visible until its centre is about 0.83°
		  // below the horizon.
		  return observer[2] * sunVector[2] + dotXY > -0.0145D;
	   }

	   public static boolean isDefaultHome(@NonNull Context context) {
		  Intent intent = new Intent("android.intent.action.MAIN");
		  intent.addCategory("android.intent.category.HOME");
		  ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		  if(info != null) {
			 ActivityInfo activityInfo = info.activityInfo;
			 if(activityInfo != null) {
				if(activityInfo == null) {
				   return false;
				}

				// A home activity in the "android" package is the system chooser shown when no
				// default home is set, so it counts as not default.
				if("android".equals(activityInfo.packageName)) {
				   return false;
				}

				return info.activityInfo.packageName.equals(context.getPackageName());
			 }
		  }

		  return true;
	   }

	   public static boolean isCustomIconStyle(@NonNull Context context, @Nullable String style) {
		  // Returns false for null, "circle", "soft", when icon packs are disabled, or when the
		  // style equals the recipe's mask.
		  return style != null && !"circle".equals(style) && !"soft".equals(style) && !ThemeUtils.isIconPackDisabled(context) && !style.equals(IconRecipe.getCurrent(context).mask);
	   }

	   public static double normalizeDegrees(double degrees) {
		  double normalized = degrees % 360.0D;
		  // Java's % keeps the sign of the dividend, so negatives are shifted up. For example, −30
		  // gives 330 and 720 gives 0.
		  return normalized < 0.0D?normalized + 360.0D:normalized;
	   }

	   @NonNull
	   public static AppLockerUtils formatClockTime(@NonNull Instant instant, @NonNull ZoneId zone, boolean use24Hour, @NonNull Locale locale) {
		  ZonedDateTime time = instant.atZone(zone);
		  int hour = time.getHour();
		  int displayHour;
		  if(use24Hour) {
			 displayHour = hour;
		  } else {
			 // The 12-hour clock maps 0 to 12 and 13 to 1, so 00:05 shows as "12:05" with the AM
			 // string.
			 displayHour = hour % 12;
			 if(displayHour == 0) {
				displayHour = 12;
			 }
		  }

		  String clock = String.format(locale, "%02d:%02d", Integer.valueOf(displayHour), Integer.valueOf(time.getMinute()));
		  String amPm;
		  if(use24Hour) {
			 amPm = "";
		  } else {
			 String[] amPmStrings = DateFormatSymbols.getInstance(locale).getAmPmStrings();
			 // Uses the locale's two AM/PM strings, and falls back to "AM"/"PM" if the locale does
			 // not give exactly two. The result is upper-cased in that locale.
			 amPm = (amPmStrings.length == 2 ? amPmStrings[hour < 12 ? 0 : 1] : hour < 12 ? "AM" : "PM").toUpperCase(locale);
		  }

		  DateFormat format = new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, "EEEdMMM"), locale);
		  // The formatter gets the requested zone, so the date matches the clock's zone and not
		  // the device zone.
		  format.setTimeZone(TimeZone.getTimeZone(zone));
		  String date = format.format(new Date(instant.toEpochMilli()));
		  return new AppLockerUtils(clock, amPm, date, 10);
	   }

	   @SuppressLint({"IntentReset"})
	   public static void openDeviceSettings(BaseActivity activity) {
		  String manufacturer = android.os.Build.MANUFACTURER;
		  String model = Build.MODEL;
		  String deviceName;
		  // Models that already begin with the manufacturer are not given it twice.
		  if(model.startsWith(manufacturer)) {
			 deviceName = capitalizeWords(model);
		  } else {
			 deviceName = capitalizeWords(manufacturer) + " " + model;
		  }

		  Log.e("devicename", deviceName);

		  try {
			 // capitalizeWords only raises first letters, so this matches only when the
			 // manufacturer or model already contains "HUAWEI" in capitals.
			 if(deviceName.contains("HUAWEI")) {
				Intent preferredIntent = new Intent("com.android.settings.PREFERRED_SETTINGS");
				// 268468224 is FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK. The Huawei
				// screen is opened only if something resolves it.
				preferredIntent.addFlags(268468224);
				if(activity.getPackageManager().resolveActivity(preferredIntent, 0) != null) {
				   activity.startActivity(preferredIntent);
				   return;
				}
			 }

			 Intent homeIntent = new Intent("android.settings.HOME_SETTINGS");
			 homeIntent.addFlags(268435456);
			 activity.startActivity(homeIntent);
		  } catch (Exception e) {
			 e.printStackTrace();
			 Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
			 detailsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
			 detailsIntent.addFlags(268435456);
			 activity.startActivity(detailsIntent);
		  }

	   }
}
