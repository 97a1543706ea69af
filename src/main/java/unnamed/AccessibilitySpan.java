/*
 * Clickable text span that, when tapped, asks its host accessibility node to perform the stored
 * action.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilitySpan extends ClickableSpan {
    public final int spanId;
    public final AccessibilityNodeInfoCompat host;

    public final int actionId;

    @Override
    public final void onClick(View view) {
        Bundle args = new Bundle();
        // The span id goes into the arguments bundle so the node can tell which of its spans was
        // clicked.
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.host.node.performAction(this.actionId, args);
    }

    public AccessibilitySpan(int i, AccessibilityNodeInfoCompat accessibilityNodeInfoCompatHost, int i2) {
        this.spanId = i;
        this.host = accessibilityNodeInfoCompatHost;
        this.actionId = i2;
    }
}
