/*
 * Pairs a tracker's table ids with table names by index and, on invalidation, hands the names of
 * the affected tables back to the tracker. The constructor precomputes a one-name set for the
 * single-table case. onInvalidated then chooses between no tables, that single set, or a scan over
 * all ids.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class TableObserver2 {

    public final TableObserver tracker;

    public final int[] tableIds;

    public final String[] tableNames;

    public final Set tableSet;

    public TableObserver2(TableObserver tracker, int[] tableIds, String[] tableNames) {
        this.tracker = tracker;
        this.tableIds = tableIds;
        this.tableNames = tableNames;
        Set singleton;
        // The double negation reduces to tableNames.length == 0. Only the first name is kept
        // because this set is used only when exactly one id is tracked.
        if (!(!(tableNames.length == 0))) {
            singleton = EmptySetHolder.INSTANCE;
        } else {
            singleton = Collections.singleton(tableNames[0]);
            Intrinsics.checkNotNullExpressionValue(singleton, "singleton(element)");
        }
        this.tableSet = singleton;

        // The check runs after tableSet is built, so any mismatch still throws. Ids and names must
        // pair up index by index.
        if (tableIds.length != tableNames.length) {
            throw new IllegalStateException("Check failed.".toString());
        }
    }

    public void onInvalidated(Set invalidatedTablesIds) {
        Set tablesToNotify;
        Set result;
        Set set;
        Intrinsics.checkNotNullParameter(invalidatedTablesIds, "invalidatedTablesIds");
        int[] ids = this.tableIds;
        if (ids.length != 0) {
            if (ids.length != 1) {
                SetBuilder setBuilder = new SetBuilder();
                int i = 0;
                // Walks ids and names in parallel; for ids {3, 7} and invalidated {7}, only
                // tableNames[1] is collected.
                for (int tableId : ids) {
                    int next = i + 1;
                    if (invalidatedTablesIds.contains(Integer.valueOf(tableId))) {
                        setBuilder.add(this.tableNames[i]);
                    }
                    i = next;
                }
                set = WidgetUtils.buildSetOrEmpty(setBuilder);
            } else {
                set = invalidatedTablesIds.contains(Integer.valueOf(ids[0])) ? this.tableSet : EmptySetHolder.INSTANCE;
            }
            result = set;
        } else {
            result = EmptySetHolder.INSTANCE;
        }
        tablesToNotify = result;
        // The tracker is called only when at least one tracked table was invalidated.
        if (!(tablesToNotify.isEmpty())) {
            this.tracker.notifyTables(tablesToNotify);
        }
    }
}
