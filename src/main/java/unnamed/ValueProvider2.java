/*
 * Supplies one of six values, chosen by the type code fixed at construction. Codes 0 to 2 return a
 * fixed string or static fields. Every other code builds a new object on each get call.
 */
package unnamed;

import java.util.concurrent.Executors;

public final class ValueProvider2 implements ItemListener {

    public final int type;

    public ValueProvider2(int type) {
        this.type = type;
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0:
                return "com.google.android.datatransport.events";
            case 1:
                return EventSchema.version;
            case 2:
                return EventBatchConfig.defaultConfig;
            case 3:
                return new ExecutorWrapper(0, Executors.newSingleThreadExecutor());
            case 4:
                return new Scheduler(1);
            // Every code other than 0 to 4, including negative ones, lands here.
            default:
                return new Scheduler(0);
        }
    }
}
