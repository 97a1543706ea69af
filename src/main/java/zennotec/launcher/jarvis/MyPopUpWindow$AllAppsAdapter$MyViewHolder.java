/*
 * Declares a RecyclerView holder with public fields for an app row's ShapeableImageView icon,
 * TextView name and LinearLayout container, plus a package-visible reference to a
 * SectionedRecyclerAdapter.
 */
package zennotec.launcher.jarvis;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import unnamed.SectionedRecyclerAdapter;

public class MyPopUpWindow$AllAppsAdapter$MyViewHolder
        extends RecyclerView.ViewHolder {
    public ShapeableImageView app_icon;
    public TextView app_name;
    SectionedRecyclerAdapter owner;
    public LinearLayout single_list;

    public MyPopUpWindow$AllAppsAdapter$MyViewHolder(SectionedRecyclerAdapter mypopupwindow, View itemView) {
        super(itemView);
        throw null;
    }
}
