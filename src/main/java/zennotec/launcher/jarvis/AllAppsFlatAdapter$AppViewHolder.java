package zennotec.launcher.jarvis;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * One app row of the drawer (AppListAdapter): the row container, the icon, the name and the
 * unread count badge. isGridLayout tells which of the two layouts it was inflated from.
 */
public class AllAppsFlatAdapter$AppViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout single_list;
    public final ShapeableImageView app_icon;
    public final TextView app_name;
    public final TextView notiIcon;
    public final boolean isGridLayout;

    public AllAppsFlatAdapter$AppViewHolder(View itemView, boolean isGridLayout) {
        super(itemView);
        this.isGridLayout = isGridLayout;
        this.single_list = itemView.findViewById(R.id.single_list);
        this.app_icon = itemView.findViewById(R.id.app_icon);
        this.app_name = itemView.findViewById(R.id.app_name);
        this.notiIcon = itemView.findViewById(R.id.noti_icon);
    }
}
