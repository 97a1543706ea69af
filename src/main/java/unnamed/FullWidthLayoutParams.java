package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The layout params of a list row: AndroidX RecyclerView.LayoutParams under the name the
 * adapters use.
 */
public class FullWidthLayoutParams extends RecyclerView.LayoutParams {

    public FullWidthLayoutParams(int width, int height) {
        super(width, height);
    }

    public FullWidthLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullWidthLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public FullWidthLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
