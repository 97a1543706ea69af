package zennotec.launcher.jarvis.assistant;

/**
 * The thinking dots: shows the next frame every 400 ms while the holder still shows the same
 * message and it is still typing.
 */
final class HintCycler implements Runnable {
    private final AssistantChatAdapter$BubbleHolder holder;
    private final String[] frames;
    private final unnamed.ChatMessage message;
    private int frame;

    HintCycler(AssistantChatAdapter$BubbleHolder holder, String[] frames) {
        this.holder = holder;
        this.frames = frames;
        this.message = holder.bound;
    }

    @Override
    public void run() {
        if (holder.bound != message || message == null || !message.typing) return;
        holder.text.setText(frames[frame % frames.length]);
        frame++;
        holder.this$0.handler.postDelayed(this, 400L);
    }
}
