package zennotec.launcher.jarvis.assistant;

import unnamed.ChatMessage;

/**
 * Reveals a reply a few characters per frame (every 16 ms); at the end the message is marked
 * revealed, so a rebind shows it whole. Stops when the holder is bound to another message.
 */
final class TypewriterRunnable implements Runnable {
    private final AssistantChatAdapter$BubbleHolder holder;
    private final ChatMessage message;

    TypewriterRunnable(AssistantChatAdapter$BubbleHolder holder, ChatMessage message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void run() {
        if (holder.bound != message || message.text == null) return;
        int length = message.text.length();
        // Longer replies type faster, so none takes much more than a second.
        message.typedLength = Math.min(length, message.typedLength + Math.max(1, length / 60));
        holder.text.setText(message.text.substring(0, message.typedLength));
        if (message.typedLength >= length) {
            message.revealed = true;
            holder.pendingLoop = null;
            return;
        }
        holder.this$0.handler.postDelayed(this, 16L);
    }
}
