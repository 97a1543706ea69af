/*
 * Keeps per-package icon colours in the "jarvis_icon_colors" SharedPreferences file. Built-in
 * defaults are seeded once when the first instance is built. Lookups give -1 when nothing usable
 * is stored. Whether a colour counts as explicit is decided by ThemeIconColors from the default
 * colour, the stored colour and an optional flag. After a change, notifyColorChanged clears icon
 * caches, broadcasts ICON_COLOR_CHANGED with the package name and refreshes activities. One
 * instance, built from the application context, is shared through getInstance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import zennotec.launcher.jarvis.themes.ThemeIconColors;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-package icon color store. Keys: "color_<package>" -> ARGB Int. Singleton.
 */
public final class IconColorStore {
	/**
	 * Read-only table of built-in colours. It is written into the preferences at seeding and is
	 * also passed to ThemeIconColors.isExplicit as each package's default.
	 */
	public static final Map<String, Integer> defaultColors = Collections.unmodifiableMap(new HashMap<String, Integer>() {
		   {
			  this.put("com.blinkit.app", -1728256);
			  this.put("com.grofers.customerapp", -1728256);
			  this.put("com.phonepe.app", -8689426);
			  this.put("com.google.android.apps.nbu.paisa.user", -11622178);
			  this.put("net.one97.paytm", -14494738);
			  this.put("com.amazon.mShop.android.shopping", -29630);
			  this.put("com.flipkart.android", -278748);
			  this.put("in.swiggy.android", -38037);
			  this.put("com.zomato.android", -38037);
			  this.put("com.whatsapp", -13315175);
			  this.put("com.whatsapp.w4b", -13315175);
			  this.put("org.telegram.messenger", -14494738);
			  this.put("com.instagram.android", -757066);
			  this.put("com.snapchat.android", -278748);
			  this.put("com.spotify.music", -6035915);
			  this.put("com.netflix.mediaclient", -38037);
			  this.put("com.google.android.youtube", -38037);
		   }
		});
	   /**
	    * volatile lets other threads see a fully built instance when the double-checked lock in
	    * getInstance skips synchronisation.
	    */
	   public static volatile IconColorStore instance;
	   public final Context context;
	   public final SharedPreferences prefs;

	   public IconColorStore(Context context) {
		  this.context = context;
		  this.prefs = context.getSharedPreferences("jarvis_icon_colors", 0);
		  // Seeding runs only while the flag is absent, so it happens once per preferences file.
		  // It overwrites any color_ keys already present for the listed packages. Entries added
		  // to defaultColors later are never seeded into a file that already has the flag.
		  if(!this.prefs.getBoolean("_defaults_seeded_v1", false)) {
			 SharedPreferences.Editor editor = this.prefs.edit();

			 for(Map.Entry<String, Integer> entry : defaultColors.entrySet()) {
				String packageName = entry.getKey();
				int color = entry.getValue().intValue();
				editor.putInt("color_" + packageName, color);
			 }

			 editor.putBoolean("_defaults_seeded_v1", true);
			 // apply updates the in-memory preferences at once and writes to disk in the
			 // background.
			 editor.apply();
		  }

	   }

	   public static IconColorStore getInstance(Context context) {
		  if(instance == null) {
			 synchronized(IconColorStore.class) {
				if(instance == null) {
				   // Stores the application context, so the singleton holds no activity. Once an
				   // instance exists, the context passed in later calls is not used.
				   instance = new IconColorStore(context.getApplicationContext());
				}
			 }
		  }

		  return instance;
	   }

	   public final int getColor(String packageName) {
		  if(packageName != null && !packageName.isEmpty()) {
			 SharedPreferences prefs = this.prefs;
			 String key = "color_" + packageName;
			 // Returns -1 both for a missing key and for a stored -1, so this method alone cannot
			 // tell them apart. hasExplicitColor checks for the key first.
			 return prefs.getInt(key, -1);
		  } else {
			 return -1;
		  }
	   }

	   public final boolean hasExplicitColor(String packageName) {
		  SharedPreferences prefs = this.prefs;
		  if(packageName == null || packageName.isEmpty() || !prefs.contains("color_" + packageName)) {
			 return false;
		  }

		  // The flag is passed as null when no explicit_ key exists, giving isExplicit three
		  // states: true, false or unknown.
		  Boolean explicit = prefs.contains("explicit_" + packageName) ? Boolean.valueOf(prefs.getBoolean("explicit_" + packageName, false)) : null;
		  return ThemeIconColors.isExplicit((Integer)defaultColors.get(packageName), this.getColor(packageName), explicit);
	   }

	   public final void notifyColorChanged(String packageName) {
		  // Each cache clear has its own catch of Throwable, so a failure in one still lets the
		  // other run and the broadcast go out.
		  try {
			 ThemeUtils.iconCache.evictAll();
		  } catch (Throwable e) {
		  }

		  try {
			 FallbackIcons.clearCache();
		  } catch (Throwable e) {
		  }

		  // Caches are cleared before the broadcast and the refreshes are sent.
		  Intent intent = new Intent("zennotec.launcher.jarvis.ICON_COLOR_CHANGED");
		  intent.putExtra("package_name", packageName);
		  BroadcastHub.forContext(this.context).send(intent);
		  ActivityRefresher.refreshAll(this.context);
		  ActivityRefresher.refreshPending(this.context);
	   }
	}
