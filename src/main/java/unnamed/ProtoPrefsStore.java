/*
 * Passes its source to ProtoDataStoreBase and adds no behavior.
 */
package unnamed;

public final class ProtoPrefsStore extends ProtoDataStoreBase {
    public ProtoPrefsStore(androidx.datastore.preferences.protobuf.d source) {
        super(source);
    }
}
