package unnamed;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

/**
 * The assistant screen's side of its helpers: as the keyboard's host it keeps the console above
 * the in-app keyboard, as a reply handler it shows status and reply lines, and it refreshes the
 * header when the assistant settings sheet changes something.
 */
public final class InputCallback implements KeyboardHost, ReplyHandler {

    public final AssistantActivity activity;

    public InputCallback(AssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardVisibilityChanged(int keyboardHeight) {
        activity.navBarInset = keyboardHeight;
        activity.applyInsetPadding();
    }

    @Override
    public void reply(String status, String message) {
        if (status != null) activity.addSystemMessage(status);
        if (message != null) activity.showReply(message);
    }

    /** A voice or sound setting changed. */
    public void onSettingsChanged() {
        activity.updateQuotaLabel();
    }

    /** The assistant language changed. */
    public void onUpdated() {
        activity.updateQuotaLabel();
    }
}
