/*
 * Reads an optional skin.json descriptor from a theme folder into flags, an icon tint and image
 * paths, each path resolved to a file inside that folder. read returns null on any failure, and
 * widget returns the image path stored for a slot or the caller's fallback.
 */
package zennotec.launcher.jarvis.themes;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ThemeSkin {
  public boolean metalArcs;
  public boolean artworkChrome;
  public String panorama;
  public String panoramaOverlay;
  public Integer iconTint;
  private final Map<String, String> widgets = new HashMap<>();

  private static String asset(File root, String relative) throws IOException {
    // Returns an absolute path only for an existing regular file whose canonical path lies under
    // the root; empty names, absolute names and names such as ../x that resolve outside the root
    // give null.
    if (relative == null || relative.isEmpty()
      || new File(relative).isAbsolute()) return null;
    File file = new File(root, relative).getCanonicalFile();
    return file.getPath().startsWith(root.getCanonicalPath() + File.separator)
      && file.isFile() ? file.getAbsolutePath() : null;
  }

  public static ThemeSkin read(File root) {
    try {
      File descriptor = new File(root, "skin.json");
      // A missing descriptor, or one over 64 KiB, is rejected before it is read.
      if (!descriptor.isFile() || descriptor.length() > 64 * 1024) {
        return null;
      }
      JSONObject json = new JSONObject(new String(
        Files.readAllBytes(descriptor.toPath()),
        StandardCharsets.UTF_8));
      // Only version 1 is accepted; a missing version reads as 0 and is rejected.
      if (json.optInt("version") != 1) return null;
      ThemeSkin skin = new ThemeSkin();
      skin.metalArcs = json.optBoolean("metal_arcs", false);
      skin.artworkChrome = json.optBoolean("artwork_chrome", false);
      skin.panorama = asset(root, json.optString("panorama"));
      skin.panoramaOverlay =
        asset(root, json.optString("panorama_overlay"));
      skin.iconTint = ThemeIconColors.parse(json.optString("icon_tint"));
      JSONObject widgets = json.optJSONObject("widgets");
      if (widgets != null) {
        // Only these five slots are read; other keys are ignored, and a slot whose file does not
        // resolve is left out, so widget returns the fallback for it.
        for (String slot : new String[]{"reactor_tape", "holo_globe",
          "weather_hud", "weather_forecast", "comms"}) {
          String name = asset(root, widgets.optString(slot));
          if (name != null) skin.widgets.put(slot, name);
        }
      }
      return skin;
    } catch (Exception failure) {
      return null;
    }
  }

  public String widget(String slot, String fallback) {
    String value = widgets.get(slot);
    return value == null ? fallback : value;
  }
}
