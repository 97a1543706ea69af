/*
 * Turns each ChatMessage into one of four row types by its kind field and inflates a layout for
 * each type. User and reply lines share one bubble holder class; chips and the upsell notice have
 * their own holders. Binding picks the holder's bind method by the holder's class. The main-thread
 * handler is shared by every bubble holder: their typewriter and thinking-dot runnables post to
 * it, and recycling a bubble cancels that pending work.
 */
package zennotec.launcher.jarvis.assistant;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zennotec.launcher.jarvis.R;

import unnamed.AssistantHolder;
import unnamed.ChatMessage;
import unnamed.ThemeUtils;

/**
 * The assistant's thread: the user's lines in tinted bubbles, the assistant's replies (typed out),
 * system chips and the daily-quota notice with its upgrade button. items is the activity's own
 * list, changed there with matching notify calls.
 */
public final class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values equal ChatMessage.kind codes, so getItemViewType can return a kind directly as
     * the view type.
     */
    static final int TYPE_USER = 0;
    static final int TYPE_ASSISTANT = 1;
    static final int TYPE_CHIP = 2;
    static final int TYPE_UPSELL = 3;

    public final List<ChatMessage> items;
    public final AssistantHolder host;
    public final Typeface typeface;
    /**
     * One main-looper handler for the whole adapter; TypewriterRunnable and HintCycler post their
     * frames to it through the holder.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final int accent;

    public ChatAdapter(AssistantActivity activity, List<ChatMessage> items, AssistantHolder host) {
        this.items = items;
        this.host = host;
        // Typeface and accent are read once here, so a theme change after construction is not
        // picked up by this adapter.
        this.typeface = ThemeUtils.getTypeface(activity);
        this.accent = ThemeUtils.getAccentColor(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int kind = items.get(position).kind;
        // Any kind outside 0 to 3 falls back to a reply bubble; for example, kind 5 gives
        // TYPE_ASSISTANT (1).
        return kind >= TYPE_USER && kind <= TYPE_UPSELL ? kind : TYPE_ASSISTANT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_USER:
                // The user layout and the reply layout both use BubbleHolder, told apart by the
                // boolean: true here, false in the default branch.
                return new AssistantChatAdapter$BubbleHolder(this,
                        inflater.inflate(R.layout.item_assistant_user_pages, parent, false), true, accent);
            case TYPE_CHIP:
                return new AssistantChatAdapter$ChipHolder(this,
                        inflater.inflate(R.layout.item_assistant_chip_pages, parent, false));
            case TYPE_UPSELL:
                return new AssistantChatAdapter$UpsellHolder(this,
                        inflater.inflate(R.layout.item_assistant_upsell_pages, parent, false));
            default:
                return new AssistantChatAdapter$BubbleHolder(this,
                        inflater.inflate(R.layout.item_assistant_reply_pages, parent, false), false, accent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessage message = items.get(position);
        // The last branch assumes every other holder is an UpsellHolder, whose bind needs no
        // message.
        if (holder instanceof AssistantChatAdapter$BubbleHolder) {
            ((AssistantChatAdapter$BubbleHolder) holder).bind(message);
        } else if (holder instanceof AssistantChatAdapter$ChipHolder) {
            ((AssistantChatAdapter$ChipHolder) holder).bind(message);
        } else {
            ((AssistantChatAdapter$UpsellHolder) holder).bind();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only bubble holders have posted work, so only they need cancelling before the view is
        // reused for another message.
        if (holder instanceof AssistantChatAdapter$BubbleHolder) {
            ((AssistantChatAdapter$BubbleHolder) holder).cancelPending();
        }
    }
}
