/*
 * Abstract RecyclerView adapter that also requires subclasses to supply SectionIndexer's section
 * lookups.
 */
package unnamed;

import android.widget.SectionIndexer;

public abstract class SectionedRecyclerAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter implements SectionIndexer {
}
