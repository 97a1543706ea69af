/*
 * Links the view's accessibility node to the edit text inside the owner's input layout, so
 * assistive services read that field as the view's label. While no edit text exists, nothing is
 * linked.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

public final class AccessibilityLabelDelegate extends View.AccessibilityDelegate {
    public final TransitionController owner;

    public AccessibilityLabelDelegate(TransitionController owner) {
        this.owner = owner;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        EditText edit = owner.inputLayout.getEditText();
        if (edit != null) info.setLabeledBy(edit);
    }

}
