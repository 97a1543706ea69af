/*
 * Packs four values into one object that serves three unrelated callbacks, each tied to one
 * constructor. The database form raises the attempt count of a set of events and inserts a record
 * timed at the current clock plus a delay. The Crashlytics form forwards session data to a
 * deferred native component. The connection form forwards a request id and two callbacks on
 * success. Each method casts the fields to the types its own constructor stored.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.database.connection.PersistentConnectionImpl;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class EventRetryTask implements Deferred.DeferredHandler, SuccessCallback2, StateListener {
    /**
     * The types of owner, first and second depend on the constructor used; number is a delay, a
     * request id or a timestamp.
     */
    public final Object owner;
    public final long number;
    public final Object first;
    public final Object second;

    public EventRetryTask(Database2 database2, Iterable iterable, Session session, long delay) {
        owner = database2;
        first = iterable;
        second = session;
        number = delay;
    }

    public EventRetryTask(PersistentConnectionImpl persistentConnectionImpl, long requestId, Callback3 callback3, Callback3 callback32) {
        this.owner = persistentConnectionImpl;
        this.number = requestId;
        this.first = callback3;
        this.second = callback32;
    }

    public EventRetryTask(String str, String str2, long timestamp, StaticSessionData staticSessionData) {
        owner = str;
        first = str2;
        number = timestamp;
        second = staticSessionData;
    }

    @Override
    public final Object execute() {
        Database2 database2 = (Database2) owner;
        Database database = (Database) database2.store;
        Iterable iterable = (Iterable) first;
        // With no event ids, the update is skipped and only the insert runs.
        if (iterable.iterator().hasNext()) {
            database.inTransaction(new TaskDispatcher(database, "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + Database.toIdList(iterable), 19));
        }
        // A clock reading of 1000 with a delay of 500 times the insert at 1500.
        long time = database2.clock.getTime() + number;
        database.inTransaction(new InsertTask(time, (Session) second));
        return null;
    }

    @Override
    public final void handle(Provider provider) {
        long timestamp = number;
        StaticSessionData staticSessionData = (StaticSessionData) second;
        CrashlyticsNativeComponentDeferredProxy.a((String) owner, (String) first, timestamp, staticSessionData, provider);
    }

    @Override
    public final void onSuccess(Object obj) {
        long requestId = number;
        PersistentConnectionImpl.b((PersistentConnectionImpl) owner, requestId, (Callback3) first, (Callback3) second, (Void) obj);
    }
}
