/*
 * Holds an immutable configuration message with a ratio, item list, title, subtitle, multiplier
 * code and enabled flag, plus presence bits for optional parts. The static block creates the
 * shared default instance and registers it with pb0. The d method answers that base class's
 * requests by operation number. Getters only read fields; nothing here writes them.
 */
package unnamed;

import java.util.List;

public final class ConfigMessage2 extends pb0 {
    private static volatile MessageParser defaultInstance;
    private static final ConfigMessage2 DEFAULT_INSTANCE;
    /**
     * Presence bits: 4 marks a timeout, 8 a limit and 16 a badge; no other bits are read here.
     */
    private int bitField;
    private double ratio;
    private MutableObjectList itemsList = MutableObjectArrayList.EMPTY_LIST;
    private String title = "";
    private String subtitle = "";
    private int multiplierCode;
    private boolean enabled;

    static {
        ConfigMessage2 configMessage2 = new ConfigMessage2();
        DEFAULT_INSTANCE = configMessage2;
        pb0.i(ConfigMessage2.class, configMessage2);
    }

    @Override
    public final Object d(int arg) {
        // The argument is one-based, so arg 1 reads ORDINALS[0]; a mapped value outside 1 to 7
        // throws.
        switch (MethodSwitchMap.ORDINALS[arg - 1]) {
            case 1:
                return new ConfigMessage2();
            case 2:
                return new MessageBuilder2(DEFAULT_INSTANCE);
            case 3:
                Object[] fields = {"", "", IntValidator.CHECK_G, "", ConfigMessage2.class, "", "", "", ""};
                ConfigMessage2 configMessage2 = DEFAULT_INSTANCE;
                return new Dc0(configMessage2, "", fields);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking: the volatile field is read once without a lock, then
                // again under the class lock, so only one parser is ever created.
                MessageParser messageParser = defaultInstance;
                if (messageParser == null) {
                    synchronized (ConfigMessage2.class) {
                        messageParser = defaultInstance;
                        if (messageParser == null) {
                            messageParser = new MessageFactory(28);
                            defaultInstance = messageParser;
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

    public final double getRatio() {
        return this.ratio;
    }

    public final int getMultiplier() {
        // A code that Easing maps to 0 is reported as 1, so callers never receive a zero
        // multiplier.
        int m = Easing.fromNumber(this.multiplierCode);
        return m == 0 ? 1 : m;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final List getItemsList() {
        return this.itemsList;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean hasLimit() {
        return (this.bitField & 8) != 0;
    }

    public final boolean hasBadge() {
        return (this.bitField & 16) != 0;
    }

    public final boolean hasTimeout() {
        return (this.bitField & 4) != 0;
    }
}
