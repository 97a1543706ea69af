/*
 * Posted after a badge is laid out, it reads the badge's inner width and lowers the text size one
 * pixel at a time until the text fits.
 */
package unnamed;

import android.util.TypedValue;
import android.widget.TextView;

/** Kind 0: after layout, shrinks a badge's count text until it fits inside the badge. */
public final class BadgeTextRunnable implements Runnable {
    public final TextView badge;
    public final int kind;

    public BadgeTextRunnable(TextView badge, int kind) {
        this.badge = badge;
        this.kind = kind;
    }

    @Override
    public void run() {
        int room = badge.getWidth() - badge.getPaddingLeft() - badge.getPaddingRight();
        // Zero or negative room means the badge has no layout yet, so nothing is shrunk.
        if (room <= 0) return;
        float minPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6f, badge.getResources().getDisplayMetrics());
        String text = badge.getText().toString();
        float size = badge.getTextSize();
        // The 6sp floor ends the loop even when the text can never fit.
        while (size > minPx && badge.getPaint().measureText(text) > room) {
            size -= 1f;
            badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
