/*
 * Binds the app picker sheet's row list into a RecyclerView, reading rows, typeface, colours and
 * the selected package set straight from the AppPickerSheet it is given. Each row is a
 * ResultHolder whose success flag chooses its kind: when set, the row is a header showing message;
 * when clear, it is an app row showing result's label, icon and selection mark. getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree on that flag, because binding casts the
 * holder by it. getLabel walks back to the nearest header, so a scroller can show the current
 * letter.
 */
package zennotec.launcher.jarvis.homepage;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import unnamed.AppCategoryUtils;
import unnamed.ClickActionListener3;
import unnamed.LabelProvider;
import unnamed.ResultHolder;
import unnamed.StringUtils;

/**
 * Adapter for the app picker.
 *
 * <p>Two row types:
 * <ul>
 *   <li><b>Header</b> — letter divider.</li>
 *   <li><b>App row</b> — icon, label, selection mark.</li>
 * </ul>
 *
 * <p>Only app rows get a click listener.
 */
public final class AppPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements LabelProvider {

    /**
     * Rows, selectedPackages and colours are read from the sheet on every bind, so changes there
     * show only once the affected rows are rebound.
     */
    public final AppPickerSheet sheet;

    public AppPickerAdapter(AppPickerSheet sheet) {
        this.sheet = sheet;
    }

    // ── ViewHolder ───────────────────────────────────────────────────

    @Override public int getItemViewType(int position) {
        // Type 0 is a header and type 1 an app row; onCreateViewHolder and onBindViewHolder both
        // rely on this mapping.
        return ((ResultHolder) sheet.rows.get(position)).success ? 0 : 1;
    }

    @Override public int getItemCount() {
        return sheet.rows.size();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        LayoutInflater inf = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View header = inf.inflate(
                    R.layout.item_app_picker_header, parent, false);
            return new AppPickerSheet.HeaderHolder(header);
        }
        View card = inf.inflate(R.layout.item_app_picker_row, parent, false);
        return new AppPickerSheet.AppHolder(card);
    }

    // ── Bind ─────────────────────────────────────────────────────────

    @Override public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {
        ResultHolder entry = (ResultHolder) sheet.rows.get(pos);

        // Header rows return early, so they never get an icon, a selection mark or a click
        // listener.
        if (entry.success) {
            AppPickerSheet.HeaderHolder hh = (AppPickerSheet.HeaderHolder) h;
            hh.letter.setText(entry.message);
            hh.letter.setTypeface(sheet.typeface);
            return;
        }

        AppPickerSheet.AppHolder ah = (AppPickerSheet.AppHolder) h;
        ah.label.setTypeface(sheet.typeface);
        ah.label.setText(entry.result.label);

        Context ctx = sheet.requireContext().getApplicationContext();
        AppCategoryUtils.loadAppIcon(ctx, entry.result.packageName, ah.icon);

        // Selection is keyed by package name, so two rows with the same package always show the
        // same mark.
        boolean sel = sheet.selectedPackages
                .contains(entry.result.packageName);
        float d = sheet.getResources().getDisplayMetrics().density;
        if (sel) {
            GradientDrawable circle =
                    StringUtils.createShape(GradientDrawable.OVAL);
            circle.setColor(sheet.accentColor);
            ah.check.setBackground(circle);
            // The ring padding is 3 dp truncated to pixels: with density 2.75 it is (int) 8.25 = 8
            // px.
            int pad = (int) (3 * d);
            ah.check.setPadding(pad, pad, pad, pad);
            ah.check.setImageResource(R.drawable.baseline_check_24);
            ah.check.setColorFilter(sheet.accentOnColor);
        } else {
            // Every property set in the selected branch is reset here because holders are
            // recycled; without this, a reused row would keep the accent circle and padding.
            ah.check.setBackground(null);
            ah.check.setPadding(0, 0, 0, 0);
            ah.check.setImageResource(R.drawable.bg_picker_check_ring);
            ah.check.setColorFilter(sheet.textTertiaryColor);
        }

        // A new listener is set on every bind, replacing the one left from the row this holder
        // showed before.
        ah.itemView.setOnClickListener(new ClickActionListener3(
                this, 3, entry.result));
    }

    @Override public boolean isEnabled(int position) {
        // Out-of-range positions give false instead of throwing; in range, the result is the row's
        // success flag.
        return position >= 0 && position < sheet.rows.size()
                && ((ResultHolder) sheet.rows.get(position)).success;
    }

    @Override public String getLabel(int position) {
        // Positions past the end are clamped to the last row. With no rows, p is -1, the loop is
        // skipped and the empty string is returned. Example: for rows header A, app, app, header
        // B, app, position 2 walks back to index 0 and gives A.
        int p = Math.min(position, sheet.rows.size() - 1);
        for (int i = p; i >= 0; i--) {
            if (((ResultHolder) sheet.rows.get(i)).success)
                return ((ResultHolder) sheet.rows.get(i)).message;
        }
        return "";
    }
}
