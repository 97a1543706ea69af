package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

import zennotec.launcher.jarvis.settings.ThemePreviewActivity;

/**
 * The theme server's answer to a finished download being reported: when it gives the theme's new
 * download count ("downloads"), the preview screen shows it.
 */
public final class ThemeDownloadListener implements Response.Listener<JSONObject> {
    public final ThemePreviewActivity activity;

    public ThemeDownloadListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null || !response.has("downloads") || activity.downloadCountView == null) return;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.downloadCountView.setText(ThemePreviewActivity.formatCount(response.optInt("downloads")) + " downloads");
    }
}
