/*
 * Message type with a presence bit field, a boolean, a string and a repeated list of
 * ProtoRecordItem, whose generic operations all go through dynamicMethod. The static block
 * registers the shared default instance with ProtoMessage. dynamicMethod maps its argument through
 * ProtoMethodMap.ORDINALS to build instances or builders, describe the layout, or return the
 * default instance or a lazily created parser.
 */
package unnamed;

public final class ProtoRecord extends ProtoMessage {
    private static final ProtoRecord DEFAULT_INSTANCE = new ProtoRecord();
    private static volatile MessageParser PARSER;
    private int bitField;
    private boolean flag;
    private String value = "";
    private MutableObjectList items = MutableObjectArrayList.EMPTY_LIST;

    static {
        ProtoMessage.registerDefaultInstance(ProtoRecord.class, DEFAULT_INSTANCE);
    }

    /**
     * The argument is 1-based because of i - 1; a mapped value outside 1 to 7 throws
     * UnsupportedOperationException.
     */
    @Override
    public final Object dynamicMethod(int i) {
        switch (ProtoMethodMap.ORDINALS[i - 1]) {
            case 1:
                return new ProtoRecord();
            case 2:
                return new MessageBuilder2(DEFAULT_INSTANCE);
            case 3:
                {
                    Object[] objArr = {"", "", "", ProtoRecordItem.class, ""};
                    ProtoRecord defaultInstance = DEFAULT_INSTANCE;
                    return new MessageLayout(defaultInstance,
                            "",
                            objArr);
                }
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                {
                    // Double-checked locking on the volatile PARSER means at most one
                    // MessageFactory is published, even when first calls run concurrently.
                    MessageParser messageParser = PARSER;
                    if (messageParser == null) {
                        synchronized (ProtoRecord.class) {
                            messageParser = PARSER;
                            if (messageParser == null) {
                                messageParser = new MessageFactory(28);
                                PARSER = messageParser;
                            }
                        }
                    }
                    return messageParser;
                }
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final String getValue() {
        return this.value;
    }
}
