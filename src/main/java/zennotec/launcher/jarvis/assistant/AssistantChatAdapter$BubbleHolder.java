/*
 * View holder for one chat bubble, showing a message as a typing indicator, as full text, or as a
 * typewriter reveal driven by runnables on the adapter's shared handler. pendingLoop holds the
 * runnable this holder has started. bind always cancels it first, so a recycled holder stops the
 * loop it started for an earlier message.
 */
package zennotec.launcher.jarvis.assistant;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import unnamed.ChatMessage;

class AssistantChatAdapter$BubbleHolder extends RecyclerView.ViewHolder {

    final ChatAdapter this$0;
    final TextView text;
    ChatMessage bound;
    Runnable pendingLoop;

    /**
     * When the flag named itemView is true, the bubble gets a background tinted from the int named
     * textview: 16 dp corners, a fill at alpha 34 and a 1.2 dp stroke at alpha 110 of the same
     * RGB.
     */
    public AssistantChatAdapter$BubbleHolder(ChatAdapter chatAdapter, View view, boolean itemView, int textview) {
        super(view);
        this$0 = chatAdapter;
        text = (TextView) view.findViewById(R.id.as_msg_text);
        text.setTypeface(chatAdapter.typeface);
        if (itemView) {
            float dp = view.getResources().getDisplayMetrics().density;
            GradientDrawable gradientdrawable = new GradientDrawable();
            gradientdrawable.setCornerRadius(dp * 16F);
            gradientdrawable.setColor(Color.argb(34, Color.red(textview), Color.green(textview), Color.blue(textview)));
            gradientdrawable.setStroke((int) (dp * 1.2F), Color.argb(110, Color.red(textview), Color.green(textview), Color.blue(textview)));
            text.setBackground(gradientdrawable);
        }
    }

    public void bind(ChatMessage chatmessage) {
        cancelPending();
        bound = chatmessage;
        // Faded messages draw at 55% opacity.
        itemView.setAlpha(chatmessage.faded ? 0.55F : 1.0F);
        if (chatmessage.typing) {
            startThinking();
            return;
        }
        // Text that is already revealed, null or empty is set at once; only unrevealed non-empty
        // text takes the typewriter path.
        if (chatmessage.revealed || chatmessage.text == null || chatmessage.text.isEmpty()) {
            text.setText(chatmessage.text);
            return;
        } else {
            startTypewriter(chatmessage);
            return;
        }
    }

    /**
     * Clears bound as well as the pending runnable, and bind sets bound again only after this
     * call.
     */
    public void cancelPending() {
        bound = null;
        if (pendingLoop != null) {
            this$0.handler.removeCallbacks(pendingLoop);
            pendingLoop = null;
        }
    }

    public void startThinking() {
        // Three frames, each one repetition longer than the last, are handed to HintCycler; run()
        // is called right away so the first frame doesn't wait for the handler.
        String frames[] = {"\267", "\267 \267", "\267 \267 \267"};
        pendingLoop = new HintCycler(this, frames);
        pendingLoop.run();
    }

    public void startTypewriter(ChatMessage chatmessage) {
        // Shows the part already typed, clamped to the text length, e.g. typedLength 2 of "hello"
        // shows "he"; the typewriter then continues 16 ms later on the shared handler.
        text.setText(chatmessage.text.substring(0, Math.min(chatmessage.typedLength, chatmessage.text.length())));
        pendingLoop = new TypewriterRunnable(this, chatmessage);
        this$0.handler.postDelayed(pendingLoop, 16L);
    }
}
