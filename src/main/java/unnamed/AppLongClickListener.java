/*
 * Starts dragging a home-screen app item on long press. It runs the long-press helper, starts a
 * drag with a DragShadow of the item's view, then hides and tags that view. It vibrates for 50 ms
 * when a vibrator is present and records in the owning HomeFragment that a shortcut at this
 * position is being dragged.
 */
package unnamed;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;

public final class AppLongClickListener implements View.OnLongClickListener {
    public final HomeFragment owner;
    public final RelativeLayout dragView;
    public final int position;

    public AppLongClickListener(HomeFragment owner, RelativeLayout dragView, int position) {
        this.owner = owner;
        this.dragView = dragView;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        HomeFragment f = owner;
        ThemeUtils.handleLongPress(f.context, v);

        dragView.startDrag(null, new DragShadow(1, dragView), dragView, 0);
        dragView.setVisibility(View.INVISIBLE);
        dragView.setTag("HOME_APPS_DRAG_TAG");
        Vibrator vibe = (Vibrator) f.context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibe != null) {
            vibe.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        }

        f.loadBackgroundAsync(f.context, position);

        f.dragTagName = "SHORTCUT";
        f.dragStartIndex = position;

        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }

}
