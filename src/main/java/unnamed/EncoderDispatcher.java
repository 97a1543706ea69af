/*
 * Adapts one of two encoding routines to the ObjectEncoder interface, chosen by a fixed kind
 * number. Kind 0 goes to the JsonDataEncoderBuilder routine. Any other value, including negatives,
 * goes to ProtobufEncoder.Builder. The context argument must be an ObjectEncoderContext, or the
 * cast throws.
 */
package unnamed;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.proto.ProtobufEncoder;

public final class EncoderDispatcher implements ObjectEncoder {
    public final int kind;

    public EncoderDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object obj, Object ctx) {
        switch (kind) {
            case 0 -> JsonDataEncoderBuilder.b(obj, (ObjectEncoderContext) ctx);
            default -> ProtobufEncoder.Builder.a(obj, (ObjectEncoderContext) ctx);
        }
    }
}
