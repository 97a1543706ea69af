/*
 * Lite protobuf-style message holding an optional SettingsMessage. A single default instance is
 * created and registered in the static initializer. The runtime uses dynamicMethod as its entry
 * point for new instances, a builder, schema info, the shared default or a parser.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessageLite {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int bitField0_;
    private SettingsMessage settings_;
    private MutableObjectList unknownFields = MutableObjectArrayList.EMPTY_LIST;

    static {
        ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        GeneratedMessageLite.registerDefaultInstance(ConfigMessage.class, configMessage);
    }

    @Override
    public final Object dynamicMethod(int i) {
        // the method number is translated through the generated lookup table
        switch (MethodSwitchMap.table[i - 1]) {
            case 1:
                return new ConfigMessage();
            case 2:
                return new MessageBuilder2(DEFAULT_INSTANCE);
            case 3:
                Object[] objects = {"", "", ConfigMessage2.class, ""};
                ConfigMessage configMessage = DEFAULT_INSTANCE;
                return new MessageInfo(configMessage, "", objects);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking: the volatile PARSER is read once outside the lock and
                // again inside it, so the parser is built at most once even with concurrent
                // callers.
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (ConfigMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new MessageFactory(28);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final SettingsMessage getSettings() {
        SettingsMessage settings = this.settings_;
        // An unset field reads as the default SettingsMessage rather than as the null field.
        if (settings == null) {
            settings = SettingsMessage.getDefaultInstance();
        }
        return settings;
    }

    public final MutableObjectList getUnknownFields() {
        return unknownFields;
    }
}
