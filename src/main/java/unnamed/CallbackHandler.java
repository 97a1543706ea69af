package unnamed;

import java.util.List;

/** Receives the showcase items (ChitrShowcaseUtil.loadItems), on the main thread. */
public interface CallbackHandler {
    void onItemsLoaded(List items);
}
