/*
 * Builds the chosen activity, then measures and lays out the decor view at the display size by
 * hand and draws it into an ARGB bitmap; native graphics mode makes the pixels real. The PNG is
 * saved and the visible view tree is printed depth first by print. Nothing is asserted, so the run
 * fails only on an exception.
 */
package zennotec.launcher.jarvis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: plays the host's part the way a phone does. Robolectric creates the Application named in the
 * manifest; this class then starts the launcher activity (or the one named by -Dstart.activity) with a HOME intent,
 * takes it through create, start, resume and visible, writes the screen to target/start-&lt;Activity&gt;.png and prints
 * the visible views (type, id name, text).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // With no start.activity property MainActivity is started; asSubclass throws
        // ClassCastException for a class that is not an Activity.
        String name = System.getProperty("start.activity", "zennotec.launcher.jarvis.MainActivity");
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), type);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measuring and laying out with EXACTLY at the display size gives every view its size
        // before drawing, so the bitmap matches the screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the file lands in that directory's
        // target folder.
        File png = new File("target", "start-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + "; screen written to " + png.getAbsolutePath());
        print(root, 0);
    }

    private static void print(View view, int depth) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids with no resource entry, such as ids made at
                // run time; the number is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        // Empty text is left off, so only views that show words get a quoted string.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1);
        }
    }
}
