package unnamed;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.flask.colorpicker.builder.ColorPickerClickListener;

import zennotec.launcher.jarvis.media.MediaWidgetActivity;
import zennotec.launcher.jarvis.media.VolumeLadderView;

/**
 * App callbacks chosen by kind; target is the owner.
 * 5: MediaWidgetActivity's volume ladder: a level the user chose becomes the music volume;
 * 13: ReactorActivity's colour picker (a SettingsRowAction2 target): the chosen colour is applied;
 * 27: WidgetPageFragment as the widget adapter's host (WidgetAdapter reads target);
 * ScreenLockHelper.wrapContentRoot(view) keeps the window's content root as target.
 */
public final class WidgetClickListener implements ColorPickerClickListener, VolumeLadderView.OnVolumeListener {
    public final int kind;
    public final Object target;

    public WidgetClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The content root of a window (ScreenLockHelper.wrapContentRoot). */
    public WidgetClickListener(ViewGroup contentRoot) {
        this.kind = -1;
        this.target = contentRoot;
    }

    /** Kind 5: the volume ladder's new level (0..max of the music stream). */
    @Override
    public void onVolumeChanged(int level) {
        if (kind != 5) return;
        MediaWidgetActivity activity = (MediaWidgetActivity) target;
        MediaWidgetActivity.setVolume(activity, level);
        activity.syncVolumeLadder();
    }

    /** Kind 13: the picked colour. */
    @Override
    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        if (kind == 13) ((SettingsRowAction2) target).onColorSelected(selectedColor);
    }

    /** The content root, for the ScreenLockHelper form. */
    public ViewGroup getRoot() {
        return target instanceof ViewGroup ? (ViewGroup) target : null;
    }
}
