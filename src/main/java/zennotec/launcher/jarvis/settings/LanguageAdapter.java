/*
 * Shows a list of languages as rows built in code, marking the selected one. The constructor
 * resolves four theme colours once. Each row created in onCreateViewHolder is a vertical container
 * that holds a fixed-height line (the name, then a check icon that starts hidden) and a thin
 * divider below it. onBindViewHolder then fills in the name and uses isSelected to set the text
 * colour, the check visibility and the background. The list is kept by reference, so edits to it
 * reach the screen only once the adapter is notified.
 */
package zennotec.launcher.jarvis.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionDialog;
import unnamed.ThemeUtils;

public final class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<SystemSettingsActivity.LanguageModel> languages;
    public final int selectedBackgroundColor;
    public final int dividerColor;
    public final int textPrimaryColor;
    public final int textSecondaryColor;
    public final ActionDialog listener;

    public LanguageAdapter(SystemSettingsActivity context, ArrayList<SystemSettingsActivity.LanguageModel> languages, ActionDialog listener) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
        // Colours are read only here and reused by every bind, so a theme change after
        // construction reaches the rows only when a new adapter is created.
        this.textPrimaryColor = context.getColor(R.color.ds_text_primary);
        this.textSecondaryColor = context.getColor(R.color.ds_text_secondary);
        this.selectedBackgroundColor = context.getColor(R.color.ds_surface_hi);
        this.dividerColor = context.getColor(R.color.ds_divider);
    }

    @Override
    public int getItemCount() { return languages.size(); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from this adapter's onCreateViewHolder; a holder of
        // any other type would throw ClassCastException.
        SystemSettingsActivity$LanguageAdapter$ViewHolder tileHolder = (SystemSettingsActivity$LanguageAdapter$ViewHolder) holder;
        SystemSettingsActivity.LanguageModel language = languages.get(position);

        tileHolder.name.setText(language.name);
        tileHolder.name.setTypeface(ThemeUtils.themeTypeface(context));
        // All three selection-dependent properties are set in both branches because holders are
        // recycled. For example, a row reused from a selected entry would otherwise keep its check
        // mark and highlighted background.
        tileHolder.name.setTextColor(language.isSelected ? textPrimaryColor : textSecondaryColor);
        tileHolder.check.setVisibility(language.isSelected ? View.VISIBLE : View.GONE);
        tileHolder.content.setBackgroundColor(language.isSelected ? selectedBackgroundColor : Color.TRANSPARENT);
        // A new listener is attached on every bind and replaces the old one, so a click always
        // refers to the language currently bound to the row.
        tileHolder.itemView.setOnClickListener(new MenuClickListener(this, language, 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context c = context;
        // Converts dp to pixels with truncation: at density 2.625 the row is 147px high and the
        // side padding is 42px.
        int h = (int) (56 * c.getResources().getDisplayMetrics().density);
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(c);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout content = new LinearLayout(c);
        content.setLayoutParams(new LinearLayout.LayoutParams(-1, h));
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(pad, 0, pad, 0);

        TextView name = new TextView(c);
        // Zero width with weight 1 lets the name fill whatever space the check icon leaves, which
        // pushes the icon to the right edge.
        name.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
        name.setTextSize(14f);
        content.addView(name);

        ImageView check = new ImageView(c);
        int checkSize = (int) (18 * c.getResources().getDisplayMetrics().density);
        check.setLayoutParams(new LinearLayout.LayoutParams(checkSize, checkSize));
        check.setImageResource(R.drawable.baseline_check_24);
        check.setColorFilter(textPrimaryColor);
        check.setVisibility(View.GONE);
        content.addView(check);

        root.addView(content);

        View divider = new View(c);
        // At densities below 1, for example 0.75, the cast gives 0, so max keeps the divider at
        // least 1px tall.
        int dsDivPx = Math.max(1, (int) c.getResources().getDisplayMetrics().density);
        divider.setLayoutParams(new LinearLayout.LayoutParams(-1, dsDivPx));
        divider.setBackgroundColor(dividerColor);
        root.addView(divider);

        // The holder keeps direct references to name, check and content, so binding never has to
        // look views up.
        return new SystemSettingsActivity$LanguageAdapter$ViewHolder(this, root, name, check, content);
    }

}
