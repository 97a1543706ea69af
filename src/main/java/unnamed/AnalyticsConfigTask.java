/*
 * Holds one pending analytics setting and applies it to the AnalyticsManager's service when
 * applyPendingConfig runs. The kind picks the call: kind 0 sets or clears measurement enablement,
 * kind 1 installs an EventForwarder as the event interceptor, and any other kind passes an Intent
 * as sgtm debug info. The timestamp given to the measurement calls comes from the AnalyticsTask
 * base.
 */
package unnamed;

import android.content.Intent;

public final class AnalyticsConfigTask extends AnalyticsTask {
    public final Object value;
    public final AnalyticsManager owner;
    public final int kind;

    public AnalyticsConfigTask(AnalyticsManager manager, Object obj, int kind) {
        super(manager, true);
        this.kind = kind;
        this.value = obj;
        this.owner = manager;
    }

    @Override
    public final void applyPendingConfig() {
        // value is cast to the type its kind expects, so a kind paired with the wrong value type
        // fails here with a ClassCastException.
        switch (kind) {
            case 0:
                // A null Boolean asks for the stored flag to be cleared rather than set to false.
                if ((Boolean) this.value != null) {
                    AnalyticsService service = this.owner.service;
                    WidgetUtils.checkNotNull(service);
                    service.setMeasurementEnabled((Boolean) this.value, this.timestamp);
                    return;
                }
                else {
                    AnalyticsService service = this.owner.service;
                    WidgetUtils.checkNotNull(service);
                    service.clearMeasurementEnabled(this.timestamp);
                    return;
                }
            case 1: {
                AnalyticsService service = this.owner.service;
                WidgetUtils.checkNotNull(service);
                service.setEventInterceptor((EventForwarder) this.value);
                return;
            }
            default: {
                AnalyticsService service = this.owner.service;
                WidgetUtils.checkNotNull(service);
                service.setSgtmDebugInfo((Intent) this.value);
                return;
            }
        }
    }
}
