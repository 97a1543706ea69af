/*
 * One listener class serves two controls, chosen by mode. Mode 0 reads the stored icon URI from
 * preferences and previews it against the activity's saved icon URI. Any other mode launches a
 * system picker for openable images through the activity's result launcher.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.ReactorActivity;

public final class ReactorClickListener implements View.OnClickListener {

    public final int mode;
    public final ReactorActivity activity;

    public ReactorClickListener(ReactorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ReactorActivity activity = null;
        switch (this.mode) {
            case 0:
                activity = this.activity;
                // getClass works as a null check on the activity before it is used.
                activity.getClass();
                String trim = MyApplication.getPrefs(activity).getString("jarvis_icon_uri", "");
                activity.previewIcon(trim, activity.savedIconUri);

                break;

            default:
                activity = this.activity;
                activity.getClass();
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                // Limiting the type to images and adding the openable category means only pickable
                // image content is offered.
                intent.setType("image/*");
                intent.addCategory("android.intent.category.OPENABLE");
                activity.resultLauncher.launch(intent, null);
                break;
        }
    }
}
