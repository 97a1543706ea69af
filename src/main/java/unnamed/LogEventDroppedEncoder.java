/*
 * Encodes a TimedValue as a dropped-events record through the Firebase encoders library. Its
 * timeMillis field goes out as eventsDroppedCount with tag 1, and its value field goes out as
 * reason with tag 3.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class LogEventDroppedEncoder implements ObjectEncoder {
    public static final LogEventDroppedEncoder INSTANCE = new LogEventDroppedEncoder();
    public static final FieldDescriptor EVENTS_DROPPED_COUNT_DESCRIPTOR = StringUtils.withTag(1, FieldDescriptor.builder("eventsDroppedCount"));
    public static final FieldDescriptor REASON_DESCRIPTOR = StringUtils.withTag(3, FieldDescriptor.builder("reason"));

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The casts assume the encoder is only handed a TimedValue and an ObjectEncoderContext;
        // any other type throws ClassCastException.
        TimedValue dropped = (TimedValue) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        objectEncoderContext.add(EVENTS_DROPPED_COUNT_DESCRIPTOR, dropped.timeMillis);
        objectEncoderContext.add(REASON_DESCRIPTOR, dropped.value);
    }
}
