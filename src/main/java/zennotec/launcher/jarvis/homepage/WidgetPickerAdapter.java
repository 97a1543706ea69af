/*
 * Shows a RecyclerView list in which items mixes AppSectionHeader entries and
 * AppWidgetProviderInfo entries, choosing each row's kind by the entry's class. Header rows show
 * an app icon and title. Widget cards show a preview, name, description and size badge, each with
 * a chain of fallbacks so a provider that fails to load still gets a filled card. The adapter
 * keeps the application context and a typeface loaded from it, plus allItems and a
 * LetterSectionIndexer alongside items. Each card gets a click listener built with its provider
 * info.
 */
package zennotec.launcher.jarvis.homepage;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;

import unnamed.AppSectionHeader;
import unnamed.ClickActionListener;
import unnamed.LetterSectionIndexer;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;

/**
 * Adapter for the widget picker RecyclerView.
 * Widgets are listed under per-app section headers.
 */
public final class WidgetPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Both lists are raw ArrayLists of Object; binding reads only items, so the rows shown depend
     * entirely on what is placed there.
     */
    public final ArrayList allItems = new ArrayList();
    public final ArrayList items = new ArrayList();
    public final LetterSectionIndexer indexer;
    public final Typeface typeface;

    public WidgetPickerAdapter(Context context,
                               LetterSectionIndexer indexer) {
        // The application context is stored and used for the typeface and all loading below, in
        // place of the context passed in.
        this.context = context.getApplicationContext();
        this.indexer = indexer;
        this.typeface = ThemeUtils.loadTypeface(this.context);
    }

    @Override public int getItemViewType(int position) {
        // Any entry that is not an AppSectionHeader becomes a widget card, type 1.
        return (items.get(position) instanceof AppSectionHeader) ? 0 : 1;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View v = inflater.inflate(
                    R.layout.item_widget_picker_header, parent, false);
            return new HeaderViewHolder(v);
        }
        View v = inflater.inflate(
                R.layout.item_widget_picker_card, parent, false);
        return new WidgetViewHolder(v);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        Typeface tf = typeface;

        // Both the holder class and the entry class are checked; if they disagree, nothing is
        // bound and the row keeps its previous content.
        if (holder instanceof HeaderViewHolder && item instanceof AppSectionHeader) {
            HeaderViewHolder h = (HeaderViewHolder) holder;
            AppSectionHeader header = (AppSectionHeader) item;
            h.icon.setImageDrawable(header.icon);
            h.label.setText(header.title);
            if (h.label != null && tf != null) h.label.setTypeface(tf);
        } else if (holder instanceof WidgetViewHolder && item instanceof AppWidgetProviderInfo) {
            WidgetViewHolder h = (WidgetViewHolder) holder;
            AppWidgetProviderInfo info = (AppWidgetProviderInfo) item;
            Context ctx = context;

            // Preview image
            PackageManager pm = ctx.getPackageManager();
            Drawable preview = null;
            // Throwables from each loader are swallowed so the next step of the chain runs; if
            // every step fails, preview stays null and the image is cleared.
            try { preview = info.loadPreviewImage(ctx, 0); } catch (Throwable ignored) {}
            // Fallback chain: widget icon → app icon
            if (preview == null) {
                try { preview = info.loadIcon(ctx, 0); } catch (Throwable ignored) {}
            }
            if (preview == null) {
                try { preview = pm.getApplicationIcon(info.provider.getPackageName()); } catch (Throwable ignored) {}
            }
            h.preview.setImageDrawable(preview);

            // Widget name
            String name = info.loadLabel(pm);
            // If loadLabel returns null, the card shows the literal Widget.
            h.label.setText(name != null ? name : "Widget");

            // Description
            String desc = null;
            // loadDescription exists from API 31; on older devices the app label is used straight
            // away.
            if (Build.VERSION.SDK_INT >= 31) {
                try {
                    CharSequence d = info.loadDescription(ctx);
                    if (d != null) desc = d.toString();
                } catch (Throwable ignored) {}
            }
            if (desc == null || desc.isEmpty()) {
                try {
                    // If the package cannot be found, the package name itself is shown.
                    ApplicationInfo ai = pm.getApplicationInfo(info.provider.getPackageName(), 0);
                    desc = pm.getApplicationLabel(ai).toString();
                } catch (PackageManager.NameNotFoundException ignored) {
                    desc = info.provider.getPackageName();
                }
            }
            h.description.setText(desc);

            // Size badge: 2×2 or 4×2, from the widget's minimum width in columns
            float density = ctx.getResources().getDisplayMetrics().density;
            // The widget's minimum width and a quarter of the content width are each truncated to
            // whole dp, then divided and rounded up to columns, never below 2. Example: with
            // density 2, minWidth 500 px is 250 dp; a content width of 1080 px is 540 dp, or 135
            // dp per column; 250 / 135 = 1.85, which rounds up to 2. With minWidth 700 px, 350 /
            // 135 = 2.59, which rounds up to 3. Math.max(1, …) keeps the divisor at least 1 on
            // very narrow content.
            int minCols = Math.max(2, (int) Math.ceil(
                    (float)((int) (info.minWidth / density))
                    / Math.max(1, (int) (ViewUtils.getContentWidth(ctx) / density / 4f))));
            // Only two badges exist: up to 2 columns shows 2×2, and anything wider shows 4×2
            // whatever the widget's height.
            String sizeStr = minCols <= 2 ? "2\u00d72" : "4\u00d72";
            h.sizeBadge.setText(sizeStr);

            // Apply typeface
            if (h.label != null && tf != null) h.label.setTypeface(tf);
            if (h.description != null && tf != null) h.description.setTypeface(tf);
            if (h.sizeBadge != null && tf != null) h.sizeBadge.setTypeface(tf);

            // Tap to add
            h.itemView.setOnClickListener(new ClickActionListener(this, 24, info));
        }
    }

    private static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        HeaderViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.headerIcon);
            label = v.findViewById(R.id.headerLabel);
        }
    }

    private static final class WidgetViewHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView label;
        final TextView description;
        final TextView sizeBadge;

        WidgetViewHolder(View v) {
            super(v);
            preview = v.findViewById(R.id.widgetPreview);
            label = v.findViewById(R.id.widgetName);
            description = v.findViewById(R.id.widgetDescription);
            sizeBadge = v.findViewById(R.id.widgetSizeBadge);
        }
    }
}
