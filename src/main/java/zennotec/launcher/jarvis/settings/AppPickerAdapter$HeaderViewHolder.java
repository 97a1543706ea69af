package zennotec.launcher.jarvis.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

/** The app picker's letter banner. */
public final class AppPickerAdapter$HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView letter;

    public AppPickerAdapter$HeaderViewHolder(View itemView) {
        super(itemView);
        letter = itemView.findViewById(R.id.headerLetter);
    }
}
