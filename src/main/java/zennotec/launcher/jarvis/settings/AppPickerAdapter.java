package zennotec.launcher.jarvis.settings;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;

import unnamed.ClickActionListener3;
import unnamed.IconCache;
import unnamed.LabelProvider;
import unnamed.LauncherAppEntry;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;

/**
 * Alphabetical app list for {@link AppPickerActivity}: letter section headers plus tappable app rows.
 */
public final class AppPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LabelProvider {

    /** View type of a letter-header row (vs {@code 1} for an app row). */
    private static final int TYPE_HEADER = 0, TYPE_ITEM = 1;

    /**
     * Flattens an app list into a sectioned item list: a letter header row before each letter group.
     *
     * <p>Labels that are empty or do not start with a letter A-Z fall under the "#" header.
     */
    public static ArrayList buildItems(ArrayList apps) {
        // Sized for the headers as well as the apps so the internal array does not grow while headers
        // are interleaved.
        ArrayList result = new ArrayList(apps.size() + 30);
        // Starts null so the first entry always opens a header, even one filed under "#".
        String lastLetter = null;
        for (LauncherAppEntry e : (ArrayList<LauncherAppEntry>) apps) {
            String letter;
            // Empty label has no leading letter, so fold it to the non-letter "#" banner.
            if (e.label == null || e.label.isEmpty()) {
                letter = "#";
            } else {
                // Only ASCII A-Z get their own section: "éclair" uppercases to "É" and "7zip"
                // starts with a digit, so both go under "#".
                char upper = Character.toUpperCase(e.label.charAt(0));
                letter = (upper >= 'A' && upper <= 'Z') ? String.valueOf(upper) : "#";
            }
            // Letter-group boundary: emit one header row per distinct leading letter.
            if (!letter.equals(lastLetter)) {
                lastLetter = letter;
                result.add(AppPickerAdapter$ListItem.header(letter));
            }
            // Selectable app row for this entry.
            result.add(AppPickerAdapter$ListItem.app(e));
        }
        return result;
    }

    /** Activity context, used to inflate rows and read the typeface. */
    public Context context;
    /** Icon cache handed in by the owner. */
    public IconCache iconCache;
    /** Package of the chosen icon pack passed to the icon loader. */
    public String iconPackPkg;
    /** Row model: interleaved letter headers and app entries. */
    public ArrayList items;

    /**
     * Inflates the row for the view type: {@link #TYPE_HEADER} -> the letter banner, anything
     * else -> the app row, scaled down unless {@code ViewUtils.isSmallScreen} reports true.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        if (viewType == TYPE_HEADER) {
            View headerView = inflater.inflate(R.layout.item_app_picker_header, parent, false);
            return new AppPickerAdapter$HeaderViewHolder(headerView);
        }
        View view = inflater.inflate(R.layout.item_shortcut, parent, false);
        // Rows are shrunk to 62% in both axes when isSmallScreen is false; a null inflate result
        // is left unscaled.
        if (!ViewUtils.isSmallScreen(this.context) && view != null) {
            ViewUtils.scaleViewTree(view, 0.62f, 0.62f);
        }
        return new AppPickerAdapter$AppViewHolder(this, view);
    }

    /** Binds a header banner or an app row (icon + label, tap listener) for the given item. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each position must get the holder type chosen by getItemViewType, or the casts below
        // fail.
        AppPickerAdapter$ListItem item = (AppPickerAdapter$ListItem) this.items.get(position);
        Context ctx = this.context;
        if (item.isHeader) {
            // header row: render the section letter in the app typeface
            AppPickerAdapter$HeaderViewHolder vh = (AppPickerAdapter$HeaderViewHolder) holder;
            vh.letter.setText(item.letter);
            vh.letter.setTypeface(ThemeUtils.getAppTypeface(ctx));
            return;
        }
        // app row: name + icon + tap listener
        AppPickerAdapter$AppViewHolder vh = (AppPickerAdapter$AppViewHolder) holder;
        LauncherAppEntry e = item.app;
        vh.name.setText(e.label);
        LauncherActivityInfo info = e.activityInfo;
        String pkg = info.getComponentName().getPackageName();
        String cls = info.getComponentName().getClassName();
        ThemeUtils.prepareIconView(ctx, vh.icon);
        // Load the icon for the component, using the chosen icon pack.
        ThemeUtils.loadAppIcon(ctx, pkg, cls, this.iconPackPkg, vh.icon, e.user);
        vh.itemView.setOnClickListener(new ClickActionListener3(
                this, 1,
                e));
    }

    /** Reports whether the row at {@code position} is a letter header. */
    @Override
    public boolean isEnabled(int position) {
        // True only for an in-range header row; out-of-range positions give false instead of
        // throwing.
        return position >= 0 && position < this.items.size() && ((AppPickerAdapter$ListItem) this.items.get(position)).isHeader;
    }

    /**
     * Resolves the section label for the given scrollbar position by walking backwards to the
     * nearest header item. Returns "" when there are no headers at or above the position.
     */
    @Override
    public String getLabel(int position) {
        // Walk backwards from the (clamped) target to the section that owns this position.
        for (int j = Math.min(position, this.items.size() - 1); j >= 0; j--) {
            if (((AppPickerAdapter$ListItem) this.items.get(j)).isHeader) {
                return ((AppPickerAdapter$ListItem) this.items.get(j)).letter;
            }
        }
        return "";
    }

    /** Number of sectioned rows ({@code items.size()}). */
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /** Returns {@link #TYPE_HEADER} for a header row, {@link #TYPE_ITEM} for an app row. */
    @Override
    public int getItemViewType(int position) {
        // Must agree with onCreateViewHolder, which treats every type but TYPE_HEADER as an app
        // row.
        return !((AppPickerAdapter$ListItem) this.items.get(position)).isHeader ? TYPE_ITEM : TYPE_HEADER;
    }
}
