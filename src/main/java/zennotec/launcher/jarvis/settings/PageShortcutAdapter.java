/*
 * Serves two different lists from one adapter, chosen by viewMode in the constructor. Mode 0 shows
 * a snapshot of page configurations from PageConfigManager, followed by one footer row for adding
 * a page. Mode 1 shows resolved activities with their labels and icons. The source and items
 * fields change type with the mode: in mode 0 they hold the manager and the page list, in mode 1
 * the ResolveInfo list and the PackageManager. Every override switches on viewMode, and the casts
 * it performs are valid only for the mode set at construction.
 */
package zennotec.launcher.jarvis.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ClickActionListener;
import unnamed.ClickHandler;
import unnamed.PageActionListener;
import unnamed.PageConfig;
import unnamed.PageConfigManager;
import unnamed.StringUtils;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;

public final class PageShortcutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 0 selects the page manager and 1 selects the shortcut picker. The switches treat any value
     * other than 0 like 1.
     */
    public final int viewMode;
    public final Object source;
    public final Object items;
    public final Context context;
    public Object callback;

    // Constructor for PageManagerAdapter
    public PageShortcutAdapter(BaseActivity context) {
        super();
        this.items = new ArrayList<PageConfig>();
        this.context = context;
        this.source = PageConfigManager.getInstance(context);

        this.viewMode = 0;

        final ArrayList<PageConfig> snapshot;
        // The copy is taken under the manager's lock so concurrent edits to pages cannot
        // interleave with it. Later changes in the manager are not reflected in items.
        synchronized (source) {
            snapshot = new ArrayList<>((ArrayList<PageConfig>) ((PageConfigManager) source).pages);
        }
        ((ArrayList<PageConfig>) items).addAll(snapshot);
    }

    // Constructor for ShortcutAdapter
    public PageShortcutAdapter(Context context, ArrayList<ResolveInfo> source, PageActionListener listener) {
        super();
        this.viewMode = 1;
        this.context = context;
        this.source = source;
        // In this mode items holds the PackageManager that binding uses to load labels and icons.
        this.items = context.getPackageManager();
        this.callback = listener;
    }

    /* PageManagerAdapter methods */

    public boolean matchesFilter(PageConfig page) {
        // The starred page is the landing page; with none set, the page of type 3.
        String landingId;
        // The landing id is read under the same lock that guards the page list.
        synchronized ((PageConfigManager) source) {
            landingId = (String) ((PageConfigManager) source).landingPageId;
        }
        // With landingId "a", only the page whose id is "a" gets the star. With no id set, every
        // page of type 3 matches, which can be more than one page.
        if (landingId != null) return landingId.equals(page.id);
        return page.type == 3;
    }

    public void setEntryEnabled(PageConfig page, boolean enabled) {
        // Kind 0 sets the pinned flag for type 1 ("Widget") and kind 1 sets it for type 2
        // ("Category"). Any other kind changes nothing, and only the page's type is used.
        int kind = StringUtils.pageKind(page.type);
        if (kind == 0) {
            ((PageConfigManager) source).setPinnedForType(1, "Widget", enabled);
        } else if (kind == 1) {
            ((PageConfigManager) source).setPinnedForType(2, "Category", enabled);
        }
    }

    @Override
    public int getItemCount() {
        return switch (viewMode) {
            // The extra slot is the footer: with 4 pages the count is 5, positions 0 to 3 are
            // pages and position 4 is the footer.
            case 0 -> ((ArrayList<PageConfig>) items).size() + 1;
            default -> ((List<ResolveInfo>) source).size();
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return switch (viewMode) {
            case 0 -> {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // A viewType of 1 comes from getItemViewType and marks the footer position.
                if (viewType == 1) {
                    View v = inflater.inflate(R.layout.item_page_manager_footer, parent, false);
                    yield new PageManagerAdapter$FooterViewHolder(v);
                }
                View v = inflater.inflate(R.layout.item_page_manager_row, parent, false);
                yield new PageManagerAdapter$PageViewHolder(v);
            }
            default -> {
                Context context = this.context;
                LayoutInflater inflater = LayoutInflater.from(context);

                View view = inflater.inflate(R.layout.item_shortcut, parent, false);
                // Outside small screens the inflated row is scaled to 0.62 in both axes.
                if (!ViewUtils.isSmallScreen(context) && view != null) {
                    ViewUtils.scaleViewTree(view, 0.62f, 0.62f);
                }

                yield new ShortcutPickerAdapter$ViewHolder(view);
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        return switch (viewMode) {
            case 0 -> position < ((ArrayList<PageConfig>) items).size() ? 0 : 1;
            // Shortcut mode has only one row type.
            default -> super.getItemViewType(position);
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (viewMode) {
            case 0 -> {
                // The footer is checked first because its position is past the end of items, where
                // get would throw.
                if (viewHolder instanceof PageManagerAdapter$FooterViewHolder) {
                    ((PageManagerAdapter$FooterViewHolder) viewHolder).addPage.setOnClickListener(new ClickHandler(21, this));
                    return;
                }
                PageManagerAdapter$PageViewHolder holder = (PageManagerAdapter$PageViewHolder) viewHolder;
                PageConfig page = ((ArrayList<PageConfig>) items).get(position);
                holder.name.setText(page.displayName);
                // This cast holds because the mode-0 constructor takes a BaseActivity.
                holder.name.setTypeface(ThemeUtils.themeTypeface((BaseActivity) context));
                // Kind 0 maps to the widget icon, 1 to the apps icon and 2 to the reactor
                // drawable; any other kind falls back to the home icon.
                holder.typeIcon.setImageResource(switch (StringUtils.pageKind(page.type)) {
                    case 0 -> R.drawable.ic_home_widget;
                    case 1 -> R.drawable.baseline_apps_24;
                    case 2 -> R.drawable.arc_reactor_jarvis;
                    default -> R.drawable.baseline_home_anim;
                });
                boolean visible = page.visible;
                // Hidden pages are drawn at 45% opacity with an eye-off marker. Both branches are
                // set so that recycled rows are reset.
                holder.root.setAlpha(visible ? 1f : 0.45f);
                holder.eyeOff.setVisibility(visible ? View.GONE : View.VISIBLE);
                holder.star.setVisibility(matchesFilter(page) ? View.VISIBLE : View.GONE);

                // Both listeners are recreated on every bind so they refer to the holder's current
                // page.
                holder.dragHandle.setOnTouchListener(new PageDragListener(this, holder));
                holder.menuButton.setOnClickListener(new MenuClickListener(this, holder, 0));
            }
            default -> {
                ShortcutPickerAdapter$ViewHolder holder = (ShortcutPickerAdapter$ViewHolder) viewHolder;
                ResolveInfo info = ((List<ResolveInfo>) source).get(position);
                PackageManager pm = (PackageManager) items;
                CharSequence label = info.loadLabel(pm);
                holder.name.setText(label);
                holder.name.setTypeface(ThemeUtils.themeTypeface(context));

                // If icon loading fails, the generic apps drawable is shown instead; label loading
                // above has no such fallback.
                try {
                    Drawable icon = info.loadIcon(pm);
                    holder.icon.setImageDrawable(icon);
                } catch (Exception e) {
                    holder.icon.setImageResource(R.drawable.baseline_apps_24);
                }

                // The click listener carries code 12 together with this row's ResolveInfo.
                holder.itemView.setOnClickListener(new ClickActionListener(this, 12, info));
            }
        }
    }

}
