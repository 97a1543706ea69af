/*
 * Builder step that writes a SettingsBuilder into the SettingsMessage instance, calling
 * ensureMutable first.
 */
package unnamed;

public final class MessageHandler2 extends AbstractMessageBuilder {

    public MessageHandler2(ParentBuilderHandle handle) { super(handle); }

    public final void dispatch(final SettingsBuilder settingsBuilder) {
        ensureMutable();
        SettingsMessage.setSettings((SettingsMessage) instance, settingsBuilder);
    }
}
