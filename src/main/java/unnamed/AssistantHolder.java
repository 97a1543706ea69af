/*
 * Immutable holder for one assistant activity reference, fixed at construction.
 */
package unnamed;

import zennotec.launcher.jarvis.assistant.AssistantActivity;

public final class AssistantHolder {
    public final AssistantActivity activity;

    public AssistantHolder(AssistantActivity activity) {
        this.activity = activity;
    }
}
