/*
 * Static pass-throughs that forward window-inset dispatch, handling and re-requests directly to
 * the given View's own methods.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class ViewCompatRefresher {

  public static WindowInsets dispatchApplyInsets(View view, WindowInsets insets) {
    return view.dispatchApplyWindowInsets(insets);
  }

  public static WindowInsets onApplyInsets(View view, WindowInsets insets) {
    return view.onApplyWindowInsets(insets);
  }

  public static void requestApplyInsets(View view) {
    view.requestApplyInsets();
  }
}
