package zennotec.launcher.jarvis.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the language sheet: the language name, its check mark and the content strip that is
 * tinted when selected.
 */
public final class SystemSettingsActivity$LanguageAdapter$ViewHolder extends RecyclerView.ViewHolder {
    public final LanguageAdapter adapter;
    public final TextView name;
    public final ImageView check;
    public final LinearLayout content;

    public SystemSettingsActivity$LanguageAdapter$ViewHolder(LanguageAdapter adapter, View root, TextView name,
                                                             ImageView check, LinearLayout content) {
        super(root);
        this.adapter = adapter;
        this.name = name;
        this.check = check;
        this.content = content;
    }
}
