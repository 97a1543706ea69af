/*
 * Shows the icons of one icon pack in a five-column grid, named by the required "pack" extra. When
 * the extra is present, it stores the pack name, attaches an adapter over an empty list, hides the
 * grid and header behind a visible progress bar, and starts a MultiModeTask on this activity.
 * Without the extra it shows an error toast and finishes immediately.
 */
package zennotec.launcher.jarvis.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;

import unnamed.IconListAdapter;
import unnamed.MultiModeTask;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;

public class ShowAllIcons extends Activity {

    /**
     * Static, so one value is shared by every instance and outlives the activity; the pack opened
     * most recently replaces it.
     */
    public static String packFilter;

    public RecyclerView iconRecycler;
    public IconListAdapter iconAdapter;
    /**
     * Raw list handed to the adapter at creation; it starts empty.
     */
    public ArrayList iconList;
    public ProgressBar progressBar;
    public TextView headerText;
    public boolean pendingLoad;
    /**
     * Set from ViewUtils.getContentWidth in onCreate and used as the base for the percentage sizes
     * below.
     */
    public int screenUnit;

    public ShowAllIcons()
    {
      pendingLoad = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_all_icon);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.settings_back));
        getWindow().setStatusBarColor(getResources().getColor(R.color.settings_back));
        screenUnit = ViewUtils.getContentWidth(this);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        iconRecycler = (RecyclerView)findViewById(R.id.showAllIcon);
        // Five icons per grid row.
        iconRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        Bundle pickerBundle = getIntent().getExtras();
        if(pickerBundle != null && pickerBundle.containsKey("pack"))
        {
            // Lower-casing and trimming normalize the pack name before it is stored in the static
            // field.
            packFilter = pickerBundle.getString("pack").toLowerCase().trim();
            iconList = new ArrayList();
            iconAdapter = new IconListAdapter(this, this, iconList);
            iconRecycler.setAdapter(iconAdapter);
            // The grid and header start GONE while the progress bar is VISIBLE; the loading task
            // starts immediately after this setup.
            iconRecycler.setVisibility(View.GONE);
            progressBar = (ProgressBar)findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
            headerText = (TextView)findViewById(R.id.headerText);
            headerText.setShadowLayer(1.0F, 1.0F, 1.0F, 0xff000000);
            headerText.setTypeface(ThemeUtils.getTypeface(this));
            // Header padding is 5% of screenUnit, so 1080 gives 54 px on each side.
            int headerMargin = screenUnit * 5 / 100;
            headerText.setPadding(headerMargin, headerMargin, headerMargin, headerMargin);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the header is 22 sp.
            headerText.setTextSize(2, 22F);
            headerText.setVisibility(View.GONE);
            (new MultiModeTask(this)).execute(new String[0]);
            return;
        } else
        {
            // 0 is Toast.LENGTH_SHORT; with no pack to show, the activity closes at once.
            Toast.makeText(this, getString(R.string.error_loading_icons), 0).show();
            finish();
            return;
        }
    }
}
