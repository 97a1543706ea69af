package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** A list scroll listener (RecyclerView.OnScrollListener) under the name the launcher's listeners extend. */
public abstract class RecyclerScrollListener extends RecyclerView.OnScrollListener {
}
