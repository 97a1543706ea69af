package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One clock block of the holo globe widget, found in its root by ids: the block itself, the
 * city name, the swap icon, the time with its AM/PM period, the date, and the day/night state
 * with its icon.
 */
public final class ClockBlock {
    public final View block;
    public final TextView name;
    public final ImageView swap;
    public final TextView time;
    public final TextView period;
    public final TextView date;
    public final TextView state;
    public final ImageView stateIcon;

    public ClockBlock(View root, int blockId, int nameId, int swapId, int timeId, int periodId, int dateId, int stateId, int stateIconId) {
        this.block = root.findViewById(blockId);
        this.name = root.findViewById(nameId);
        this.swap = root.findViewById(swapId);
        this.time = root.findViewById(timeId);
        this.period = root.findViewById(periodId);
        this.date = root.findViewById(dateId);
        this.state = root.findViewById(stateId);
        this.stateIcon = root.findViewById(stateIconId);
    }
}
