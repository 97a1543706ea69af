/*
 * Holds the footer row's add-page text and sets the app typeface on it once, when the holder is
 * created.
 */
package zennotec.launcher.jarvis.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import unnamed.ThemeUtils;

/** The row holding the add-page button. */
class PageManagerAdapter$FooterViewHolder extends RecyclerView.ViewHolder {

    final TextView addPage;

    public PageManagerAdapter$FooterViewHolder(View itemView) {
        super(itemView);
        addPage = itemView.findViewById(R.id.footerAddPage);
        addPage.setTypeface(ThemeUtils.getAppTypeface(itemView.getContext()));
    }
}
