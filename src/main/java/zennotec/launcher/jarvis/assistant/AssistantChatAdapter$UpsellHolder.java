/*
 * View holder for the assistant chat's fixed upsell card: the title, body and button take the
 * adapter's typeface, with title and button in bold, and the button opens the billing page.
 */
package zennotec.launcher.jarvis.assistant;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;

import unnamed.AssistantHolder;

class AssistantChatAdapter$UpsellHolder extends RecyclerView.ViewHolder {

    final ChatAdapter this$0;

    public AssistantChatAdapter$UpsellHolder(ChatAdapter chatAdapter, View view) {
        super(view);
        this$0 = chatAdapter;
        TextView textview  = (TextView) view.findViewById(R.id.as_upsell_title);
        TextView textview1 = (TextView) view.findViewById(R.id.as_upsell_body);
        TextView textview2 = (TextView) view.findViewById(R.id.as_upsell_btn);
        textview.setTypeface(chatAdapter.typeface, 1);
        textview1.setTypeface(chatAdapter.typeface);
        textview2.setTypeface(chatAdapter.typeface, 1);
        // Opens the billing page through the adapter's host, if one is set
        textview2.setOnClickListener(clicked -> {
            AssistantHolder host = this$0.host;
            if (host != null) {
                Context context = host.activity;
                context.startActivity(new Intent(context, NewBillingPage.class));
            }
        });
    }

    /**
     * Empty because the card has no per-message content; all setup happens once in the
     * constructor.
     */
    public void bind() {
    }
}
