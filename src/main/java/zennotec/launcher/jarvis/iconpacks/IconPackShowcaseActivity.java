/*
 * Finds the pack whose key matches the "pack_key" extra in IconPackManager.cachedPacks, and
 * finishes at once if none is found. The pages are one grid of sample icon URLs, then the
 * wallpaper URL, then the banner URL; a part that is absent adds no page. The pager's page-change
 * callback is built with this activity, and updateCurrentPage writes the counter. The primary
 * button's label is set again on each resume from isInstalled. A click applies the installed pack,
 * or opens the store.
 */
package zennotec.launcher.jarvis.iconpacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLockerUtils;
import unnamed.BaseActivity;
import unnamed.IconPack;
import unnamed.IconPackManager;
import unnamed.PageChangeDispatcher;
import unnamed.ScreenLockHelper;
import unnamed.StringPair;

/**
 * The showcase of one premium icon pack of the remote catalogue (extra "pack_key"): its sample
 * icons, wallpaper and banner as pages, and one button that gets the pack from the store, or
 * applies it once it is installed.
 */
public class IconPackShowcaseActivity extends BaseActivity {
    public IconPack pack;
    public ViewPager2 pager;
    public TextView pageText;
    public TextView primaryButton;
    /** One page a sample set or image: a List of icon URLs, or one image URL. */
    public final List<Object> pages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra("pack_key");
        List packs = IconPackManager.cachedPacks;
        if (packs != null) {
            for (Object o : packs) {
                // The loop does not stop at a match, so the last pack with that key wins. A
                // missing extra matches nothing.
                if (((IconPack) o).key.equals(key)) pack = (IconPack) o;
            }
        }
        // Without a pack there is nothing to show, so the activity closes before its layout is
        // set.
        if (pack == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_icon_pack_showcase_themes);
        ScreenLockHelper.enableEdgeToEdge(this);
        View header = findViewById(R.id.dsHeader);
        ScreenLockHelper.bindHeader(header, pack.name, pack.localized(this, "tagline", pack.tagline), null, null);
        header.findViewById(R.id.dsHeaderBack).setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        ArrayList<String> icons = new ArrayList<>();
        for (Object o : pack.samples) icons.add(((StringPair) o).first);
        // All the samples share one grid page, and with no samples there is no grid page.
        if (!icons.isEmpty()) pages.add(icons);
        if (pack.wallpaper != null) pages.add(pack.wallpaper.url);
        if (pack.banner != null) pages.add(pack.banner.url);

        pager = findViewById(R.id.showcase_pager);
        pager.setAdapter(new PageAdapter());
        pager.registerOnPageChangeCallback(new PageChangeDispatcher(4, this));
        pageText = findViewById(R.id.showcase_page);
        primaryButton = findViewById(R.id.showcase_primary);
        primaryButton.setOnClickListener(v -> handlePrimaryClick(this));
        // Fills the counter before any page change happens.
        updateCurrentPage();
        ScreenLockHelper.applyAppTypeface(findViewById(R.id.showcase_root));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pack may have been installed in the store meanwhile.
        if (primaryButton != null) {
            primaryButton.setText(IconPackManager.isInstalled(this, pack.packageName)
                    ? R.string.showcase_apply : R.string.showcase_get);
        }
    }

    /** Shows which page is on screen, "2 / 3". */
    public final void updateCurrentPage() {
        if (pager == null || pageText == null) return;
        // Math.max keeps the total at least 1, so an empty pager reads "1 / 1" rather than "1 /
        // 0".
        pageText.setText(getString(R.string.showcase_page, pager.getCurrentItem() + 1, Math.max(1, pages.size())));
    }

    /** Applies the installed pack and returns to Icon Studio, or opens the pack's store listing. */
    public static void handlePrimaryClick(IconPackShowcaseActivity activity) {
        String pkg = activity.pack.packageName;
        // When the pack is installed, the click applies it, returns RESULT_OK to the caller and
        // closes the showcase.
        if (IconPackManager.isInstalled(activity, pkg)) {
            AppLockerUtils.getInstance(activity).applyIconPack(pkg, true);
            activity.setResult(RESULT_OK);
            activity.finish();
            return;
        }
        try {
            // Starting from an activity needs no new-task flag. The web listing is the fallback
            // when no app handles the market link.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    private final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 0, a List page, gets a grid. Any other page gets a single image.
            View view = viewType == 0 ? new GridLayout(parent.getContext()) : new ImageView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public int getItemViewType(int position) {
            return pages.get(position) instanceof List ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object page = pages.get(position);
            if (page instanceof List) {
                GridLayout grid = (GridLayout) holder.itemView;
                // A recycled grid may still hold icons from another page, so it is emptied before
                // refilling.
                grid.removeAllViews();
                grid.setColumnCount(4);
                grid.setUseDefaultMargins(true);
                // The icons are 56 dp, four to a row, so 10 samples fill three rows.
                int size = Math.round(56 * getResources().getDisplayMetrics().density);
                for (Object url : (List) page) {
                    ImageView icon = new ImageView(IconPackShowcaseActivity.this);
                    Glide.with(IconPackShowcaseActivity.this).load((String) url).into(icon);
                    GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                    lp.width = size;
                    lp.height = size;
                    lp.setGravity(Gravity.CENTER);
                    grid.addView(icon, lp);
                }
            } else {
                ImageView image = (ImageView) holder.itemView;
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(IconPackShowcaseActivity.this).load((String) page).into(image);
            }
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }
}
