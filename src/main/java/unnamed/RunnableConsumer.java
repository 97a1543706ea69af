/*
 * Adapts a Runnable to a Consumer of Intents: accepting an Intent runs the action. Kind is stored,
 * but every branch does the same thing.
 */
package unnamed;

import android.content.Intent;

import java.util.function.Consumer;

public final class RunnableConsumer implements Consumer {
    public final int kind;
    public final Runnable action;

    public RunnableConsumer(int i, Runnable runnable) {
        this.kind = i;
        this.action = runnable;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // A non-Intent argument fails here with a ClassCastException, before the action runs.
        Intent intent = (Intent) obj;
        switch (this.kind) {
            case 0:
                this.action.run();
                return;
            case 1:
                this.action.run();
                return;
            case 2:
                this.action.run();
                return;
            default:
                this.action.run();
                return;
        }
    }
}
