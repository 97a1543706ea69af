/*
 * Wraps channel segment creation as a two-argument function object: invoke takes an index and a
 * previous ChannelSegment and returns a new ChannelSegment linked to that previous one and sharing
 * its channel node.
 */
package unnamed;

public final class CreateSegmentFunction extends FunctionRefBase implements Function2 {
    public static final CreateSegmentFunction CREATE_SEGMENT = new CreateSegmentFunction(2, ChannelSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    public final Object invoke(Object p1, Object p2) {
        // The first argument may be any Number, and it is narrowed with longValue.
        long j = ((Number) p1).longValue();
        ChannelSegment channelSegment = (ChannelSegment) p2;
        final ChannelSegment emptySegment = ChannelSegments.emptySegment;
        final ChannelSegmentNode channel = channelSegment.e;
        Intrinsics.h(channel);
        return new ChannelSegment(j, channelSegment, channel, 0);
    }
}
