/*
 * Provider that builds a new Database2 on every get() call and caches nothing. Each of the nine
 * dependencies is pulled from its stored provider at that moment. Seven providers come from the
 * constructor. The two scheduler providers are read from static fields during construction.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class WeatherClientFactory implements ItemListener {
  public final DependencyProvider contextProvider;
  public final DependencyProvider settingsProvider;
  public final DependencyProvider repoProvider;
  public final DependencyProvider configProvider;
  public final DependencyProvider executorProvider;
  public final DependencyProvider logProvider;
  public final DependencyProvider ioDispatcherProvider;
  public final DependencyProvider uiDispatcherProvider;
  public final DependencyProvider analyticsProvider;

  public WeatherClientFactory(
      DependencyProvider contextProvider,
      DependencyProvider settingsProvider,
      DependencyProvider repoProvider,
      ConfigRepositoryProvider configProvider,
      DependencyProvider executorProvider,
      DependencyProvider logProvider,
      DependencyProvider analyticsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.repoProvider = repoProvider;
    this.configProvider = configProvider;
    this.executorProvider = executorProvider;
    this.logProvider = logProvider;
    // Both scheduler providers are captured when this factory is constructed, so later changes to
    // DispatcherHolder.schedulerProvider or MaterialUtils.schedulerProvider are not seen.
    this.ioDispatcherProvider = DispatcherHolder.schedulerProvider;
    this.uiDispatcherProvider = MaterialUtils.schedulerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public final Object get() {
    // Argument order must match the Database2 constructor. Each cast throws ClassCastException if
    // a provider returns an object of a different type.
    return new Database2(
        (Context) contextProvider.get(),
        (BackendRegistry) settingsProvider.get(),
        (LocationStore) repoProvider.get(),
        (ConfigRepository) configProvider.get(),
        (Executor) executorProvider.get(),
        (Preferences) logProvider.get(),
        (Scheduler) ioDispatcherProvider.get(),
        (Scheduler) uiDispatcherProvider.get(),
        (Analytics) analyticsProvider.get());
  }
}
