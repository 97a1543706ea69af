/*
 * Callback that receives an analytics event's origin, name and parameter bundle.
 */
package unnamed;

import android.os.Bundle;

public interface AnalyticsEventListener2 {

  void onEvent(String origin, String name, Bundle param);
}
