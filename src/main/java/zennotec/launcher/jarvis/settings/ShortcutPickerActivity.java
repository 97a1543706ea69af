/*
 * Lists every activity that answers ACTION_CREATE_SHORTCUT, sorted with SortComparator, in a
 * RecyclerView with a search field and a letter fast scroller. onCreate fills appList, hands it to
 * the adapter and then builds letterIndex from the same sorted order, so each letter maps to an
 * adapter position. Once a shortcut-creating activity replies to request code 1001,
 * onActivityResult encodes the returned intent, name and icon into one string and writes it into
 * the "home_array_new" list. It writes to homePosition when that index is valid, and otherwise to
 * the first empty slot. The keyboard controller is attached in onStart and released in onStop.
 */
package zennotec.launcher.jarvis.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityRefresher;
import unnamed.BackPressCallback;
import unnamed.BaseActivity;
import unnamed.ClickHandler;
import unnamed.ForwardingCallback;
import unnamed.JarvisKeyboardController;
import unnamed.PageActionListener;
import unnamed.PreferenceStore;
import unnamed.SortComparator;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;

/**
 * Full-screen shortcut picker. Lists the activities that can create shortcuts,
 * with a search field and a {@link FastScrollStripView} that surfaces a giant
 * letter overlay during drags. The created shortcut is placed on the home screen.
 */
public class ShortcutPickerActivity extends BaseActivity implements PageActionListener
{
    public static final int DEFAULT_POSITION = 0;
    /**
     * onActivityResult acts only on results carrying this request code and returns early for any
     * other.
     */
    private static final int REQUEST_CREATE_SHORTCUT = 1001;

    public ShortcutPickerActivity activity;
    public RecyclerView recyclerView;
    public PageShortcutAdapter adapter;
    public FastScrollStripView fastScroller;
    /**
     * Stays -1 unless the launching intent supplies "home_position". A negative or out-of-range
     * value makes onActivityResult search for an empty slot instead.
     */
    public int homePosition = -1;
    public JarvisKeyboardController searchHandle;

    /**
     * Maps "A" to "Z", or "#", to the index of the first entry in appList whose label falls under
     * that key.
     */
    public final HashMap<String, Integer> letterIndex = new HashMap<>();
    /**
     * Kept in sorted order so the positions stored in letterIndex match the rows the adapter
     * shows.
     */
    public final ArrayList<ResolveInfo> appList = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = this;

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(zennotec.launcher.jarvis.R.layout.activity_shortcut_picker);

        View contentView = findViewById(android.R.id.content);
        if (contentView != null)
        {
            int sizeClass = ViewUtils.getScreenSizeClass(this);
            // Views are scaled down in every screen size class except 1.
            if (sizeClass != 1) {
                ViewUtils.applyRebalance(contentView, 0.62f, 0.62f, 0.68f);
            }
        }

        // Recover home-position the picker was launched from (if any); -1 = first empty slot.
        homePosition = getIntent().getIntExtra("home_position", -1);

        ImageView back = findViewById(zennotec.launcher.jarvis.R.id.btn_back);
        TextView title = findViewById(zennotec.launcher.jarvis.R.id.title);
        recyclerView = findViewById(zennotec.launcher.jarvis.R.id.recycler_shortcuts);
        fastScroller = findViewById(zennotec.launcher.jarvis.R.id.fast_scroller);
        TextView giantLetter = findViewById(zennotec.launcher.jarvis.R.id.picker_giant_letter);

        title.setTypeface(ThemeUtils.getTypeface(activity));
        back.setOnClickListener(new ClickHandler(26, this));

        PackageManager pm = getPackageManager();
        Intent filter = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        List<ResolveInfo> raw = pm.queryIntentActivities(filter, 0);

        // The list is cleared and refilled, then sorted before the adapter and the letter index
        // read it, because letterIndex stores positions in this order.
        appList.clear();
        appList.addAll(raw);
        Collections.sort(appList, new SortComparator(1, pm));

