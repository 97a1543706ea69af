package zennotec.launcher.jarvis.dialer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One contact row: avatar, name, number and, when the row has it, the contact-card icon. */
class ContactRowAdapter$Holder extends RecyclerView.ViewHolder {
    final ImageView avatar;
    final TextView name;
    final TextView number;
    final ImageView info;

    ContactRowAdapter$Holder(View view, ImageView avatar, TextView name, TextView number, ImageView info) {
        super(view);
        this.avatar = avatar;
        this.name = name;
        this.number = number;
        this.info = info;
    }
}
