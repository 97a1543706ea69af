package unnamed;

import android.util.Log;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Keeps screens clear of the system bars, and logs the outcome of a few Play services tasks.
 * As an insets listener: kinds 3 and 13 pad a screen's root by the status and navigation bars,
 * 15 and 29 lift a bottom panel (keyboard, quick settings sheet) above the navigation bar, and
 * the padding form pads a header by the bars and a body below it by the navigation bar.
 * As a task listener: 17, 18 topic subscriptions, 19 the review flow request, 27 the push token.
 */
public final class PaddingInsetsListener implements OnApplyWindowInsetsListener, OnCompleteListener {

    public final int kind;
    private final View body;
    private final int[] base;
    private final int[] bodyBase;

    public PaddingInsetsListener(int kind) {
        this.kind = kind;
        this.body = null;
        this.base = null;
        this.bodyBase = null;
    }

    /** The header gets its padding plus the bars; the body its padding plus the navigation bar. */
    public PaddingInsetsListener(View body, int left, int top, int right, int bottom,
                                 int bodyLeft, int bodyTop, int bodyRight, int bodyBottom) {
        this.kind = -1;
        this.body = body;
        this.base = new int[]{left, top, right, bottom};
        this.bodyBase = new int[]{bodyLeft, bodyTop, bodyRight, bodyBottom};
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        int[] start = base;
        if (start == null) {
            Object tag = view.getTag(zennotec.launcher.jarvis.R.id.insets_base_padding);
            if (tag instanceof int[]) {
                start = (int[]) tag;
            } else {
                start = new int[]{view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
                view.setTag(zennotec.launcher.jarvis.R.id.insets_base_padding, start);
            }
        }
        switch (kind) {
            case -1:
                view.setPadding(start[0] + bars.left, start[1] + bars.top, start[2] + bars.right, start[3]);
                if (body != null) body.setPadding(bodyBase[0], bodyBase[1], bodyBase[2], bodyBase[3] + bars.bottom);
                break;
            case 15:
            case 29:
                view.setPadding(start[0], start[1], start[2], start[3] + bars.bottom);
                break;
            default:
                view.setPadding(start[0] + bars.left, start[1] + bars.top, start[2] + bars.right, start[3] + bars.bottom);
                break;
        }
        return insets;
    }

    @Override
    public void onComplete(Task task) {
        String what;
        switch (kind) {
            case 17: what = "subscribe new_themes"; break;
            case 18: what = "subscribe all_users"; break;
            case 19: what = "review flow request"; break;
            default: what = "push token"; break;
        }
        if (task.isSuccessful()) Log.d("PlayServices", what + " done");
        else Log.w("PlayServices", what + " failed", task.getException());
    }
}
