/*
 * Delivers one snapshot and its previous child name to a listener later, packaged as a Runnable.
 * The type chosen at construction picks one of the static methods a, b, c or d on one of two
 * classes sharing a simple name: the imported one from the ktx package, and the one written out in
 * full under com.google.firebase.database.
 */
package unnamed;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ktx.DatabaseKt$childEvents$1$listener$1;

public final class ChildEventTask implements Runnable {
    public final int type;
    public final ResultTarget listener;
    public final DataSnapshot snapshot;
    public final String previousChildName;

    /**
     * Nothing is checked here; a type outside 0 to 4 is accepted and later takes the default
     * branch.
     */
    public ChildEventTask(ResultTarget listener, DataSnapshot snapshot, String previousChildName, int type) {
        this.type = type;
        this.listener = listener;
        this.snapshot = snapshot;
        this.previousChildName = previousChildName;
    }

    @Override
    public final void run() {
        // Traced by value: 0 calls ktx c, 1 calls database d, 2 calls ktx b, 3 calls database a, 4
        // calls ktx d, and any other value, such as 5 or -1, calls database c. Since the two
        // classes differ only by package, editing an import or a qualifier here silently redirects
        // a call.
        switch (this.type) {
            case 0: {
                final DataSnapshot snapshot = this.snapshot;
                final String previousChildName = this.previousChildName;
                DatabaseKt$childEvents$1$listener$1.c(this.listener, snapshot, previousChildName);
                return;
            }
            case 1: {
                final DataSnapshot snapshot2 = this.snapshot;
                final String previousChildName2 = this.previousChildName;
                com.google.firebase.database.DatabaseKt$childEvents$1$listener$1.d(this.listener, snapshot2, previousChildName2);
                return;
            }
            case 2: {
                final DataSnapshot snapshot3 = this.snapshot;
                final String previousChildName3 = this.previousChildName;
                DatabaseKt$childEvents$1$listener$1.b(this.listener, snapshot3, previousChildName3);
                return;
            }
            case 3: {
                final DataSnapshot snapshot4 = this.snapshot;
                final String previousChildName4 = this.previousChildName;
                com.google.firebase.database.DatabaseKt$childEvents$1$listener$1.a(this.listener, snapshot4, previousChildName4);
                return;
            }
            case 4: {
                final DataSnapshot snapshot5 = this.snapshot;
                final String previousChildName5 = this.previousChildName;
                DatabaseKt$childEvents$1$listener$1.d(this.listener, snapshot5, previousChildName5);
                return;
            }
            default: {
                final DataSnapshot snapshot6 = this.snapshot;
                final String previousChildName6 = this.previousChildName;
                com.google.firebase.database.DatabaseKt$childEvents$1$listener$1.c(this.listener, snapshot6, previousChildName6);
                return;
            }
        }
    }
}
