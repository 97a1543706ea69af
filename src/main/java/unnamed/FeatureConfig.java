/*
 * Message type with a label, an enabled flag, options and settings, whose presence is tracked as
 * bits in bitField0. dynamicMethod serves instance creation, a builder, schema info, the shared
 * default instance and a lazily built parser. The static block creates the default instance and
 * registers it with GeneratedMessageLite.i.
 */
package unnamed;

public final class FeatureConfig extends GeneratedMessageLite {

    private static final FeatureConfig DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER = null;
    /**
     * Presence bits read by the has methods: 1 enabled, 2 settings, 4 options, 8 label.
     */
    private int bitField0;
    private String label;
    private boolean enabled;
    private FeatureOptions options;
    private FeatureSettings settings;

    /**
     * Never returns null: unset settings read as FeatureSettings' default instance, and getOptions
     * does the same for options.
     */
    public FeatureSettings getSettings() {
        return settings == null ? FeatureSettings.getDefaultInstance() : settings;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public FeatureOptions getOptions() {
        return options == null ? FeatureOptions.getDefaultInstance() : options;
    }

    @Override
    public Object dynamicMethod(int methodId) {
        // methodId is 1-based and indexes MethodTypeMap.ordinals at methodId - 1. Ordinals with no
        // case throw UnsupportedOperationException.
        switch (MethodTypeMap.ordinals[methodId - 1]) {
            case 6:
                return Byte.valueOf((byte) 1);
            case 7:
                return null;
            case 1:
                return new FeatureConfig();
            case 2:
                ServiceAdapter builder = new ServiceAdapter(DEFAULT_INSTANCE);
                return builder;
            case 3:
                Object objects[] = new Object[5];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                objects[3] = "";
                objects[4] = "";
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                MessageParser parser;
                parser = PARSER;
                // Double-checked locking: the volatile PARSER is re-read under the class lock, so
                // racing threads store only one MessageFactory.
                if (parser == null) {
                    synchronized (FeatureConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new MessageFactory(28);
                        }
                    }
                }
                return parser;
            default:
                break;
        }
        throw new UnsupportedOperationException();
    }

    public String getLabel() {
        return label;
    }

    public boolean hasOptions() {
        return (bitField0 & 4) != 0;
    }

    public boolean hasLabel() {
        return (bitField0 & 8) != 0;
    }

    public static void setLabel(FeatureConfig x, String value) {
        // getClass() throws NullPointerException for a null x before any field changes. Bit 8
        // makes hasLabel true afterwards.
        x.getClass();
        x.bitField0 |= 8;
        x.label = value;
    }

    public boolean hasEnabled() {
        return (bitField0 & 1) != 0;
    }

    public boolean hasSettings() {
        return (bitField0 & 2) != 0;
    }

    static {
        // Runs once at class load. The default has an empty label, enabled false, and null options
        // and settings.
        FeatureConfig featureConfig = new FeatureConfig();
        DEFAULT_INSTANCE = featureConfig;
        GeneratedMessageLite.i(FeatureConfig.class, featureConfig);
    }

    public FeatureConfig() {
        label = "";
    }

    public static FeatureConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
