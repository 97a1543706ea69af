/*
 * Hosts the page list where desktop pages are added, removed and reordered. PageShortcutAdapter
 * supplies the rows, and a DragTouchHelper built on PageDragCallback is attached to the same
 * RecyclerView. The adapter also gets a reference to that helper. mPageListener is registered with
 * the PageConfigManager singleton in onCreate and removed in onDestroy, so changes made elsewhere
 * update the list only while this activity exists.
 */
package zennotec.launcher.jarvis.settings;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import unnamed.BaseActivity;
import unnamed.ClickHandler;
import unnamed.DragTouchHelper;
import unnamed.PageChangeListener;
import unnamed.PageConfigManager;
import unnamed.PageDragCallback;
import unnamed.ScreenLockHelper;

/**
 * Full-screen add/remove/reorder manager for the desktop's pages.
 *
 * It listens to {@link PageConfigManager} so the list stays current when
 * pages change elsewhere. Rows are reordered by dragging.
 */
public class PageManagerActivity extends BaseActivity {
    public static int DEFAULT_FLAGS;

    public PageShortcutAdapter mAdapter;

    /** Refreshes this list when the page configuration changes. */
    public final PageChangeListener mPageListener =
            new PageChangeListener(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_manager);

        View back = findViewById(R.id.ivBack);
        if (back != null) back.setOnClickListener(new ClickHandler(20, this));

        RecyclerView list = findViewById(R.id.pageManagerRecycler);
        list.setLayoutManager(new LinearLayoutManager(this));

        // Inset-aware edge-to-edge.
        ScreenLockHelper.enableEdgeToEdge(this);
        // The root takes the system-bar insets as padding, and the list is passed so its content
        // can scroll clear of the bars.
        ScreenLockHelper.applyInsetPadding(findViewById(R.id.pageManagerRoot), list);

        mAdapter = new PageShortcutAdapter(this);
        list.setAdapter(mAdapter);
        DragTouchHelper cb = new DragTouchHelper(
                new PageDragCallback(mAdapter));
        cb.attachToRecyclerView(list);
        // The adapter is handed the helper after it is attached to the list.
        mAdapter.callback = cb;

        PageConfigManager.getInstance(this).addListener(mPageListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Undoes the addListener from onCreate. The singleton otherwise keeps a listener pointing
        // at a destroyed activity.
        PageConfigManager.getInstance(this).removeListener(mPageListener);
    }

}
