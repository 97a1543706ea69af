/*
 * Deferred analytics task that forwards one event to the AnalyticsManager's service when
 * performed. Origin, name, params and the two flags are captured at construction, while the event
 * time is resolved in perform.
 */
package unnamed;

import android.os.Bundle;

public final class LogEventTask extends AnalyticsTask {
    public final AnalyticsManager controller;
    public final boolean isAuthenticated;
    public final boolean isSystem;
    public final String name;
    public final String origin;
    public final Bundle params;
    public final Long timestamp;

    public LogEventTask(AnalyticsManager analyticsManager, Long timestamp, String origin, String name, Bundle params, boolean isAuthenticated, boolean isSystem) {
        super(analyticsManager, true);
        this.timestamp = timestamp;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.isAuthenticated = isAuthenticated;
        this.isSystem = isSystem;
        // Holds the same manager that is passed to the superclass.
        this.controller = analyticsManager;
    }

    @Override // unnamed.AnalyticsTask
    public final void perform() {
        Long timestamp = this.timestamp;
        // An explicit timestamp wins. Otherwise the event is stamped with the inherited
        // creationTime, not the time perform runs.
        long eventTime = timestamp == null ? creationTime : timestamp.longValue();
        AnalyticsManager analyticsManager = this.controller;
        // The service is read when the task runs, not when it is built, so it reflects the
        // manager's state at that moment.
        AnalyticsService analyticsService = analyticsManager.analyticsService;
        WidgetUtils.checkNotNull(analyticsService);
        analyticsService.logEvent(this.origin, this.name, this.params, this.isAuthenticated, this.isSystem, eventTime);
    }
}
