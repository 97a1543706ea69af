/*
 * Reacts to a choice in the ringer popup's radio group by setting the owner's AudioManager to
 * normal, silent or vibrate for the matching radio id. For any id, including one that matches no
 * radio, the popup is then dismissed and the owner refreshes its ringer status.
 */
package unnamed;

import android.media.AudioManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import zennotec.launcher.jarvis.R;

public final class RingerModeListener implements RadioGroup.OnCheckedChangeListener {
    public final StatusWidgetFragment owner;
    public final PopupWindow popup;

    public RingerModeListener(StatusWidgetFragment owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        StatusWidgetFragment owner = this.owner;
        if (checkedId == R.id.radio_ringer) {
            owner.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } else if (checkedId == R.id.radio_silent) {
            owner.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        } else if (checkedId == R.id.radio_vibrate) {
            owner.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        }
        popup.dismiss();
        // The refresh runs after the mode change, so the status reflects the new mode.
        owner.updateRingerStatus();
    }
}
