/*
 * ValueEncoder that forwards to a JsonDataEncoderBuilder static helper picked by kind: 0 treats
 * the value as a String, and any other kind treats it as a Boolean.
 */
package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class JsonValueEncoder implements ValueEncoder {
    public final int kind;

    public JsonValueEncoder(int i) {
        this.kind = i;
    }

    /**
     * A value of the wrong type for this kind throws ClassCastException at the cast.
     */
    public final void encode(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                JsonDataEncoderBuilder.c((String) obj, (ValueEncoderContext) obj2);
                return;
            default:
                JsonDataEncoderBuilder.a((Boolean) obj, (ValueEncoderContext) obj2);
                return;
        }
    }
}
