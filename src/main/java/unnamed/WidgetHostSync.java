package unnamed;

import android.content.Context;
import android.util.Log;

import zennotec.launcher.jarvis.MyApplication;

/** Keeps the shared widget host listening, so widgets on the pages update after home resumes. */
public final class WidgetHostSync {
    public static void refresh(Context context) {
        if (MyApplication.listener == null) return;
        try {
            MyApplication.listener.startListening();
        } catch (RuntimeException e) {
            Log.w("WidgetHosting", "startListening failed", e);
        }
    }
}
