/*
 * Holds one launchable app entry: package, launch class, user profile, shown title, lower-cased
 * label, install time and icon. The static items list, single-thread executor and running flag are
 * shared by every instance.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppEntry3 {
    public static final ArrayList items = new ArrayList();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory2(11));
    public static final AtomicBoolean running = new AtomicBoolean(false);
    public String title = "";
    public String packageName = "";
    /** The launch activity's class name. */
    public String className = "";
    public String label = "";
    public UserHandle user = null;
    public Date installTime = null;
    public BitmapDrawable icon = null;

    public AppEntry3() {
    }

    /** An app under its shown label (title; label is its lower-case search form). */
    public AppEntry3(String packageName, String className, UserHandle user, String label) {
        this.packageName = packageName;
        this.className = className;
        this.user = user;
        this.title = label;
        // A null label leaves title null but sets label to "", so label is never null after this
        // constructor.
        this.label = label != null ? label.toLowerCase() : "";
    }
}
