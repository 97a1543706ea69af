/*
 * Provider that switches on providerId. Id 0 returns the delegate's value as a Config. Any other
 * id builds a DirectorySizer from the context of the delegate's module, which needs the delegate
 * to be a ComponentImpl. Both paths reject null with a NullPointerException instead of returning
 * it.
 */
package unnamed;

import android.content.Context;

public final class DependencyProvider2 implements Provider {
    public final int providerId;
    public final Provider delegate;

    public DependencyProvider2(final Provider delegate, final int providerId) {
        this.providerId = providerId;
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        switch (this.providerId) {
            case 0: {
                final Object config = this.delegate.get();
                if (config != null) {
                    // A non-null value that is not a Config fails this cast with
                    // ClassCastException.
                    return (Config)config;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            }
            default: {
                // The delegate is read as a ComponentImpl here, so a different Provider type fails
                // the cast.
                final Context context = ((ComponentImpl)this.delegate).module.context;
                if (context != null) {
                    return new DirectorySizer(context);
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            }
        }
    }
}
