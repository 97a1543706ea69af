/*
 * Protocol-buffer style message with a repeated list of MessageType items, two strings and
 * presence bits in zze. Static helpers change a message directly, copying the item list to a
 * mutable one before the first add. d answers the runtime's numbered requests, among them a new
 * instance, a builder, the default instance and a lazily built shared parser.
 */
package unnamed;

import java.util.List;

public final class ProtoMessage3 extends pb0 {
    private static final ProtoMessage3 DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    private int zze;
    private int zzi;
    /**
     * Starts as the shared MutableObjectArrayList.d; addItem swaps in a mutable copy before the
     * first write.
     */
    private MutableObjectList zzf = MutableObjectArrayList.d;
    private String zzg = "";
    private String zzh = "";

    static {
        ProtoMessage3 defaultInstance = new ProtoMessage3();
        DEFAULT_INSTANCE = defaultInstance;
        pb0.i(ProtoMessage3.class, defaultInstance);
    }

    public static void setLabel(ProtoMessage3 message, String label) {
        // The getClass calls throw NullPointerException on a null message or a null label before
        // any state changes.
        message.getClass();
        label.getClass();
        // Bit 2 of zze marks the label as set, and hasLabel tests the same bit, so an explicitly
        // set empty label still counts as present.
        message.zze |= 2;
        message.zzh = label;
    }

    public static void addItem(ProtoMessage3 message, MessageType messageType) {
        message.getClass();
        MutableObjectList mutableObjectList = message.zzf;
        // The list is copied only while the current one is frozen, so later adds reuse the same
        // mutable list.
        if (!((MutabilityGuard) mutableObjectList).mutable) {
            message.zzf = pb0.g(mutableObjectList);
        }
        message.zzf.add(messageType);
    }

    public static ReaderWrapper newBuilder() {
        return (ReaderWrapper) DEFAULT_INSTANCE.m();
    }

    @Override
    public final Object d(int methodToInvoke) {
        switch (C80.a[methodToInvoke - 1]) {
            case 1:
                return new ProtoMessage3();
            case 2:
                return new ReaderWrapper(DEFAULT_INSTANCE);
            case 3:
                return new Dc0(DEFAULT_INSTANCE, "", new Object[]{"", "", MessageType.class, "", "", "", IntValidator.CHECK_RANGE_0_TO_1});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking: the volatile PARSER lets the unlocked read see a fully
                // built parser, and the second check inside the lock stops two threads from each
                // creating one.
                MessageParser parser = PARSER;
                if (parser == null) {
                    synchronized (ProtoMessage3.class) {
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

    public final int getItemsCount() {
        return this.zzf.size();
    }

    public final MessageType getFirstItem() {
        // Index 0 needs at least one item; getItemsCount shows whether one exists.
        return (MessageType) this.zzf.get(0);
    }

    public final String getLabel() {
        return this.zzh;
    }

    public final List getItemsList() {
        return this.zzf;
    }

    public final boolean hasLabel() {
        return (this.zze & 2) != 0;
    }
}
