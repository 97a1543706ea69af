/*
 * Abstract field that maps to a Firestore Timestamp, with no receiver, a primary name and an
 * alternative field name.
 */
package unnamed;

import com.google.firebase.Timestamp;

public abstract class TimestampProperty extends BaseField {
    public TimestampProperty(String firestoreFieldName, String alternativeNeighborFieldName) {
        super(Receiver.NO_RECEIVER, Timestamp.class, firestoreFieldName, alternativeNeighborFieldName, 0);
    }
}
