package unnamed;

public final class DefaultMessage extends GeneratedLiteMessage {
    private static final DefaultMessage DEFAULT_INSTANCE;
    static {
        DefaultMessage defaultMessage = new DefaultMessage();
        DEFAULT_INSTANCE = defaultMessage;
        registerDefaultInstance(DefaultMessage.class, defaultMessage);
    }

    public static DefaultMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfoData(DEFAULT_INSTANCE, "\u0004\0", null);
            case 3:
                return new DefaultMessage();
            case 4:
                return new LiteMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
