package zennotec.launcher.jarvis.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

/** A page row of the page manager: type icon, name, landing star, hidden mark, menu and drag handle. */
public class PageManagerAdapter$PageViewHolder extends RecyclerView.ViewHolder {
    public final View root;
    public final ImageView typeIcon;
    public final TextView name;
    public final ImageView star;
    public final ImageView eyeOff;
    public final ImageView menuButton;
    public final ImageView dragHandle;

    public PageManagerAdapter$PageViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        typeIcon = itemView.findViewById(R.id.pageRowTypeIcon);
        name = itemView.findViewById(R.id.pageRowName);
        star = itemView.findViewById(R.id.pageRowStar);
        eyeOff = itemView.findViewById(R.id.pageRowEyeOff);
        menuButton = itemView.findViewById(R.id.pageRowMenu);
        dragHandle = itemView.findViewById(R.id.pageRowDrag);
    }
}
