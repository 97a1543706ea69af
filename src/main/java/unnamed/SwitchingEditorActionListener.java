/*
 * Editor action listener whose behaviour is picked by type. Type 0 submits the assistant's input
 * on the send action or on Enter, and every other type runs the target Runnable on the done
 * action. The return value tells the TextView whether the action was consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

public final class SwitchingEditorActionListener implements TextView.OnEditorActionListener {

    public final int type;
    /**
     * Cast per type, to AssistantActivity for 0 and to Runnable otherwise; a mismatch throws
     * ClassCastException on the first action.
     */
    public final Object target;

    public SwitchingEditorActionListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (this.type) {
            case 0:
                AssistantActivity activity = (AssistantActivity) this.target;
                // Besides the send action, a pressed Enter key submits the input.
                if (actionId != 4) {
                    // A null event, any key other than Enter, or an Enter key-up is not consumed,
                    // so one Enter press submits only on its key-down.
                    if (event == null || event.getKeyCode() != 66 || event.getAction() != 0) {
                        return false;
                    }
                }
                activity.submitInput();
                return true;
            default:
                // 6 is EditorInfo.IME_ACTION_DONE; any other action returns false, so the
                // TextView's default handling continues.
                if (actionId == 6) {
                    ((Runnable) this.target).run();
                    return true;
                }
                return false;
        }
    }
}
