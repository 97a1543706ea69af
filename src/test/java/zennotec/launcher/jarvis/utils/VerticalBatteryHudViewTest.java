/*
 * Checks the battery HUD's fill colour by rendering a VerticalBatteryHudView at 120×240 px into a
 * bitmap with native graphics and sampling the pixel (60, 208), near the bottom edge.
 */
package zennotec.launcher.jarvis.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class VerticalBatteryHudViewTest {

    private static int fillColourNearBottom(int percent) {
        VerticalBatteryHudView view = new VerticalBatteryHudView(RuntimeEnvironment.getApplication(), null);
        view.setBatteryPercent(percent);
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 120, 240);
        Bitmap bitmap = Bitmap.createBitmap(120, 240, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Forcing alpha to opaque lets the sample be compared with the opaque Color constants:
        // 0x8000FF00 becomes 0xFF00FF00, which is Color.GREEN.
        return bitmap.getPixel(60, 208) | 0xFF000000;
    }

    @Test
    public void fillColourFollowsTheBatteryLevel() {
        // Only three levels are sampled, so where the colour changes between them is not pinned
        // down.
        assertEquals(Color.GREEN, fillColourNearBottom(75));
        assertEquals(Color.YELLOW, fillColourNearBottom(50));
        assertEquals(Color.RED, fillColourNearBottom(20));
    }
}
