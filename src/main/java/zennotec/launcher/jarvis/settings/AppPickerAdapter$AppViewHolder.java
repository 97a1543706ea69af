package zennotec.launcher.jarvis.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

/** An app row of the app picker: icon and name (the shortcut row layout). */
public final class AppPickerAdapter$AppViewHolder extends RecyclerView.ViewHolder {
    public final AppPickerAdapter adapter;
    public final ImageView icon;
    public final TextView name;

    public AppPickerAdapter$AppViewHolder(AppPickerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        icon = itemView.findViewById(R.id.shortcutIcon);
        name = itemView.findViewById(R.id.shortcutName);
    }
}
