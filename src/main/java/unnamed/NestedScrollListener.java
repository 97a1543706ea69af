package unnamed;

import androidx.core.widget.NestedScrollView;

public interface NestedScrollListener {
    void onNestedScrollChanged(NestedScrollView nestedScrollView);
}
