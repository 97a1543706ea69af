package zennotec.launcher.jarvis.category;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A grid of columns × rows cells for widgets; cellWidth and cellHeight follow its size (worked out
 * by DispatchRunnable task 19 once it is laid out).
 */
public class DragDropWidgetGrid extends FrameLayout {
    public static final int defaultMode = 0;
    public int columns = 4;
    public int rows = 4;
    public int cellWidth;
    public int cellHeight;

    public DragDropWidgetGrid(Context context) {
        super(context);
    }

    public DragDropWidgetGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
