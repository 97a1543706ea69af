/*
 * View holder for a chip row in the assistant chat; it sets the adapter's typeface in bold (style
 * 1) once and then shows each message's text as is.
 */
package zennotec.launcher.jarvis.assistant;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import unnamed.ChatMessage;

class AssistantChatAdapter$ChipHolder extends RecyclerView.ViewHolder {

    final ChatAdapter this$0;
    final TextView chip;

    public AssistantChatAdapter$ChipHolder(ChatAdapter chatAdapter, View view) {
        super(view);
        this$0 = chatAdapter;
        chip = (TextView) view.findViewById(R.id.as_chip_text);
        chip.setTypeface(chatAdapter.typeface, 1);
    }

    public void bind(ChatMessage chatmessage) {
        chip.setText(chatmessage.text);
    }
}
