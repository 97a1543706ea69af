/*
 * Closes the popup and opens a system settings screen from the fragment: sound settings for code
 * 0, and Do Not Disturb access for any other code.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;

/** Opens the system settings screen the tapped row promises. */
public final class PopupSettingsClickListener implements View.OnClickListener {
    public final StatusWidgetFragment host;
    public final PopupWindow scrim;
    public final int cat;

    public PopupSettingsClickListener(StatusWidgetFragment host, PopupWindow scrim, int cat) {
        this.cat = cat;
        this.host = host;
        this.scrim = scrim;
    }

    @Override
    public void onClick(View view) {
        switch (cat) {
            case 0:
                StatusWidgetFragment dndWidget = this.host;
                PopupWindow menu = scrim;
                // The popup closes before the settings screen is started.
                menu.dismiss();
                dndWidget.startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
                return;

            default:
                StatusWidgetFragment ringerWidget = this.host;
                PopupWindow menu1 = scrim;
                menu1.dismiss();
                // Opens the screen where the user grants Do Not Disturb access.
                ringerWidget.startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                break;
        }
    }
}
