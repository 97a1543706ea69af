/*
 * Defines a protobuf-lite message with a string field and a list field, and registers its default
 * instance with GeneratedMessageLite when the class loads. d takes a method number, which
 * ProtoMethodSwitchMap turns into a case. The cases return a new message, a builder, the field
 * layout, the default instance, a lazily created shared parser, a byte 1, or null. Unmapped cases
 * throw.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessageLite {
    private static volatile MessageParser PARSER;
    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
    private int bitField0;
    private String text = "";
    private ProtoList items = ProtoArrayList.empty;

    static {
        GeneratedMessageLite.i(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object d(final int n) {
        // n is 1-based: n = 1 reads ordinals[0], while n = 0 would index -1 and throw.
        switch (ProtoMethodSwitchMap.ordinals[n - 1]) {
            case 1: {
                return new ProtoMessage();
            }
            case 2: {
                return new MessageBuilder(ProtoMessage.DEFAULT_INSTANCE);
            }
            case 3: {
                final Object[] array = { "", "", "", ConfigMessage.class };
                ProtoMessage defaultInstance = ProtoMessage.DEFAULT_INSTANCE;
                return new MessageLayout(defaultInstance, "", array);
            }
            case 4: {
                return ProtoMessage.DEFAULT_INSTANCE;
            }
            case 5: {
                // The volatile PARSER is read once without the lock and again inside it. So at
                // most one MessageFactory is created, and every later caller gets the same parser.
                MessageParser parser = ProtoMessage.PARSER;
                if (parser == null) {
                    synchronized (ProtoMessage.class) {
                        parser = ProtoMessage.PARSER;
                        if (parser == null) {
                            parser = new MessageFactory(28);
                            ProtoMessage.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 6: {
                return (byte) 1;
            }
            case 7: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    public final String getText() {
        return this.text;
    }

    public final ProtoList getItems() {
        return this.items;
    }
}
