/*
 * Keeps one process-wide MessageCodec per message class, built on first request from the layout
 * returned by the class's default instance and reused afterwards.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaCache {
    public static final SchemaCache INSTANCE = new SchemaCache();
    public final ConcurrentHashMap schemas = new ConcurrentHashMap();

    public final MessageCodec getSchema(Class cls) {
        ConcurrentHashMap concurrentHashMap = this.schemas;
        Object obj = concurrentHashMap.get(cls);
        if (obj == null) {
            // Only ParentBuilderHandle subclasses are supported; any other class fails before
            // anything is cached.
            if (!ParentBuilderHandle.class.isAssignableFrom(cls)) {
                throw new IllegalArgumentException("Unsupported message type: ".concat(cls.getName()));
            }
            MessageLayout layout;
            try {
                layout = (MessageLayout) ParentBuilderHandle.defaultInstanceOf(cls.asSubclass(ParentBuilderHandle.class)).invokeMethod(3);
            } catch (Exception e) {
                throw new RuntimeException("Unable to get message info for ".concat(cls.getName()), e);
            }
            ExtensionHandler extensionHandler = ExtensionSupport.liteHandler;
            MessageCodec codec;
            // flag bit 2 marks a message-set layout
            if ((layout.flags & 2) == 2) {
                codec = new SetCodec(CodecSupport.unknownFields, layout.defaultMessage);
            } else {
                // getSyntax() - 1 == 1 means a syntax value of 2, which gets no extension handler;
                // a value of 1, for example, gets the lite handler.
                codec = FieldCodec.create(layout, CodecSupport.unknownFields, layout.getSyntax() - 1 == 1 ? null : extensionHandler);
            }
            // Two threads may build codecs for the same class at once; putIfAbsent keeps the first
            // one stored, and every caller returns that one.
            Object objPutIfAbsent = concurrentHashMap.putIfAbsent(cls, codec);
            return objPutIfAbsent != null ? (MessageCodec) objPutIfAbsent : codec;
        }
        return (MessageCodec) obj;
    }
}
