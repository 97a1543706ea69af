/*
 * A contract for a menu-bound component: it is set up with a context and menu, binds views, checks
 * and handles items and events, and saves and restores its state as a Parcelable.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;

public interface SavableWidget {
    boolean canDrop(MenuItem2 menuItem2);

    void setExpanded(boolean z);

    boolean accepts(MenuItem2 menuItem2);

    void bindView(MenuBuilder menuBuilder, boolean z);

    boolean handleEvent(MenuEvent menuEvent);

    void init(Context context, MenuBuilder menuBuilder);

    boolean isEmpty();

    void restoreState(Parcelable parcelable);

    Parcelable saveState();

    void setListener(MenuCallback2 menuCallback2);

    int getId();
}
