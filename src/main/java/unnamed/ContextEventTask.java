/*
 * Answers whether any event is stored for a context, or runs the store's context query in a
 * transaction, depending on the mode fixed at construction. Both branches take the LocalEventStore
 * held by the owner and return the result to the StateListener caller.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ContextEventTask implements StateListener {
  /**
   * Mode 0 selects the event check; any other value selects the transactional query.
   */
  public final int mode;
  public final EventStoreHolder owner;
  public final EventContext contextKey;

  public ContextEventTask(EventStoreHolder owner, EventContext contextKey, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.contextKey = contextKey;
  }

  /**
   * Mode 0 reports whether any event is stored for the context; any other mode runs the
   * store's context query in a transaction.
   */
  @Override public Object execute() {
    switch (mode) {
      case 0:
        EventContext contextKey = this.contextKey;
        // The owner's instance must be a LocalEventStore, or this cast throws.
        LocalEventStore eventStore = (LocalEventStore) owner.instance;
        SQLiteDatabase db = eventStore.getDatabase();
        db.beginTransaction();
        boolean result;
        try {
          Long contextId = LocalEventStore.findContextId(db, contextKey);
          boolean hasEvents;
          // A context that has no id row cannot have events, so the events table is not queried.
          if (contextId == null) {
            hasEvents = false;
          } else {
            // LIMIT 1 keeps the lookup to one row, since only whether a row exists matters.
            Cursor cursor =
                eventStore.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                    new String[]{contextId.toString()});

            try {
              hasEvents = cursor.moveToNext();
            } finally {
              cursor.close();
            }
          }
          // Marked successful only after the cursor is closed, so endTransaction commits; if the
          // lookup throws, the transaction ends without being marked and rolls back.
          db.setTransactionSuccessful();
          result = hasEvents;
        } finally {
          db.endTransaction();
        }

        return result;
      default:
        LocalEventStore store = (LocalEventStore) owner.instance;
        // The dispatcher, built with code 20 and the context key, runs inside the store's
        // transaction, and its result is cast to Iterable.
        Iterable events = (Iterable) store.inTransaction(new TaskDispatcher(store, 20, this.contextKey));
        return events;
    }
  }
}
