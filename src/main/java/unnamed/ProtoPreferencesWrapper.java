/*
 * Passes its protobuf source straight to ProtoDataStoreBase and adds no behaviour of its own.
 */
package unnamed;

public final class ProtoPreferencesWrapper extends ProtoDataStoreBase {
    public ProtoPreferencesWrapper(androidx.datastore.preferences.protobuf.d source) {
        super(source);
    }
}
