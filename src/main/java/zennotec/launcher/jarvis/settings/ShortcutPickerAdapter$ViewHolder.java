/*
 * Holds a picker row's icon and name views, looked up by id once in the constructor, so binding a
 * row need not search its layout again.
 */
package zennotec.launcher.jarvis.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

/** A row of the shortcut picker: the app's icon and name. */
public class ShortcutPickerAdapter$ViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView name;

    public ShortcutPickerAdapter$ViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.shortcutIcon);
        name = itemView.findViewById(R.id.shortcutName);
    }
}
