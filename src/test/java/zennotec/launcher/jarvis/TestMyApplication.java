package zennotec.launcher.jarvis;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.startup.InitializationProvider;

/**
 * The host's part before the app's own start, which Robolectric leaves out: a phone creates the content providers of
 * the manifest before Application.onCreate, and androidx.startup's InitializationProvider starts WorkManager there.
 * Robolectric uses this class (Test + the manifest's Application name) in place of MyApplication; past that, it is
 * MyApplication unchanged.
 */
public class TestMyApplication extends MyApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ProviderInfo info = new ProviderInfo();
        info.authority = base.getPackageName() + ".androidx-startup";
        info.name = InitializationProvider.class.getName();
        info.packageName = base.getPackageName();
        new InitializationProvider().attachInfo(this, info);
    }

    /** As on a phone, the application is its own application context, already while it is attached. */
    @Override
    public Context getApplicationContext() {
        return this;
    }
}
