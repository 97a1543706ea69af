package unnamed;

// Passes a message instance on to BaseWrapper.
public final class ProtoWrapper extends BaseWrapper {

    public ProtoWrapper(GeneratedMessageLite value) {
        super(value);
    }
}
