/*
 * Adds nothing beyond passing its message to the ProtoDataStoreBase constructor.
 */
package unnamed;

public final class PreferencesStore extends ProtoDataStoreBase {
    public PreferencesStore(androidx.datastore.preferences.protobuf.d message) {
        super(message);
    }
}
