package unnamed;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

/**
 * Told when the assistant's greeting has been spoken: the screen leaves the speaking state (4)
 * for idle (1), as a reply that does not keep listening does (CallbackHolder).
 */
public final class ActivityCallback implements Refreshable {
    public final AssistantActivity activity;

    public ActivityCallback(AssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        if (!activity.isFinishing() && activity.state == 4) {
            activity.setState(1);
        }
    }
}
