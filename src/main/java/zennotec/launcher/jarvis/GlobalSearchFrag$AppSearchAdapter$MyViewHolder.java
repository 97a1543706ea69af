/*
 * Builds the row for one app result in the search list, sizing each piece from the host fragment's
 * screen width and text size rather than from fixed dimensions. The constructor looks up the
 * views, applies the icon shape through ThemeUtils, then replaces the layout params of the icon
 * container, icon, name, row and arrow. Because every size is a percentage of screenWidth, rows
 * scale with the screen. The host fragment's screenWidth, textSize and typeface must already be
 * set when a holder is created.
 */
package zennotec.launcher.jarvis;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import unnamed.SearchFragment;
import unnamed.SearchResultsAdapter;
import unnamed.ThemeUtils;

public class GlobalSearchFrag$AppSearchAdapter$MyViewHolder extends RecyclerView.ViewHolder {
    final SearchResultsAdapter adapter;
    public TextView appName;
    public ImageView arrowIcon;
    public RelativeLayout iconContainer;
    public ShapeableImageView imageView;
    public LinearLayout singleList;

    public GlobalSearchFrag$AppSearchAdapter$MyViewHolder(SearchResultsAdapter searchAppAdapter, View view) {
        super(view);
        this.adapter = searchAppAdapter;
        this.appName = view.findViewById(R.id.text1);
        this.imageView = view.findViewById(R.id.category_app_icon);
        this.singleList = view.findViewById(R.id.mainlay);
        this.arrowIcon = view.findViewById(R.id.arrow_icon);
        this.iconContainer = view.findViewById(R.id.icon_container);
        // Clipping is turned off on both the icon container and the row, so children such as the
        // shaped icon may draw past their own bounds.
        this.iconContainer.setClipChildren(false);
        this.iconContainer.setClipToPadding(false);
        this.singleList.setClipChildren(false);
        this.singleList.setClipToPadding(false);
        ThemeUtils.applyIconShape(searchAppAdapter.context, this.imageView);
        Context context = searchAppAdapter.context;
        ThemeUtils.prepareIcon(this.imageView);
        // The container is made 7dp larger than the computed icon size; at density 3 that adds 21
        // px, so a 129 px icon gets a 150 px container.
        int extra = (int) (context.getResources().getDisplayMetrics().density * 7.0f);
        SearchFragment fragment = searchAppAdapter.host;
        // The icon size is textSize percent of screenWidth, in pixels. For textSize 12 and
        // screenWidth 1080 that gives 129.
        int iconSize = (fragment.textSize * fragment.screenWidth) / 100;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize + extra, iconSize + extra);
        // Integer division truncates: at screenWidth 1080 the margins are 10 px, with 21 px on the
        // side toward the name.
        int margin = fragment.screenWidth / 100;
        iconParams.setMargins(margin, margin, (fragment.screenWidth * 2) / 100, margin);
        this.iconContainer.setLayoutParams(iconParams);
        this.imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A width of zero with weight 1 lets the name take whatever width the icon and arrow leave
        // in the row, and the end ellipsis cuts long names to one line.
        this.appName.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        this.appName.setEllipsize(TextUtils.TruncateAt.END);
        this.appName.setGravity(8388627);
        this.appName.setSingleLine(true);
        this.appName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        this.appName.setPadding(0, 0, 0, 0);
        this.appName.setMaxLines(1);
        int padding = fragment.screenWidth / 100;
        this.appName.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int rowMargin = fragment.screenWidth / 100;
        rowParams.setMargins(0, rowMargin, rowMargin, rowMargin);
        this.singleList.setLayoutParams(rowParams);
        // The arrow is a square 5% of the screen width, 54 px at width 1080, with a 3% (32 px) end
        // margin.
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((fragment.screenWidth * 5) / 100, (fragment.screenWidth * 5) / 100);
        arrowParams.setMargins(0, 0, (fragment.screenWidth * 3) / 100, 0);
        this.arrowIcon.setLayoutParams(arrowParams);
        this.arrowIcon.setAlpha(0.7f);
        this.appName.setTypeface(fragment.typeface);
        // The item background is applied only when icons are shown; with hideIcons set, the row
        // keeps its layout background.
        if (!searchAppAdapter.hideIcons) {
            this.singleList.setBackground(ThemeUtils.getItemBackground(context));
        }
    }
}