        adapter = new PageShortcutAdapter(activity, appList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Build the letter → first-index map that backs both the fast scroller
        // and the giant letter overlay.
        buildLetterIndex(getPackageManager());
        // The scroller is attached only after buildLetterIndex so that setAvailableLetters
        // receives the complete key set.
        fastScroller.attachTo(recyclerView, new ForwardingCallback(13, this));
        fastScroller.setGiantLetterView(giantLetter);
        fastScroller.setAvailableLetters(letterIndex.keySet());

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 9));
    }

    @Override
    public final void onStart() {
        super.onStart();
        EditText searchEt = findViewById(zennotec.launcher.jarvis.R.id.picker_search);
        // A new handle is attached on every start. onStop dismisses it and nulls it, so each
        // visible session holds exactly one.
        searchHandle = JarvisKeyboardController.attachWithPadding(searchEt, recyclerView);
    }

    @Override
    public final void onStop() {
        JarvisKeyboardController.dismiss(searchHandle);
        searchHandle = null;
        super.onStop();
    }

    /**
     * Each label's first character is upper-cased. A null or empty label, or any character outside
     * ASCII A–Z, files under "#". For sorted labels "Alarm", "alpha", "Éclair", "Zoom" the result
     * is A→0, #→2, Z→3.
     */
    private void buildLetterIndex(PackageManager pm)
    {
        letterIndex.clear();
        for (int i = 0; i < appList.size(); i++)
        {
            CharSequence label = appList.get(i).loadLabel(pm);
            char first = (label != null && label.length() > 0)
                    ? Character.toUpperCase(label.charAt(0))
                    : '#';
            String key = (first >= 'A' && first <= 'Z') ? String.valueOf(first) : "#";
            // Only the first index per key is kept, so a later entry never overwrites it. This
            // gives the top of each letter group only because the list is already sorted.
            if (!letterIndex.containsKey(key)) {
                letterIndex.put(key, i);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != REQUEST_CREATE_SHORTCUT) return;
        if (resultCode != RESULT_OK || data == null) return;

        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Bitmap customBitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Intent.ShortcutIconResource packedResource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);

        // The name and the intent are both required; a shortcut without either is dropped
        // silently.
        if (intent == null || name == null) return;

        // toUri(0) serializes the whole shortcut intent into a string that can be stored in the
        // preference list.
        String shortcutUri = intent.toUri(0);
        String iconConfig;

        // Icon precedence is a returned bitmap first, then a packed icon resource, then "NONE".
        if (customBitmap != null)
        {
            String savedPath = null;
            try {
                // The file goes to app-private storage under a timestamp name. Only the bare file
                // name is kept, so readers must resolve it against the app's files directory.
                String fileName = "shortcut_" + System.currentTimeMillis() + ".png";
                try (FileOutputStream out = openFileOutput(fileName, MODE_PRIVATE)) {
                    customBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                savedPath = fileName;
            } catch (Exception e) { e.printStackTrace(); }

            // If writing the PNG threw, savedPath is still null and the shortcut falls back to
            // "NONE" rather than pointing at a missing file.
            iconConfig = (savedPath != null) ? "BITMAP|~|" + savedPath : "NONE";
        }
        else if (packedResource != null)
        {
            iconConfig = "RESOURCE|~|" + packedResource.packageName
                    + "|~|" + packedResource.resourceName;
        }
        else
        {
            iconConfig = "NONE";
        }

        PreferenceStore store = new PreferenceStore(activity, 2);
        ArrayList<String> packArray = store.getList("home_array_new");

        String finalValue = "SHORTCUT//" + name + "//" + shortcutUri + "|~|" + iconConfig;

        // Slot the shortcut into the home-pack array.
        // If we have a concrete target position, overwrite it; otherwise find the first empty one.
        boolean placed = false;
        // A valid target position is overwritten whatever it currently holds, occupied or not.
        if (homePosition >= 0 && homePosition < packArray.size()) {
            packArray.set(homePosition, finalValue);
            store.putList("home_array_new", packArray);
            placed = true;
        } else {
            for (int i = 0; i < packArray.size(); i++) {
                String val = packArray.get(i);
                // A slot counts as empty when it starts with "TAG_EMPTY" (case-sensitive) or
                // equals "EMPTY" in any case. Only the first such slot is filled.
                if (val.startsWith("TAG_EMPTY") || val.equalsIgnoreCase("EMPTY")) {
                    packArray.set(i, finalValue);
                    store.putList("home_array_new", packArray);
                    placed = true;
                    break;
                }
            }
        }

        // Only a successful placement refreshes, confirms and closes the picker. Otherwise the
        // picker stays open, shows the no-space message, and leaves the list unsaved.
        if (placed) {
            ActivityRefresher.refresh(activity);
            Toast.makeText(activity, name + " added to home", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(activity, getString(zennotec.launcher.jarvis.R.string.no_space_on_home_screen), Toast.LENGTH_SHORT).show();
        }
    }
}
