/*
 * Supplies the strip's cards from a list it owns, which ChitrShowcaseStrip.setItems clears and
 * refills before calling notifyDataSetChanged. Binding casts each holder to CardHolder, which is
 * safe because onCreateViewHolder always creates a CardHolder as an inner instance of this strip.
 */
package zennotec.launcher.jarvis.wallpapers.chitr;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class ShowcaseAdapter extends RecyclerView.Adapter {

    public final ArrayList<ChitrShowcase$Item> items;
    public final ChitrShowcaseStrip strip;

    public ShowcaseAdapter(ChitrShowcaseStrip strip) {
        this.items = new ArrayList<>();
        this.strip = strip;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChitrShowcaseStrip.CardHolder) holder).bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return strip.new CardHolder(parent.getContext());
    }
}
