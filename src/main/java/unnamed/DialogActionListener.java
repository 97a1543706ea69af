/*
 * Handles clicks for a dialog that edits matrix rain text, size and color through a
 * SearchProgressController, or simply closes a given sheet. When built with a sheet, both onClick
 * and run only dismiss it and actionType is ignored. When built with a controller, actionType 0
 * resets every field, 1 saves and applies the settings, and any other value resets only the color.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;

public final class DialogActionListener implements View.OnClickListener, Runnable {
    /**
     * Null when the listener was built with a sheet. In that case onClick returns before reaching
     * the switch that uses it.
     */
    public final SearchProgressController controller;
    /** A sheet that this listener only closes (its back button or header back). */
    public final Dialog sheet;
    public final int actionType;

    public DialogActionListener(SearchProgressController searchProgressController, int i) {
        this.actionType = i;
        this.controller = searchProgressController;
        this.sheet = null;
    }

    public DialogActionListener(Dialog sheet, int i) {
        this.actionType = i;
        this.controller = null;
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        if (sheet != null) sheet.dismiss();
    }

    @Override
    public final void onClick(View v) {
        if (sheet != null) {
            sheet.dismiss();
            return;
        }
        switch (actionType) {
            case 0:
                SearchProgressController sc = controller;
                sc.colorIndex = 0;
                if (sc.textField != null) sc.textField.setText("");
                // A reset sets size to 9 in the seek bar, when present, and in the controller's
                // field, so the preview and the control agree. It also clears sizeLocked before
                // both refreshes run.
                if (sc.sizeSeekBar != null) sc.sizeSeekBar.setProgress(9);
                sc.size = 9;
                sc.sizeLocked = false;
                sc.refreshPreview();
                sc.refreshColorChips();
                return;

            case 1:
                SearchProgressController dc = controller;
                BackgroundConfig config = new BackgroundConfig(dc.text, dc.size, dc.colorIndex);
                Context context = dc.context;
                // The settings go to the jarvis_live_bg preferences with apply, which writes
                // asynchronously. The manager then rewrites its config using its current style and
                // mode, and a broadcast announces the change.
                SharedPreferences.Editor edit = context.getApplicationContext()
                        .getSharedPreferences("jarvis_live_bg", Context.MODE_PRIVATE).edit();
                edit.putString("matrix_rain_text", config.text);
                edit.putInt("matrix_rain_size_sp", config.size);
                edit.putInt("matrix_rain_color", config.color);
                edit.apply();
                LiveBackgroundManager instance = LiveBackgroundManager.getInstance(context);
                instance.writeBgConfig(instance.getBgStyle(), instance.getBgMode());
                BroadcastHub.forContext(instance.appContext).send(
                        new Intent("zennotec.launcher.jarvis.ACTION_LIVE_BG_CHANGED"));
                // onSaved is optional. It runs before the toast is shown and before the dialog
                // closes.
                Runnable saved = dc.onSaved;
                if (saved != null) saved.run();
                Toast.makeText(context, R.string.live_bg_rain_saved, Toast.LENGTH_SHORT).show();
                dc.dialog.dismiss();
                return;

            default:
                SearchProgressController sc2 = controller;
                sc2.colorIndex = 0;
                sc2.refreshPreview();
                sc2.refreshColorChips();
                return;
        }
    }
}
