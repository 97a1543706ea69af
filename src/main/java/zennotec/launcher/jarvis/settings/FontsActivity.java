/*
 * Lists the fonts a user can choose: three system typefaces plus every .ttf or .otf asset under
 * fonts/. onCreate builds fontItems once, moves the free fonts to the front and renders the rows;
 * onRestart renders them again so the checkmark and the locks follow any change made in the
 * meantime. Each row shows its font, a check on the saved choice and a crown when it is locked,
 * and its click is handed to FontClickListener with the entry and that lock state. The specimen
 * texts use the saved app typeface.
 */
package zennotec.launcher.jarvis.settings;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AppUiUtils;
import unnamed.BaseActivity;
import unnamed.DispatchRunnable;
import unnamed.FontClickListener;
import unnamed.FontEntry;
import unnamed.ScreenLockHelper;
import unnamed.ThemeUtils;

/** Lets the user pick the app font. */
public class FontsActivity extends BaseActivity {
    public LinearLayout fontListContainer;
    public TextView specimenDisplay;
    public TextView specimenChrome;
    public TextView specimenGlyphs;
    /**
     * The order of this list is the order of the rows.
     */
    public final ArrayList<FontEntry> fontItems = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);

        ScreenLockHelper.enableEdgeToEdge(this);

        View header = findViewById(R.id.fonts_header);
        View scroll = findViewById(R.id.fonts_scroll);
        ScreenLockHelper.applyInsetPadding(header, scroll);

        ScreenLockHelper.bindHeader(header,
                getString(R.string.fonts_str),
                getString(R.string.fonts_page_sub),
                null,
                new DispatchRunnable(26, this));

        fontListContainer = (LinearLayout) findViewById(R.id.fonts_list_card);
        specimenDisplay = (TextView) findViewById(R.id.fonts_specimen_display);
        specimenChrome = (TextView) findViewById(R.id.fonts_specimen_chrome);
        specimenGlyphs = (TextView) findViewById(R.id.fonts_specimen_glyphs);

        specimenDisplay.setText(getString(R.string.app_name));
        ScreenLockHelper.applyAppTypeface(findViewById(R.id.fonts_root));

        fontItems.clear();
        // System entries use the keys font_0 to font_2 in place of asset paths; populateFontList
        // accepts these keys as saved values.
        fontItems.add(new FontEntry(getString(R.string.fonts_system_default), Typeface.DEFAULT, "font_0"));
        fontItems.add(new FontEntry(getString(R.string.fonts_system_bold), Typeface.DEFAULT_BOLD, "font_1"));
        fontItems.add(new FontEntry(getString(R.string.fonts_system_mono), Typeface.MONOSPACE, "font_2"));
        try {
            // A failure to list the folder leaves only the system entries, while a failure on one
            // file skips just that file.
            String[] fontFiles = getAssets().list("fonts");
            if (fontFiles != null) {
                for (String fontFile : fontFiles) {
                    String lower = fontFile.toLowerCase(Locale.US);
                    if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                        try {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontFile);
                            // Display name example: "my_font-regular.otf" loses its extension,
                            // becomes "my font regular" and is title-cased to "My Font Regular";
                            // the remaining letters keep their case.
                            int dot = fontFile.lastIndexOf('.');
                            String name = dot > 0 ? fontFile.substring(0, dot) : fontFile;
                            name = name.replace('_', ' ').replace('-', ' ').trim();
                            StringBuilder builder = new StringBuilder(name.length());
                            boolean newWord = true;
                            for (int i = 0; i < name.length(); i++) {
                                char c = name.charAt(i);
                                builder.append(newWord ? Character.toUpperCase(c) : c);
                                newWord = c == ' ';
                            }
                            fontItems.add(new FontEntry(builder.toString(), typeface, "fonts/" + fontFile));
                        } catch (Exception ignored) {}
                    }
                }
            }
        } catch (Exception ignored) {}
        // Free fonts come first in FREE_FONT_PATHS order, and a free path with no loaded entry is
        // skipped; the other entries follow in their original order.
        ArrayList<FontEntry> ordered = new ArrayList<>(fontItems.size());
        for (String preferred : FREE_FONT_PATHS) {
            for (FontEntry fontItem : fontItems) {
                if (fontItem.path.equalsIgnoreCase(preferred)) {
                    ordered.add(fontItem);
                    break;
                }
            }
        }
        for (FontEntry fontItem : fontItems) {
            if (!ordered.contains(fontItem)) ordered.add(fontItem);
        }
        fontItems.clear();
        fontItems.addAll(ordered);

        populateFontList();
        Typeface savedTypeface = ThemeUtils.getAppTypeface(this);
        // The large specimen is drawn bold in the saved typeface.
        specimenDisplay.setTypeface(savedTypeface, Typeface.BOLD);
        specimenChrome.setTypeface(savedTypeface);
        specimenGlyphs.setTypeface(savedTypeface);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        populateFontList();
    }
    
    public final void populateFontList() {
        fontListContainer.removeAllViews();
        final SharedPreferences prefs = MyApplication.getPrefs(this);
        // An absent or empty value, or one that is neither a fonts/ path nor a system key, falls
        // back to poppins; a fonts/ path with no loaded file passes this check but then matches no
        // row, so nothing is checked.
        String selectedFont = prefs.getString("fontselected", "fonts/poppins.ttf");
        if (selectedFont == null || selectedFont.isEmpty() ||
                !(selectedFont.startsWith("fonts/") || selectedFont.equals("font_0") || selectedFont.equals("font_1") || selectedFont.equals("font_2"))) {
            selectedFont = "fonts/poppins.ttf";
        }
        for (FontEntry item : fontItems) {
            LinearLayout row = AppUiUtils.createRow(this, 0, item.label, null, 3);
            TextView title = (TextView) row.findViewById(R.id.ds_row_title);
            if (title != null) title.setTypeface(item.typeface);

            boolean locked = false;
            String path = item.path;

            // Paths are compared case-insensitively, both here and in the free check below.
            boolean isDefault = path.equalsIgnoreCase(selectedFont);
            AppUiUtils.setRowMarkChecked(row, isDefault);

            // Free fonts are never locked; others are locked for non-premium users unless already selected
            boolean free = false;
            for (String freeFont : FREE_FONT_PATHS) {
                if (freeFont.equalsIgnoreCase(path)) {
                    free = true;
                    break;
                }
            }

            // For a non-premium user, free fonts stay unlocked, other fonts are locked, and a paid
            // font that is already saved stays unlocked so the current choice is never shown
            // locked.
            if (!free && !ThemeUtils.isPremium(this)) {
                locked = !path.equalsIgnoreCase(selectedFont);
            }
            AppUiUtils.setCrownVisible(row, locked);
            final boolean fontLocked = locked;
            row.setOnClickListener(new FontClickListener(this, fontLocked, item, 1));

            fontListContainer.addView(row);
        }
        // Dividers are added once every row is in place.
        AppUiUtils.addDividers(fontListContainer);
    }

    /**
     * These paths are never locked and also set the order at the head of the list.
     */
    public static final String[] FREE_FONT_PATHS = {"fonts/poppins.ttf", "font_0", "fonts/orbitron.ttf"};
}
