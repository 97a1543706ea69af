/*
 * Message class with three int settings that start at 14, 11 and 60. Its d method serves each
 * requested operation: a new instance, a builder, schema info, the shared default or the parser.
 */
package unnamed;

final class ConfigProto extends pb0 {
    private static final ConfigProto DEFAULT_INSTANCE;
    private int presentFields;
    private int firstSetting = 14;
    private int secondSetting = 11;
    private int thirdSetting = 60;
    private static volatile uc0 PARSER;

    @Override
    public final Object d(int method) {
        // The method code is translated through MethodOrdinalMap first, so a code beyond the
        // array's bounds throws ArrayIndexOutOfBoundsException, and an ordinal outside 1 to 7
        // reaches the UnsupportedOperationException.
        switch (MethodOrdinalMap.ordinalMap[method - 1]) {
            case 1:
                return new ConfigProto();
            case 2:
                return new ConfigProtoBuilder(DEFAULT_INSTANCE);
            case 3:
                return new Dc0(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
            // Double-checked locking on the volatile PARSER creates one MessageFactory that all
            // callers share.
            uc0 parser = PARSER;
            if (parser == null) {
                synchronized (ConfigProto.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new MessageFactory(28);
                        PARSER = parser;
                    }
                }
            }
            return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        ConfigProto p = new ConfigProto();
        DEFAULT_INSTANCE = p;
        pb0.i(ConfigProto.class, p);
    }
}
