/*
 * Firebase object encoder that writes a client info value as two named fields, clientType and
 * androidClientInfo, into the encoder context.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ClientInfoEncoder implements ObjectEncoder {
    /**
     * Shared stateless instance; the two descriptors name the fields written by encode.
     */
    public static final ClientInfoEncoder instance = new ClientInfoEncoder();
    public static final FieldDescriptor clientTypeDescriptor = FieldDescriptor.of("clientType");
    public static final FieldDescriptor androidClientInfoDescriptor = FieldDescriptor.of("androidClientInfo");

    @Override
    public final void encode(Object obj, Object ctx) throws IOException {
        ClientInfoBase rawClientInfo = (ClientInfoBase)obj;
        ObjectEncoderContext context = (ObjectEncoderContext)ctx;
        // The object is cast first to ClientInfoBase and then to ClientInfo, so any other type
        // throws ClassCastException before anything is written.
        ClientInfo clientInfo = (ClientInfo)rawClientInfo;
        ClientType clientType = clientInfo.clientType;
        context.add(clientTypeDescriptor, clientType);
        context.add(androidClientInfoDescriptor, clientInfo.androidClientInfo);
    }
}
