package zennotec.launcher.jarvis.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out along an arc around its centre: the first child at startAngle, the last
 * at startAngle + sweepAngle, the others evenly between (degrees, clockwise from three o'clock, as
 * on the screen); each child is centred on its point at the given radius. The music deck puts its
 * five transport buttons on the lower rim this way.
 */
public class ArcLayout extends ViewGroup {
    public float radius;
    public float startAngle;
    public float sweepAngle;

    public ArcLayout(Context context) {
        super(context);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        requestLayout();
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = child.getLayoutParams();
            child.measure(childSpec(lp.width, widthMeasureSpec), childSpec(lp.height, heightMeasureSpec));
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private static int childSpec(int size, int parentSpec) {
        if (size >= 0) return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(parentSpec), MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int visible = 0;
        for (int i = 0; i < count; i++) if (getChildAt(i).getVisibility() != GONE) visible++;
        int k = 0;
        float cx = (r - l) / 2f;
        float cy = (b - t) / 2f;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            float angle = visible > 1 ? startAngle + sweepAngle * k / (visible - 1) : startAngle;
            k++;
            double rad = Math.toRadians(angle);
            int x = Math.round(cx + (float) Math.cos(rad) * radius - child.getMeasuredWidth() / 2f);
            int y = Math.round(cy + (float) Math.sin(rad) * radius - child.getMeasuredHeight() / 2f);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
